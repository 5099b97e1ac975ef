/*
 * Binds a related-word box's text view and its header margin view to
 * RelatedWordsAdapter.WordsHolder, and clears both on unbind, which throws if called twice. The
 * margin is looked up as a plain View, so any view type under that id is accepted, while the word
 * view must be a TextView.
 */
package com.belnebex.researchhelper.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnebex.researchhelper.R;

public class RelatedWordsAdapter$WordsHolder_ViewBinding implements Unbinder {
  private RelatedWordsAdapter.WordsHolder target;

  @UiThread
  public RelatedWordsAdapter$WordsHolder_ViewBinding(RelatedWordsAdapter.WordsHolder target,
      View source) {
    this.target = target;

    target.TextView_RelatedWord = Utils.findRequiredViewAsType(source, R.id.TextView_RelatedWord, "field 'TextView_RelatedWord'", TextView.class);
    target.View_HeaderMargin = Utils.findRequiredView(source, R.id.View_HeaderMargin, "field 'View_HeaderMargin'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedWordsAdapter.WordsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TextView_RelatedWord = null;
    target.View_HeaderMargin = null;
  }
}
