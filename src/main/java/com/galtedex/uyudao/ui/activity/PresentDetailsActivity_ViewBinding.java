/*
 * Connects a PresentDetailsActivity to its layout: the PullToRefreshListView is stored into the
 * activity's refreshListView, and a debounced listener on the back view calls backClick. unbind
 * reverses both steps and may run only once.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

/**
 * Binds the gift list and the back button.
 */
public class PresentDetailsActivity_ViewBinding<T extends PresentDetailsActivity> implements Unbinder {
  protected T target;

  private View backView;

  public PresentDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookup: a layout without this id fails at bind time rather than leaving
    // refreshListView null.
    target.refreshListView = finder.findRequiredViewAsType(source, R.id.present_details_list, "field 'refreshListView'", PullToRefreshListView.class);
    view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
    backView = view;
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
    // Reading target into a local first lets the check run before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshListView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
