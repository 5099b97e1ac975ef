/*
 * Supplies the research screen's pager: getCount fixes it at two pages, and getItem builds a new
 * fragment for whichever position the pager asks for.
 */
package com.belnebex.researchhelper.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnebex.researchhelper.Fragments.StartResearchFragment;
import com.belnebex.researchhelper.Fragments.VisualizeResearchFragment;

/**
 * The two pages of ResearchActivity: 0 starts or reopens a research, 1 visualizes it.
 */
public class ResearchPagerAdapter extends FragmentPagerAdapter {

    public ResearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 gets the visualize page; the pager asks only for 0 and 1.
        if (position == 0) {
            return StartResearchFragment.newInstance();
        }
        return VisualizeResearchFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
