/*
 * Binds ApplyFriendAcitivty's greeting editor and attaches debounced click listeners to back and
 * add, which call backClick and addFreind. The two clickable views are kept so unbind can detach
 * their listeners, clear the editor field and null target. A second unbind throws
 * IllegalStateException.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class ApplyFriendAcitivty_ViewBinding<T extends ApplyFriendAcitivty> implements Unbinder {
  protected T target;

  private View backView;

  private View addView;

  public ApplyFriendAcitivty_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.contentTv = finder.findRequiredViewAsType(source, R.id.zhaohu_tv, "field 'contentTv'", EditText.class);
    view = finder.findRequiredView(source, R.id.bt_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // add_tv binds only the addFreind method, so this stored reference is the only handle unbind
    // has for removing its listener.
    view = finder.findRequiredView(source, R.id.add_tv, "method 'addFreind'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFreind();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentTv = null;

    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
