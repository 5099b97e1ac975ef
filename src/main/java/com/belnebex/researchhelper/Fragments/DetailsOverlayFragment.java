/*
 * Hosts a pager of five detail pages for a word node inside the research screen's overlay. When
 * its view is created, the fragment registers itself with ResearchActivity as openDetailsOverlay.
 * The activity then calls openDetailsOverlay with a node and an overlay size, and that call needs
 * the bound pager, so it must come after onCreateView. Each call gives the pager a fresh
 * DetailsPagerAdapter keyed by the node's identifier, opens the page the activity remembers,
 * stretches the pager for the big overlay and adds a dot indicator.
 */
package com.belnebex.researchhelper.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnebex.researchhelper.Adapters.DetailsPagerAdapter;
import com.belnebex.researchhelper.R;
import com.belnebex.researchhelper.ResearchActivity;
import com.belnebex.researchhelper.ResearchTree.WordNode;
import com.itsronald.widget.ViewPagerIndicator;

public class DetailsOverlayFragment extends Fragment implements ResearchActivity.OpenDetailsOverlay {

    @BindView(R.id.ViewPager_WikiSum) ViewPager ViewPager_WikiSum;
    @BindColor(R.color.colorPrimary) int colorPrimary;

    public static DetailsOverlayFragment newInstance() {
        return new DetailsOverlayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ResearchActivity)getActivity()).openDetailsOverlay = this;
        View view = inflater.inflate(R.layout.fragment_details_overlay, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void openDetailsOverlay(WordNode wordNode, ResearchActivity.Overlay overlay) {

        // Initialize the ViewPager and Adapter
        DetailsPagerAdapter detailsPagerAdapter = new DetailsPagerAdapter( getChildFragmentManager() , wordNode.getIdentifier(), overlay);
        // Keeps one neighbouring page on each side ready beside the one shown.
        ViewPager_WikiSum.setOffscreenPageLimit(1);
        ViewPager_WikiSum.setAdapter(detailsPagerAdapter);
        // mWikiPagerPosition is held by the activity, so reopening the overlay returns to the page
        // it names.
        ViewPager_WikiSum.setCurrentItem(((ResearchActivity)getActivity()).mWikiPagerPosition);

        // If the overlay is big, the height is set to fill the parent so that the view pager can center.
        if (overlay == ResearchActivity.Overlay.BIG_OVERLAY) {
            // The cast needs the pager's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ViewPager_WikiSum.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ViewPager_WikiSum.setLayoutParams(layoutParams);
        }

        // Dot navigation view
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        // The indicator spans the pager's full width, takes only the height it needs and sits at
        // the bottom.
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        ViewPagerIndicator viewPagerIndicator = new ViewPagerIndicator(getActivity());
        viewPagerIndicator.setSelectedDotColor(colorPrimary);

        // Every call to openDetailsOverlay builds a new adapter, with pages of its own, and adds
        // another indicator view to the pager.
        ViewPager_WikiSum.addView(viewPagerIndicator, params);
    }
}
