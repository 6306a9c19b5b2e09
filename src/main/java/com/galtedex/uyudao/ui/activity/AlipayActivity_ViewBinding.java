/*
 * Wires an AlipayActivity to its layout. The constructor looks up each required view by id, stores
 * it in the target's fields, and attaches debounced click listeners that forward to the target's
 * handler methods. The views that carry listeners are also kept in private fields so that unbind
 * can detach them later. unbind reverses all of this and may run once per binding; a second call
 * throws IllegalStateException because target is cleared at the end of the first.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class AlipayActivity_ViewBinding<T extends AlipayActivity> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each private View field holds a view that got a click listener, so unbind can remove the
   * listener and drop the reference. They are non-null from construction until unbind.
   */
  private View getCodeView;

  private View weixinView;

  private View zhifubaoView;

  private View weixinInfoView;

  private View backView;

  private View weixincodeImageView;

  private View commitView;

  /**
   * Every lookup is a required one, so an id missing from the inflated layout fails the binding
   * here rather than leaving a null field. The quoted strings only describe the field or method in
   * that failure's message.
   */
  public AlipayActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.etName = finder.findRequiredViewAsType(source, R.id.alipay_homeName, "field 'etName'", EditText.class);
    target.etCard = finder.findRequiredViewAsType(source, R.id.alipay_card, "field 'etCard'", EditText.class);
    target.etCode = finder.findRequiredViewAsType(source, R.id.alipay_authcode, "field 'etCode'", EditText.class);
    target.etPhone = finder.findRequiredViewAsType(source, R.id.alipay_phone, "field 'etPhone'", EditText.class);
    // One lookup serves both the tvCode field and the getCodeClick handler. The view is found once
    // as a plain View and cast to TextView for the field, while the uncast reference is kept for
    // the listener.
    view = finder.findRequiredView(source, R.id.alipay_getcode, "field 'tvCode' and method 'getCodeClick'");
    target.tvCode = finder.castView(view, R.id.alipay_getcode, "field 'tvCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive before the main thread loops
    // again, so a double tap calls getCodeClick once. The same holds for every listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCodeClick();
      }
    });
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.alipay_info, "field 'tvInfo'", TextView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.withdraw_name, "field 'name'", TextView.class);
    target.card = finder.findRequiredViewAsType(source, R.id.withdraw_card, "field 'card'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.alipay_phone_t, "field 'phone'", TextView.class);
    view = finder.findRequiredView(source, R.id.alipay_weixin, "field 'llWeixin' and method 'weixinClick'");
    target.llWeixin = finder.castView(view, R.id.alipay_weixin, "field 'llWeixin'", LinearLayout.class);
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinClick();
      }
    });
    view = finder.findRequiredView(source, R.id.alipay_zfb, "field 'llZhifubao' and method 'zhifubaoClick'");
    target.llZhifubao = finder.castView(view, R.id.alipay_zfb, "field 'llZhifubao'", LinearLayout.class);
    zhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhifubaoClick();
      }
    });
    target.ivWeixinCheck = finder.findRequiredViewAsType(source, R.id.alipay_weixincheck, "field 'ivWeixinCheck'", ImageView.class);
    target.ivZhifubaoCheck = finder.findRequiredViewAsType(source, R.id.alipay_zfbcheck, "field 'ivZhifubaoCheck'", ImageView.class);
    target.llWeixinCode = finder.findRequiredViewAsType(source, R.id.alipay_ll_weixincode, "field 'llWeixinCode'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.alipay_tv_codeinfo, "field 'tvCodeInfo' and method 'weixinInfoClick'");
    target.tvCodeInfo = finder.castView(view, R.id.alipay_tv_codeinfo, "field 'tvCodeInfo'", TextView.class);
    weixinInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinInfoClick();
      }
    });
    target.llUsername = finder.findRequiredViewAsType(source, R.id.alipay_ll_username, "field 'llUsername'", LinearLayout.class);
    target.llAccount = finder.findRequiredViewAsType(source, R.id.alipay_ll_account, "field 'llAccount'", LinearLayout.class);
    // usernameLine and accountLine are bound as plain View, so a view of any type with these ids
    // satisfies the lookup.
    target.usernameLine = finder.findRequiredView(source, R.id.alipay_username_line, "field 'usernameLine'");
    target.accountLine = finder.findRequiredView(source, R.id.alipay_account_line, "field 'accountLine'");
    // Back, the code image and the commit button bind only a click method, not a field. Their view
    // references therefore exist only in this class, and unbind is the one place their listeners
    // are removed.
    view = finder.findRequiredView(source, R.id.bt_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.alipay_weixincodeimage, "method 'weixincodeClick'");
    weixincodeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixincodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.update_compelet_tv, "method 'commitClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields stops the activity from holding views after unbind. Handler
    // code that runs later sees these fields as null.
    target.etName = null;
    target.etCard = null;
    target.etCode = null;
    target.etPhone = null;
    target.tvCode = null;
    target.tvInfo = null;
    target.name = null;
    target.card = null;
    target.phone = null;
    target.llWeixin = null;
    target.llZhifubao = null;
    target.ivWeixinCheck = null;
    target.ivZhifubaoCheck = null;
    target.llWeixinCode = null;
    target.tvCodeInfo = null;
    target.llUsername = null;
    target.llAccount = null;
    target.usernameLine = null;
    target.accountLine = null;

    // Listeners are removed before the references are dropped because the anonymous listeners
    // capture target and would otherwise keep the activity reachable from the views.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    zhifubaoView.setOnClickListener(null);
    zhifubaoView = null;
    weixinInfoView.setOnClickListener(null);
    weixinInfoView = null;
    backView.setOnClickListener(null);
    backView = null;
    weixincodeImageView.setOnClickListener(null);
    weixincodeImageView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    // Nulled last so that the guard above sees a cleared binding on any further unbind call.
    this.target = null;
  }
}
