/*
 * Connects a SuperActivity to its layout: two GridViews go into the activity's list and grid
 * fields. The back view calls backClick and the titile_edite view calls commitClick, each through
 * a debounced listener. unbind nulls both fields, detaches both listeners and drops the target.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

/**
 * Binds the two grids, the back button and the commit button.
 */
public class SuperActivity_ViewBinding<T extends SuperActivity> implements Unbinder {
  protected T target;

  private View backView;

  /**
   * Holds the view that triggers commitClick so unbind can remove its listener.
   */
  private View commitView;

  public SuperActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.list = finder.findRequiredViewAsType(source, R.id.super_list, "field 'list'", GridView.class);
    // Both grids are required views, and each lookup casts its view to GridView.
    target.grid = finder.findRequiredViewAsType(source, R.id.super_grid, "field 'grid'", GridView.class);
    view = finder.findRequiredView(source, R.id.back_bt, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.titile_edite, "method 'commitClick'");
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
    // A repeat unbind throws here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.grid = null;

    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
