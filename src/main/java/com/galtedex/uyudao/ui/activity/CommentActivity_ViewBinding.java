/*
 * Connects a CommentActivity to its layout: the comment input and title text are stored into the
 * activity's fields, and taps on the back and send views call backClick and sendClick through
 * debounced listeners. unbind clears the fields, detaches both listeners and drops the target, so
 * it can run only once per binding.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

/**
 * Binds the comment input and title, and the back and send buttons.
 */
public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View sendView;

  public CommentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Both field lookups are required, so a layout lacking either view fails here instead of
    // leaving a null field.
    target.editText = finder.findRequiredViewAsType(source, R.id.comment_edit, "field 'editText'", EditText.class);
    target.text = finder.findRequiredViewAsType(source, R.id.comment_title_text, "field 'text'", TextView.class);
    view = finder.findRequiredView(source, R.id.comment_bakc, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_send, "method 'sendClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.text = null;

    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    // Cleared last: a null target is what makes a later unbind throw.
    this.target = null;
  }
}
