/*
 * Attaches click handlers to two views of GoddessActivity, one calling to and one calling
 * backClick, and keeps both views so that unbind can remove the listeners. No view is stored in
 * the activity's own fields. A second unbind throws IllegalStateException because target is then
 * null.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class GoddessActivity_ViewBinding<T extends GoddessActivity> implements Unbinder {
  protected T target;

  private View view2131558731;

  private View view2131558717;

  public GoddessActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The lookup throws if the view is missing, and the quoted text names the handler method in
    // that error.
    view = finder.findRequiredView(source, R.id.but, "method 'to'");
    view2131558731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131558717 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131558731.setOnClickListener(null);
    view2131558731 = null;
    view2131558717.setOnClickListener(null);
    view2131558717 = null;

    this.target = null;
  }
}
