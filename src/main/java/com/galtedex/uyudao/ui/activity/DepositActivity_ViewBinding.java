/*
 * Binds a DepositActivity: it fills the activity's four TextView fields and attaches debounced
 * click listeners to four required views, which forward to backClick, tixianClick, billClick and
 * topupClick. unbind reverses this and may run only once after the constructor, because a second
 * call finds target null and throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class DepositActivity_ViewBinding<T extends DepositActivity> implements Unbinder {
  /**
   * Held until unbind clears it, so a null target means the bindings are already gone.
   */
  protected T target;

  /**
   * Each clicked view is kept in its own field so that unbind can detach its listener later.
   */
  private View view2131558705;

  private View view2131558710;

  private View view2131558712;

  private View view2131558711;

  public DepositActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvAll = finder.findRequiredViewAsType(source, R.id.deposit_all, "field 'tvAll'", TextView.class);
    target.tvDay = finder.findRequiredViewAsType(source, R.id.deposit_day, "field 'tvDay'", TextView.class);
    target.tvMonth = finder.findRequiredViewAsType(source, R.id.deposit_mothe, "field 'tvMonth'", TextView.class);
    target.tvMoney = finder.findRequiredViewAsType(source, R.id.deposit_money, "field 'tvMoney'", TextView.class);
    view = finder.findRequiredView(source, R.id.title_left, "method 'backClick'");
    view2131558705 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not call backClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.deposit_but1, "method 'tixianClick'");
    view2131558710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tixianClick();
      }
    });
    view = finder.findRequiredView(source, R.id.deposit_but2, "method 'billClick'");
    view2131558712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billClick();
      }
    });
    view = finder.findRequiredView(source, R.id.deposit_recharge, "method 'topupClick'");
    view2131558711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topupClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard makes a repeated unbind fail loudly instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAll = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvMoney = null;

    // The listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture target.
    view2131558705.setOnClickListener(null);
    view2131558705 = null;
    view2131558710.setOnClickListener(null);
    view2131558710 = null;
    view2131558712.setOnClickListener(null);
    view2131558712 = null;
    view2131558711.setOnClickListener(null);
    view2131558711 = null;

    // Cleared last so that the guard above catches any later unbind call.
    this.target = null;
  }
}
