/*
 * Finds RandomCallActivity's required views in the source and fills its costTv, headImg and tvNick
 * fields. It attaches debounced click listeners that call avaterClick, backClick, changeOtherClick
 * and callClick. The binding keeps the target and the four clicked views so that unbind can detach
 * the listeners and drop every reference. After one unbind, target is null, so a second call
 * throws IllegalStateException.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class RandomCallActivity_ViewBinding<T extends RandomCallActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These four fields hold the clicked views only so that unbind can remove their listeners.
   */
  private View view2131558832;

  private View view2131558830;

  private View view2131558835;

  private View view2131558836;

  public RandomCallActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.costTv = finder.findRequiredViewAsType(source, R.id.randomcall_costinfo, "field 'costTv'", TextView.class);
    // The avatar is looked up once and then cast, because the same view is both the headImg field
    // and the source of avaterClick.
    view = finder.findRequiredView(source, R.id.randomcall_avater, "field 'headImg' and method 'avaterClick'");
    target.headImg = finder.castView(view, R.id.randomcall_avater, "field 'headImg'", ImageView.class);
    view2131558832 = view;
    // The debouncing listener drops a second tap that arrives before the first click has been
    // handled, so avaterClick is not run twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avaterClick();
      }
    });
    target.tvNick = finder.findRequiredViewAsType(source, R.id.randomcall_nick, "field 'tvNick'", TextView.class);
    view = finder.findRequiredView(source, R.id.radom_back, "method 'backClick'");
    view2131558830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.randomcall_other, "method 'changeOtherClick'");
    view2131558835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeOtherClick();
      }
    });
    view = finder.findRequiredView(source, R.id.randomcall_comfirm, "method 'callClick'");
    view2131558836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after all references have already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.costTv = null;
    target.headImg = null;
    target.tvNick = null;

    // Each listener is detached before its reference is dropped, so a view that outlives the
    // activity no longer calls into it.
    view2131558832.setOnClickListener(null);
    view2131558832 = null;
    view2131558830.setOnClickListener(null);
    view2131558830 = null;
    view2131558835.setOnClickListener(null);
    view2131558835 = null;
    view2131558836.setOnClickListener(null);
    view2131558836 = null;

    this.target = null;
  }
}
