/*
 * Attaches debounced click listeners to six views of a PhoneGuideActivity layout: the back button
 * and the five guide buttons, each forwarding to the matching target method. No views are stored
 * in target fields. Each view is kept in a field here only so unbind can clear its listener.
 * unbind throws IllegalStateException if called a second time, because it clears target at the
 * end.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class PhoneGuideActivity_ViewBinding<T extends PhoneGuideActivity> implements Unbinder {
  protected T target;

  /**
   * Each view field holds one clickable view between construction and unbind.
   */
  private View view2131558717;

  private View view2131558782;

  private View view2131558786;

  private View view2131558784;

  private View view2131558783;

  private View view2131558785;

  public PhoneGuideActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the method name in its message, when the layout has no such
    // id, so every button must exist in the layout.
    view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131558717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vivo, "method 'vivoClick'");
    view2131558782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vivoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.oppo, "method 'oppoClick'");
    view2131558786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oppoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.huawei, "method 'huaweiClick'");
    view2131558784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.huaweiClick();
      }
    });
    view = finder.findRequiredView(source, R.id.meizu, "method 'meizuClick'");
    view2131558783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.meizuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.xiaomi, "method 'xiaomiClick'");
    view2131558785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xiaomiClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; failing here stops a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131558717.setOnClickListener(null);
    view2131558717 = null;
    view2131558782.setOnClickListener(null);
    view2131558782 = null;
    view2131558786.setOnClickListener(null);
    view2131558786 = null;
    view2131558784.setOnClickListener(null);
    view2131558784 = null;
    view2131558783.setOnClickListener(null);
    view2131558783 = null;
    view2131558785.setOnClickListener(null);
    view2131558785 = null;

    // Cleared last so the binding no longer keeps the activity reachable.
    this.target = null;
  }
}
