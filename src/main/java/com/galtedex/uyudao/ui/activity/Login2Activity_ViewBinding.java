/*
 * Assigns Login2Activity's cover flow and voice layout fields from the source views and routes
 * clicks on the Weibo, WeChat, phone and QQ icons to the activity's handlers. unbind undoes all of
 * this, and it may be called once.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class Login2Activity_ViewBinding<T extends Login2Activity> implements Unbinder {
  protected T target;

  /**
   * Each icon view is kept so unbind can detach its click listener later.
   */
  private View view2131558752;

  private View view2131558753;

  private View view2131558755;

  private View view2131558754;

  /**
   * The description strings name the field or method a required view serves, so a missing view can
   * be reported by what needed it.
   */
  public Login2Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.fancyCoverFlow = finder.findRequiredViewAsType(source, R.id.fancyCoverFlow, "field 'fancyCoverFlow'", FancyCoverFlow.class);
    target.record_layout = finder.findRequiredViewAsType(source, R.id.voice_layout, "field 'record_layout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.iv_weibo, "method 'weiboClick'");
    view2131558752 = view;
    // The debouncing listener drops repeat taps arriving in quick succession, so a burst of taps
    // starts one login rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiboClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin, "method 'weixinClick'");
    view2131558753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_phone, "method 'phoneClick'");
    view2131558755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq, "method 'qqClick'");
    view2131558754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fancyCoverFlow = null;
    target.record_layout = null;

    view2131558752.setOnClickListener(null);
    view2131558752 = null;
    view2131558753.setOnClickListener(null);
    view2131558753 = null;
    view2131558755.setOnClickListener(null);
    view2131558755 = null;
    view2131558754.setOnClickListener(null);
    view2131558754 = null;

    // Clearing target is what marks these bindings as released.
    this.target = null;
  }
}
