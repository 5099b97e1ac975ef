/*
 * Fills the fragment's three view fields from the inflated layout by id and type, and clears them
 * again on unbind; ButterKnife.bind in the fragment's onCreateView creates this binding.
 */
package com.belnebex.researchhelper.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnebex.researchhelper.R;

public class StartResearchFragment_ViewBinding implements Unbinder {
  private StartResearchFragment target;

  @UiThread
  public StartResearchFragment_ViewBinding(StartResearchFragment target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type under source, and the quoted field name is
    // used in the failure message.
    target.Button_StartResearch = Utils.findRequiredViewAsType(source, R.id.Button_StartResearch, "field 'Button_StartResearch'", Button.class);
    target.EditText_StartResearch = Utils.findRequiredViewAsType(source, R.id.EditText_StartResearch, "field 'EditText_StartResearch'", AppCompatEditText.class);
    target.RecyclerView_RecentResearches = Utils.findRequiredViewAsType(source, R.id.RecyclerView_RecentResearches, "field 'RecyclerView_RecentResearches'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartResearchFragment target = this.target;
    // target is set to null after the first call, so a second unbind throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Button_StartResearch = null;
    target.EditText_StartResearch = null;
    target.RecyclerView_RecentResearches = null;
  }
}
