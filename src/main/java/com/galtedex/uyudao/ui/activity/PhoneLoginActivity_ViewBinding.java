/*
 * Binds a PhoneLoginActivity layout. The two input fields and the two buttons are stored in the
 * target's fields. The code, login and back buttons get debounced listeners that call codeClick,
 * loginClick and backClick. The three clickable views are also kept here so unbind can detach
 * them. unbind nulls the target fields, so the activity must not touch those views afterwards, and
 * a second unbind throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class PhoneLoginActivity_ViewBinding<T extends PhoneLoginActivity> implements Unbinder {
  protected T target;

  private View view2131558789;

  private View view2131558791;

  private View view2131558717;

  public PhoneLoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes the lookup throw with the quoted field name
    // in the message.
    target.etPhone = finder.findRequiredViewAsType(source, R.id.login_phone, "field 'etPhone'", EditText.class);
    target.etCode = finder.findRequiredViewAsType(source, R.id.login_pword, "field 'etCode'", EditText.class);
    view = finder.findRequiredView(source, R.id.register_getcode, "field 'tvCode' and method 'codeClick'");
    // The button serves as both tvCode and the code-request click source, so one lookup feeds
    // both.
    target.tvCode = finder.castView(view, R.id.register_getcode, "field 'tvCode'", Button.class);
    view2131558789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_login, "field 'btLogin' and method 'loginClick'");
    target.btLogin = finder.castView(view, R.id.login_login, "field 'btLogin'", Button.class);
    view2131558791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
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

    target.etPhone = null;
    target.etCode = null;
    target.tvCode = null;
    target.btLogin = null;

    view2131558789.setOnClickListener(null);
    view2131558789 = null;
    view2131558791.setOnClickListener(null);
    view2131558791 = null;
    view2131558717.setOnClickListener(null);
    view2131558717 = null;

    // Clearing target last makes any later unbind call fail the null check.
    this.target = null;
  }
}
