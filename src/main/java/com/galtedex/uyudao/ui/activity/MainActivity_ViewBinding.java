/*
 * Binds MainActivity's first_login image to field but and its main_root layout to rlRoot. It also
 * routes debounced clicks on the image to gotoLogin. unbind reverses all of this and may run only
 * once.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener from the image.
   */
  private View view2131558758;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method that depend on this view, for reporting it
    // when it is absent.
    view = finder.findRequiredView(source, R.id.first_login, "field 'but' and method 'gotoLogin'");
    target.but = finder.castView(view, R.id.first_login, "field 'but'", ImageView.class);
    view2131558758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    target.rlRoot = finder.findRequiredViewAsType(source, R.id.main_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call fails because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.but = null;
    target.rlRoot = null;

    view2131558758.setOnClickListener(null);
    view2131558758 = null;

    this.target = null;
  }
}
