/*
 * Binds the three views of a recent-research row to the fields of
 * RecentResearchesAdapter.RecentResearchesHolder, and clears them again on unbind. The holder's
 * ButterKnife.bind call looks this class up by name, so the constructor runs once for each
 * inflated row.
 */
package com.belnebex.researchhelper.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnebex.researchhelper.R;
import com.daimajia.swipe.SwipeLayout;

public class RecentResearchesAdapter$RecentResearchesHolder_ViewBinding implements Unbinder {
  private RecentResearchesAdapter.RecentResearchesHolder target;

  /**
   * Each lookup throws if the row layout lacks the id or the view has another type; the quoted
   * field name is what that error message shows.
   */
  @UiThread
  public RecentResearchesAdapter$RecentResearchesHolder_ViewBinding(
      final RecentResearchesAdapter.RecentResearchesHolder target,
      View source) {
    this.target = target;

    target.TextView_DeleteRecent = Utils.findRequiredViewAsType(source, R.id.TextView_DeleteRecent, "field 'TextView_DeleteRecent'", TextView.class);
    target.RecentResearches = Utils.findRequiredViewAsType(source, R.id.TextView_RecentResearches, "field 'RecentResearches'", TextView.class);
    target.SwipeLayout_RecentResearches = Utils.findRequiredViewAsType(source, R.id.SwipeLayout_RecentResearches, "field 'SwipeLayout_RecentResearches'", SwipeLayout.class);
  }

  /**
   * A second call throws because target is already null; nulling the fields drops the holder's
   * references to the row's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecentResearchesAdapter.RecentResearchesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TextView_DeleteRecent = null;
    target.RecentResearches = null;
    target.SwipeLayout_RecentResearches = null;
  }
}
