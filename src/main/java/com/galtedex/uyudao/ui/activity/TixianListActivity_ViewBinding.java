/*
 * Connects a TixianListActivity to its layout: the CBPullRefreshListView is stored into listView,
 * and a debounced listener on the bt_back view calls backClick. unbind clears the field, the
 * listener and then the target, and throws if called again.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zhl.CBPullRefresh.CBPullRefreshListView;
import com.galtedex.uyudao.R;

/**
 * Binds the withdrawal list and the back button.
 */
public class TixianListActivity_ViewBinding<T extends TixianListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the back listener.
   */
  private View backView;

  public TixianListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", CBPullRefreshListView.class);
    view = finder.findRequiredView(source, R.id.bt_back, "method 'backClick'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulled so the activity no longer holds the bound list view after unbind.
    target.listView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
