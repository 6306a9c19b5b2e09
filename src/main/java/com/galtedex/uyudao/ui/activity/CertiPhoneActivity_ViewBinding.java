/*
 * Connects a CertiPhoneActivity to its layout with ButterKnife. It fills the two EditText fields
 * and the two Button fields. Clicks on the code, next and back views are routed to codeClick,
 * nextClick and backClick. The three clickable views are kept so that unbind, which works only
 * once, can null the activity's fields and remove every listener.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class CertiPhoneActivity_ViewBinding<T extends CertiPhoneActivity> implements Unbinder {
  /**
   * Null after unbind. A second unbind call then fails instead of touching views that are gone.
   */
  protected T target;

  private View view2131558581;

  private View view2131558633;

  private View view2131558530;

  public CertiPhoneActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.etPhone = finder.findRequiredViewAsType(source, R.id.autodyne_et_phone, "field 'etPhone'", EditText.class);
    target.etCode = finder.findRequiredViewAsType(source, R.id.autodyne_et_code, "field 'etCode'", EditText.class);
    // The view is looked up once and used twice: cast into btCode and given the click listener.
    // The quoted text names both uses for the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.autodyne_bt_code, "field 'btCode' and method 'codeClick'");
    target.btCode = finder.castView(view, R.id.autodyne_bt_code, "field 'btCode'", Button.class);
    view2131558581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener collapses quick repeated taps, which keeps one tap from
        // sending the SMS request twice.
        target.codeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.autodyne_next, "field 'btNext' and method 'nextClick'");
    target.btNext = finder.castView(view, R.id.autodyne_next, "field 'btNext'", Button.class);
    view2131558633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeat call is caught at the check
    // above.
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.btCode = null;
    target.btNext = null;

    // Each listener is removed before its view reference is dropped, releasing the anonymous
    // listener that holds the activity.
    view2131558581.setOnClickListener(null);
    view2131558581 = null;
    view2131558633.setOnClickListener(null);
    view2131558633 = null;
    view2131558530.setOnClickListener(null);
    view2131558530 = null;
  }
}
