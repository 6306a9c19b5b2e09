/*
 * Finds the views of an AutodyneActivity in the given source, stores them in the activity's
 * fields, and routes clicks on the image, code button, submit button and back button to the
 * activity's methods through debouncing listeners. The constructor does all of the wiring at once.
 * unbind later nulls the activity's view fields and detaches each listener, and it may run only
 * once per instance.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;

public class AutodyneActivity_ViewBinding<T extends AutodyneActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on this view. The other three view fields
   * serve the same purpose for their views.
   */
  private View view2131558576;

  private View view2131558581;

  private View view2131558582;

  private View view2131558530;

  public AutodyneActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method that needed the view.
    view = finder.findRequiredView(source, R.id.img, "field 'img' and method 'toCamera'");
    target.img = finder.castView(view, R.id.img, "field 'img'", RoundedImageView.class);
    view2131558576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCamera();
      }
    });
    target.etPhone = finder.findRequiredViewAsType(source, R.id.autodyne_et_phone, "field 'etPhone'", EditText.class);
    target.etCode = finder.findRequiredViewAsType(source, R.id.autodyne_et_code, "field 'etCode'", EditText.class);
    view = finder.findRequiredView(source, R.id.autodyne_bt_code, "field 'btCode' and method 'codeClick'");
    target.btCode = finder.castView(view, R.id.autodyne_bt_code, "field 'btCode'", Button.class);
    view2131558581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.autodyne_submit, "field 'btSubmit' and method 'submitClick'");
    target.btSubmit = finder.castView(view, R.id.autodyne_submit, "field 'btSubmit'", Button.class);
    view2131558582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
    target.linearLayout = finder.findRequiredViewAsType(source, R.id.autodyne_fl, "field 'linearLayout'", LinearLayout.class);
    // The back button is bound only for its click, so no field of the activity receives it.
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
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.etPhone = null;
    target.etCode = null;
    target.btCode = null;
    target.btSubmit = null;
    target.linearLayout = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    view2131558576.setOnClickListener(null);
    view2131558576 = null;
    view2131558581.setOnClickListener(null);
    view2131558581 = null;
    view2131558582.setOnClickListener(null);
    view2131558582 = null;
    view2131558530.setOnClickListener(null);
    view2131558530 = null;

    this.target = null;
  }
}
