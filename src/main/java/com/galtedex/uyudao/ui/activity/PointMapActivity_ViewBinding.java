/*
 * Connects PointMapActivity's back view to its backClick handler through a debouncing click
 * listener, and holds that view so unbind can detach the listener. No fields of the activity are
 * assigned.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class PointMapActivity_ViewBinding<T extends PointMapActivity> implements Unbinder {
  protected T target;

  private View view2131558796;

  public PointMapActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.point_back, "method 'backClick'");
    view2131558796 = view;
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
    // Unbinding twice throws, since target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131558796.setOnClickListener(null);
    view2131558796 = null;

    this.target = null;
  }
}
