/*
 * Looks up the activity's bottom navigation bar and view pager by ID under a root view, stores
 * them in the activity's fields, and clears those fields again on unbind.
 */
package com.belnebex.researchhelper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResearchActivity_ViewBinding implements Unbinder {
  private ResearchActivity target;

  @UiThread
  public ResearchActivity_ViewBinding(ResearchActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResearchActivity_ViewBinding(ResearchActivity target, View source) {
    this.target = target;

    // Fails fast if a view is absent or is of another type.
    target.BottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'BottomNavigationView'", BottomNavigationView.class);
    target.ViewPager_ResearchContent = Utils.findRequiredViewAsType(source, R.id.ViewPager_ResearchContent, "field 'ViewPager_ResearchContent'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResearchActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.BottomNavigationView = null;
    target.ViewPager_ResearchContent = null;
  }
}
