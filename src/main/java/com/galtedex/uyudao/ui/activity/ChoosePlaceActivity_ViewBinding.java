/*
 * Connects a ChoosePlaceActivity to its layout: the constructor stores the place text into the
 * activity's field and attaches click listeners that call backClick and sendClick, and unbind
 * undoes all of it. The two listener views are kept in fields only so unbind can detach them.
 * unbind may run once, after the constructor.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

/**
 * Binds the place text and the back and send buttons.
 */
public class ChoosePlaceActivity_ViewBinding<T extends ChoosePlaceActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View sendView;

  public ChoosePlaceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.placeTv = finder.findRequiredViewAsType(source, R.id.choose_place_tv, "field 'placeTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.choose_back, "method 'backClick'");
    backView = view;
    // Debounced, so taps in quick succession are dropped rather than calling backClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_send, "method 'sendClick'");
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
    // A second unbind finds target null and throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.placeTv = null;

    backView.setOnClickListener(null);
    backView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
