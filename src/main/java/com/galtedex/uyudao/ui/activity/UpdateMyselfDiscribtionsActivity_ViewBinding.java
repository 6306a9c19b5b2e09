/*
 * Connects an UpdateMyselfDiscribtionsActivity to its layout: the input goes into edite, the
 * sendButton view calls sendClick and the back view calls backClick, each through a debounced
 * listener. unbind nulls edite, detaches both listeners and drops the target, and throws if called
 * a second time.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

/**
 * Binds the signature input, the send button and the back button, which the class names by
 * its number.
 */
public class UpdateMyselfDiscribtionsActivity_ViewBinding<T extends UpdateMyselfDiscribtionsActivity> implements Unbinder {
  protected T target;

  private View sendView;

  private View view2131558691;

  public UpdateMyselfDiscribtionsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.edite = finder.findRequiredViewAsType(source, R.id.deliver_activity_edit_text, "field 'edite'", EditText.class);
    view = finder.findRequiredView(source, R.id.sendButton, "method 'sendClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick();
      }
    });
    // The back view is found by this number instead of an R.id name, and is kept in the field
    // named after it.
    view = finder.findRequiredView(source, 2131558691, "method 'backClick'");
    view2131558691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check runs before anything is cleared, so a repeat call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edite = null;

    sendView.setOnClickListener(null);
    sendView = null;
    view2131558691.setOnClickListener(null);
    view2131558691 = null;

    this.target = null;
  }
}
