/*
 * Connects a TranspondActivity to its layout: the text input goes into contentEdit, the back view
 * calls backClick and the commit view calls commitClick, each through a debounced listener. unbind
 * nulls contentEdit, detaches both listeners and then drops the target; a second call throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

/**
 * Binds the forward text input, the back button and the commit button.
 */
public class TranspondActivity_ViewBinding<T extends TranspondActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View commitView;

  public TranspondActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookup cast to EditText; a missing view fails here at bind time.
    target.contentEdit = finder.findRequiredViewAsType(source, R.id.deliver_activity_edit_text, "field 'contentEdit'", EditText.class);
    view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // The same local view is reused for the second lookup, so the commit view itself is kept in
    // commitView for unbind.
    view = finder.findRequiredView(source, R.id.commit, "method 'commitClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentEdit = null;

    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
