/*
 * Wires WithdrawActivity's annotated fields and click handlers to views found through the Finder,
 * and undoes that in unbind. The constructor assigns every view field and then hooks the method
 * row and the add, cancel and submit views to their handlers. The required-view lookups throw when
 * an id is absent from the layout, so a layout without one of these ids fails at bind time. unbind
 * clears the fields and listeners once, and a second call throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class WithdrawActivity_ViewBinding<T extends WithdrawActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already unbound.
   */
  protected T target;

  /**
   * Each of these four fields keeps a clicked view so unbind can remove its listener.
   */
  private View view2131558926;

  private View view2131558925;

  private View view2131558857;

  private View view2131558555;

  public WithdrawActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvType = finder.findRequiredViewAsType(source, R.id.withdraw_type, "field 'tvType'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.withdraw_name, "field 'tvName'", TextView.class);
    target.tvCard = finder.findRequiredViewAsType(source, R.id.withdraw_card, "field 'tvCard'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.withdraw_info, "field 'tvInfo'", TextView.class);
    target.tvTips = finder.findRequiredViewAsType(source, R.id.withdraw_tips, "field 'tvTips'", TextView.class);
    target.etCount = finder.findRequiredViewAsType(source, R.id.withdraw_count, "field 'etCount'", EditText.class);
    target.tvError = finder.findRequiredViewAsType(source, R.id.withdraw_errorcount, "field 'tvError'", TextView.class);
    // The method row is looked up once, then cast and stored in llZhifubao and also given the
    // selectClick listener.
    view = finder.findRequiredView(source, R.id.withdraw_zhifubao, "field 'llZhifubao' and method 'selectClick'");
    target.llZhifubao = finder.castView(view, R.id.withdraw_zhifubao, "field 'llZhifubao'", RelativeLayout.class);
    view2131558926 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after the previous one, which suppresses rapid double taps on any bound view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_add, "method 'addClick'");
    view2131558925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'backClick'");
    view2131558857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.update_compelet_tv, "method 'tixianClick'");
    view2131558555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tixianClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvType = null;
    target.tvName = null;
    target.tvCard = null;
    target.tvInfo = null;
    target.tvTips = null;
    target.etCount = null;
    target.tvError = null;
    target.llZhifubao = null;

    // Each listener is removed before its reference is dropped, so the views no longer reach the
    // activity through it.
    view2131558926.setOnClickListener(null);
    view2131558926 = null;
    view2131558925.setOnClickListener(null);
    view2131558925 = null;
    view2131558857.setOnClickListener(null);
    view2131558857 = null;
    view2131558555.setOnClickListener(null);
    view2131558555 = null;

    this.target = null;
  }
}
