/*
 * Binds the views and drawables of a VisualizeResearchFragment to its fields and later releases
 * them. The constructor looks up each required view by id in the inflated source view, casts it to
 * the declared type and assigns it straight onto the target, then loads six drawables through the
 * source view's context. unbind clears the view fields and drops the reference to the target, so
 * it can run only once per binding.
 */
package com.belnebex.researchhelper.Fragments;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnebex.researchhelper.R;

public class VisualizeResearchFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private VisualizeResearchFragment target;

  /**
   * Must run on the UI thread with the fragment's inflated layout as source; a view id that is
   * missing or of another type makes findRequiredViewAsType throw, naming the field from the given
   * description.
   */
  @UiThread
  public VisualizeResearchFragment_ViewBinding(VisualizeResearchFragment target, View source) {
    this.target = target;

    // Each field is written directly on the target, so the fragment's bound fields must be
    // reachable from this class in the same package.
    target.FrameLayout_ResearchVisualisation = Utils.findRequiredViewAsType(source, R.id.FrameLayout_ResearchVisualisation, "field 'FrameLayout_ResearchVisualisation'", FrameLayout.class);
    target.CardView_Overlay = Utils.findRequiredViewAsType(source, R.id.CardView_Overlay, "field 'CardView_Overlay'", CardView.class);
    target.CardView_SettingsOverlay = Utils.findRequiredViewAsType(source, R.id.CardView_SettingsOverlay, "field 'CardView_SettingsOverlay'", CardView.class);
    target.ImageView_Close = Utils.findRequiredViewAsType(source, R.id.ImageView_Close, "field 'ImageView_Close'", ImageView.class);
    target.ImageView_Expand = Utils.findRequiredViewAsType(source, R.id.ImageView_Expand, "field 'ImageView_Expand'", ImageView.class);
    target.ImageView_ShowWikiSum = Utils.findRequiredViewAsType(source, R.id.ImageView_ShowWikiSum, "field 'ImageView_ShowWikiSum'", ImageView.class);
    target.ImageView_AddCustomWord = Utils.findRequiredViewAsType(source, R.id.ImageView_AddCustomWord, "field 'ImageView_AddCustomWord'", ImageView.class);
    target.ImageView_ShowRelatedWords = Utils.findRequiredViewAsType(source, R.id.ImageView_ShowRelatedWords, "field 'ImageView_ShowRelatedWords'", ImageView.class);
    target.ImageView_DeleteWordNode = Utils.findRequiredViewAsType(source, R.id.ImageView_DeleteWordNode, "field 'ImageView_DeleteWordNode'", ImageView.class);
    target.ImageView_OpenMenu = Utils.findRequiredViewAsType(source, R.id.ImageView_OpenMenu, "field 'ImageView_OpenMenu'", ImageView.class);
    target.RelativeLayout_MenuExport = Utils.findRequiredViewAsType(source, R.id.RelativeLayout_MenuExport, "field 'RelativeLayout_MenuExport'", RelativeLayout.class);
    target.RelativeLayout_MenuShareMindmap = Utils.findRequiredViewAsType(source, R.id.RelativeLayout_MenuShareMindmap, "field 'RelativeLayout_MenuShareMindmap'", RelativeLayout.class);
    // The drawables are resolved through the source view's context, so they come from that
    // context's resources.
    Context context = source.getContext();
    target.chevron_up = ContextCompat.getDrawable(context, R.drawable.chevron_up);
    target.chevron_down = ContextCompat.getDrawable(context, R.drawable.chevron_down);
    target.search_web = ContextCompat.getDrawable(context, R.drawable.search_web);
    target.wikipedia = ContextCompat.getDrawable(context, R.drawable.wikipedia);
    target.comment_plus_outline = ContextCompat.getDrawable(context, R.drawable.comment_plus_outline);
    target.shape_rectangle_plus = ContextCompat.getDrawable(context, R.drawable.shape_rectangle_plus);
  }

  /**
   * Clears only the target's view fields; the six drawables set in the constructor stay on the
   * target.
   */
  @Override
  @CallSuper
  public void unbind() {
    VisualizeResearchFragment target = this.target;
    // A second call throws, since target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.FrameLayout_ResearchVisualisation = null;
    target.CardView_Overlay = null;
    target.CardView_SettingsOverlay = null;
    target.ImageView_Close = null;
    target.ImageView_Expand = null;
    target.ImageView_ShowWikiSum = null;
    target.ImageView_AddCustomWord = null;
    target.ImageView_ShowRelatedWords = null;
    target.ImageView_DeleteWordNode = null;
    target.ImageView_OpenMenu = null;
    target.RelativeLayout_MenuExport = null;
    target.RelativeLayout_MenuShareMindmap = null;
  }
}
