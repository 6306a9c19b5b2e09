/*
 * Connects a CallsettingsTimeActivity to its layout with the ButterKnife library. The constructor
 * looks up three ImageView fields and four WheelView fields by id. It then wires five clickable
 * views so that each click calls one matching activity method, and keeps each of those views in a
 * field. unbind works only once: it nulls the activity's fields and takes the listeners back off
 * the kept views.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.WheelView;

public class CallsettingsTimeActivity_ViewBinding<T extends CallsettingsTimeActivity> implements Unbinder {
  /**
   * Stays set until unbind runs. Null afterwards is the flag that the bindings have already been
   * cleared.
   */
  protected T target;

  /**
   * Each of these view fields holds a clickable view so that unbind can remove its listener later.
   */
  private View view2131558627;

  private View view2131558629;

  private View view2131558631;

  private View view2131558530;

  private View view2131558621;

  public CallsettingsTimeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing or the view is not an ImageView. The quoted
    // text names the field in that error.
    target.img_gongzuori = finder.findRequiredViewAsType(source, R.id.callsetting_gongzuori_img, "field 'img_gongzuori'", ImageView.class);
    target.img_zhoumo = finder.findRequiredViewAsType(source, R.id.callsetting_zhoumo_img, "field 'img_zhoumo'", ImageView.class);
    target.img_meitian = finder.findRequiredViewAsType(source, R.id.callsetting_meitian_img, "field 'img_meitian'", ImageView.class);
    target.h1Wheel = finder.findRequiredViewAsType(source, R.id.wheel_m1, "field 'h1Wheel'", WheelView.class);
    target.m1Wheel = finder.findRequiredViewAsType(source, R.id.wheel_s1, "field 'm1Wheel'", WheelView.class);
    target.h2Wheel = finder.findRequiredViewAsType(source, R.id.wheel_m2, "field 'h2Wheel'", WheelView.class);
    target.m2Wheel = finder.findRequiredViewAsType(source, R.id.wheel_s2, "field 'm2Wheel'", WheelView.class);
    // One local `view` is reused for every click target. Copying it into its own field before
    // moving on is what lets unbind reach each view.
    view = finder.findRequiredView(source, R.id.callsetting_gongzuori, "method 'week1Click'");
    view2131558627 = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so week1Click does not run twice
    // for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.week1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.callsetting_zhoumo, "method 'week2Click'");
    view2131558629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.week2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.callsetting_meitian, "method 'week0Click'");
    view2131558631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.week0Click();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_back, "method 'backClick'");
    view2131558530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_submit, "method 'submitClick'");
    view2131558621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of hitting the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_gongzuori = null;
    target.img_zhoumo = null;
    target.img_meitian = null;
    target.h1Wheel = null;
    target.m1Wheel = null;
    target.h2Wheel = null;
    target.m2Wheel = null;

    // The listener is removed before the reference is dropped. This releases the anonymous
    // listener, which holds on to target.
    view2131558627.setOnClickListener(null);
    view2131558627 = null;
    view2131558629.setOnClickListener(null);
    view2131558629 = null;
    view2131558631.setOnClickListener(null);
    view2131558631 = null;
    view2131558530.setOnClickListener(null);
    view2131558530 = null;
    view2131558621.setOnClickListener(null);
    view2131558621 = null;
  }
}
