/*
 * Binds UpdateRemarkActivity. The edit text is assigned to its field, and the back and confirm
 * views get debouncing listeners that call backClick and confirmClick. Both views are kept so
 * unbind can remove their listeners. unbind also nulls the field and the target, so it works once
 * and a second call throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class UpdateRemarkActivity_ViewBinding<T extends UpdateRemarkActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View confirmView;

  public UpdateRemarkActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.editText = finder.findRequiredViewAsType(source, R.id.remark_edit, "field 'editText'", EditText.class);
    // The back and confirm buttons have no field on the activity, so only the view is stored, for
    // unbinding.
    view = finder.findRequiredView(source, R.id.remark_activity_back_btn, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.remark_sure_btn, "method 'confirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;

    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
