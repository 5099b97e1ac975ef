/*
 * Shows recent research words as swipeable rows and forwards taps to the hosting
 * ResearchActivity's OldResearch handler. Each holder inflates one row and binds its views through
 * ButterKnife. Every bind sets the word text and two click listeners: tapping the word passes its
 * text, and tapping the delete view passes the row's current adapter position. The context must be
 * a ResearchActivity, since both listeners cast to it.
 */
package com.belnebex.researchhelper.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnebex.researchhelper.R;
import com.belnebex.researchhelper.ResearchActivity;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

public class RecentResearchesAdapter extends RecyclerView.Adapter<RecentResearchesAdapter.RecentResearchesHolder> {

    private ArrayList<String> recentResearchWords;
    private Context context;

    /**
     * Returns the same list the adapter reads from, so changes made through it change what the
     * rows display.
     */
    public ArrayList<String> getRecentResearchWords() {
        return recentResearchWords;
    }

    public RecentResearchesAdapter(ArrayList<String> recentResearchWords, Context context) {
        this.recentResearchWords = recentResearchWords;
        this.context = context;
    }

    @Override
    public RecentResearchesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_recentresearches_row, parent, false);

        return new RecentResearchesHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecentResearchesHolder holder, int position) {
        holder.RecentResearches.setText(recentResearchWords.get(position));
        // Listeners are set again on each bind because holders are recycled across positions; the
        // position is read at click time, so a row shifted by earlier removals reports where it
        // sits now.
        holder.TextView_DeleteRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ResearchActivity)context).OldResearch.removeOldResearch(holder.getAdapterPosition());
            }
        });
        holder.RecentResearches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ResearchActivity)context).OldResearch.getOldResearch(((TextView) v).getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return recentResearchWords.size();
    }

    class RecentResearchesHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.SwipeLayout_RecentResearches) SwipeLayout SwipeLayout_RecentResearches;
        @BindView(R.id.TextView_DeleteRecent) TextView TextView_DeleteRecent;
        @BindView(R.id.TextView_RecentResearches) TextView RecentResearches;

        RecentResearchesHolder (View view) {
            super(view);
            ButterKnife.bind(this, view);

            // PullOut slides the hidden delete view in beside the row as it is swiped.
            SwipeLayout_RecentResearches.setShowMode(SwipeLayout.ShowMode.PullOut);
        }
    }
}
