/*
 * Connects an UpdateNickNameActivity to its layout: the input goes into nickEditText, the
 * commit_text_btn view calls commitClick and the back view calls backClick, each through a
 * debounced listener. unbind nulls nickEditText, detaches both listeners and drops the target, and
 * throws if called a second time.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

/**
 * Binds the nickname input, the commit button and the back button, which the class names by
 * its number.
 */
public class UpdateNickNameActivity_ViewBinding<T extends UpdateNickNameActivity> implements Unbinder {
  protected T target;

  private View commitView;

  private View view2131558879;

  public UpdateNickNameActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.nickEditText = finder.findRequiredViewAsType(source, R.id.nick_edit, "field 'nickEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.commit_text_btn, "method 'commitClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitClick();
      }
    });
    // The back view is found by this number instead of an R.id name, and is kept in the field
    // named after it.
    view = finder.findRequiredView(source, 2131558879, "method 'backClick'");
    view2131558879 = view;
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

    target.nickEditText = null;

    commitView.setOnClickListener(null);
    commitView = null;
    view2131558879.setOnClickListener(null);
    view2131558879 = null;

    this.target = null;
  }
}
