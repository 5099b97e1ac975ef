/*
 * Binds DetailsOverlayFragment's pager and reads its primary color when the fragment's view is
 * bound, and clears the pager again on unbind.
 */
package com.belnebex.researchhelper.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnebex.researchhelper.R;

public class DetailsOverlayFragment_ViewBinding implements Unbinder {
  private DetailsOverlayFragment target;

  @UiThread
  public DetailsOverlayFragment_ViewBinding(DetailsOverlayFragment target, View source) {
    this.target = target;

    target.ViewPager_WikiSum = Utils.findRequiredViewAsType(source, R.id.ViewPager_WikiSum, "field 'ViewPager_WikiSum'", ViewPager.class);
    // The color is read once, as an int at bind time, which is why unbind has no field of it to
    // clear.
    target.colorPrimary = ContextCompat.getColor(source.getContext(), R.color.colorPrimary);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsOverlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ViewPager_WikiSum = null;
  }
}
