/*
 * Binds the eight views of a WikiOverlayFragment's inflated layout to its fields and clears them
 * again on unbind. The constructor finds each required view by id in the source view and assigns
 * it to the target; unbind nulls the same fields and releases the target, and can run only once.
 */
package com.belnebex.researchhelper.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnebex.researchhelper.R;

public class WikiOverlayFragment_ViewBinding implements Unbinder {
  private WikiOverlayFragment target;

  @UiThread
  public WikiOverlayFragment_ViewBinding(WikiOverlayFragment target, View source) {
    // Must run on the UI thread with the inflated layout as source; a missing or wrongly typed
    // view throws with the field named from its description. Fields are written directly, so they
    // must be reachable from this package.
    this.target = target;

    target.LinearLayout_WikiSum = Utils.findRequiredViewAsType(source, R.id.LinearLayout_WikiSum, "field 'LinearLayout_WikiSum'", LinearLayout.class);
    target.ImageView_ThumbnailImage = Utils.findRequiredViewAsType(source, R.id.ImageView_ThumbnailImage, "field 'ImageView_ThumbnailImage'", ImageView.class);
    target.TextView_WikiExtract = Utils.findRequiredViewAsType(source, R.id.TextView_WikiExtract, "field 'TextView_WikiExtract'", TextView.class);
    target.TextView_WikiTitle = Utils.findRequiredViewAsType(source, R.id.TextView_WikiTitle, "field 'TextView_WikiTitle'", TextView.class);
    target.TextView_FullSummary = Utils.findRequiredViewAsType(source, R.id.TextView_FullSummary, "field 'TextView_FullSummary'", TextView.class);
    target.ImageView_BiggedThumbnail = Utils.findRequiredViewAsType(source, R.id.ImageView_BiggedThumbnail, "field 'ImageView_BiggedThumbnail'", ImageView.class);
    target.ScrollView_WikiSum = Utils.findRequiredViewAsType(source, R.id.ScrollView_WikiSum, "field 'ScrollView_WikiSum'", ScrollView.class);
    target.ImageView_OpenInBrowser = Utils.findRequiredViewAsType(source, R.id.ImageView_OpenInBrowser, "field 'ImageView_OpenInBrowser'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WikiOverlayFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the eight fields bound above; after this the fragment's view fields are null
    // until bound again.
    target.LinearLayout_WikiSum = null;
    target.ImageView_ThumbnailImage = null;
    target.TextView_WikiExtract = null;
    target.TextView_WikiTitle = null;
    target.TextView_FullSummary = null;
    target.ImageView_BiggedThumbnail = null;
    target.ScrollView_WikiSum = null;
    target.ImageView_OpenInBrowser = null;
  }
}
