/*
 * Wires the views of a PayModeActivity layout to its fields and click handlers, and later undoes
 * that wiring. The constructor looks up each required view in source, stores the typed views in
 * the target's fields, and attaches debouncing click listeners that call the target's methods. The
 * three clicked views are also kept here so that unbind can detach their listeners. unbind may run
 * only once after construction: a second call finds target null and throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class PayModeActivity_ViewBinding<T extends PayModeActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  protected T target;

  private View view2131558779;

  private View view2131558780;

  private View view2131558591;

  public PayModeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the layout lacks the id or the
    // view has the wrong type.
    target.RMB_text = finder.findRequiredViewAsType(source, R.id.pay_mode_rmb, "field 'RMB_text'", TextView.class);
    target.YD_text = finder.findRequiredViewAsType(source, R.id.pay_mode_yd, "field 'YD_text'", TextView.class);
    target.flBg = finder.findRequiredViewAsType(source, R.id.pay_mode_bg, "field 'flBg'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.pay_mode_weixin, "field 'flWeixin' and method 'payWeixinClick'");
    target.flWeixin = finder.castView(view, R.id.pay_mode_weixin, "field 'flWeixin'", FrameLayout.class);
    // Kept so unbind can remove this listener; the same view serves as both a field and a click
    // source.
    view2131558779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payWeixinClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_mode_zhifubao, "field 'flZhifubao' and method 'payZhifubaoClick'");
    target.flZhifubao = finder.castView(view, R.id.pay_mode_zhifubao, "field 'flZhifubao'", FrameLayout.class);
    view2131558780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payZhifubaoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_back, "method 'backClick'");
    view2131558591 = view;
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

    target.RMB_text = null;
    target.YD_text = null;
    target.flBg = null;
    target.flWeixin = null;
    target.flZhifubao = null;

    view2131558779.setOnClickListener(null);
    view2131558779 = null;
    view2131558780.setOnClickListener(null);
    view2131558780 = null;
    view2131558591.setOnClickListener(null);
    view2131558591 = null;

    this.target = null;
  }
}
