/*
 * Binds the four views SpecifyOverlayFragment uses for its related-words list: the list itself,
 * the invisible height spacer, the header and the progress spinner. Binding happens when the
 * fragment's view is created, and unbind clears all four fields.
 */
package com.belnebex.researchhelper.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnebex.researchhelper.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class SpecifyOverlayFragment_ViewBinding implements Unbinder {
  private SpecifyOverlayFragment target;

  @UiThread
  public SpecifyOverlayFragment_ViewBinding(SpecifyOverlayFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the bound layout must hold all four ids with these view types,
    // or binding throws before the fragment can show anything.
    target.RecyclerView_RelatedWords = Utils.findRequiredViewAsType(source, R.id.RecyclerView_RelatedWords, "field 'RecyclerView_RelatedWords'", RecyclerView.class);
    target.TextView_HeightDummy = Utils.findRequiredViewAsType(source, R.id.TextView_HeightDummy, "field 'TextView_HeightDummy'", TextView.class);
    target.TextView_RelatedToHeader = Utils.findRequiredViewAsType(source, R.id.TextView_RelatedToHeader, "field 'TextView_RelatedToHeader'", TextView.class);
    target.CircularProgressView_LoadRelatedWords = Utils.findRequiredViewAsType(source, R.id.CircularProgressView_LoadRelatedWords, "field 'CircularProgressView_LoadRelatedWords'", CircularProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call fail with
    // IllegalStateException instead of clearing twice.
    SpecifyOverlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RecyclerView_RelatedWords = null;
    target.TextView_HeightDummy = null;
    target.TextView_RelatedToHeader = null;
    target.CircularProgressView_LoadRelatedWords = null;
  }
}
