/*
 * Fills RingSetActivity's two label fields and wires the two row clicks to messageRingClick and
 * callRingClick; unbind undoes all of it.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

// Generated code from Butter Knife. Do not modify!
public class RingSetActivity_ViewBinding<T extends RingSetActivity> implements Unbinder {
  protected T target;

  /**
   * Rows whose click listeners are attached, kept so that unbind can detach them.
   */
  private View view2131558850;

  private View view2131558852;

  public RingSetActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // These are required lookups: a missing view or a wrong type fails the binding instead of
    // leaving the field null.
    target.xiaoxi = finder.findRequiredViewAsType(source, R.id.ring_xiaoxi_text, "field 'xiaoxi'", TextView.class);
    target.laidian = finder.findRequiredViewAsType(source, R.id.ring_laidian_text, "field 'laidian'", TextView.class);
    view = finder.findRequiredView(source, R.id.ring_xiaoxi, "method 'messageRingClick'");
    view2131558850 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // runs messageRingClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.messageRingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ring_laidian, "method 'callRingClick'");
    view2131558852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callRingClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xiaoxi = null;
    target.laidian = null;

    view2131558850.setOnClickListener(null);
    view2131558850 = null;
    view2131558852.setOnClickListener(null);
    view2131558852 = null;

    this.target = null;
  }
}
