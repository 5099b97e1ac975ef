package com.belnebex.researchhelper.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnebex.researchhelper.Fragments.WikiOverlayFragment;
import com.belnebex.researchhelper.ResearchActivity;

/**
 * Pages the wiki overlay fragments for one word node. Every page gets the same identifier and
 * overlay size and differs only by its position.
 */
public class DetailsPagerAdapter extends FragmentPagerAdapter {

    /** Page ids handed out so far, so that no two adapters give their pages the same id. */
    private static long pageIdsUsed;

    private String fullIdentifier;
    private ResearchActivity.Overlay overlay;
    private long firstPageId;

    public DetailsPagerAdapter(FragmentManager fm, String fullIdentifier, ResearchActivity.Overlay overlay) {
        super(fm);
        this.fullIdentifier = fullIdentifier;
        this.overlay = overlay;
        firstPageId = pageIdsUsed;
        pageIdsUsed += getCount();
    }

    @Override
    public long getItemId(int position) {
        // The fragment manager keeps the pages under this id, so a new adapter on it, e.g. for
        // another node, makes its own pages instead of reattaching the last adapter's.
        return firstPageId + position;
    }

    @Override
    public Fragment getItem(int position) {
        return WikiOverlayFragment.newInstance(position, fullIdentifier, overlay);
    }

    @Override
    public int getCount() {
        // Fixed at five pages, so WikiOverlayFragment always receives a position from 0 to 4.
        return 5;
    }
}
