/*
 * ButterKnife binding for BlackNameActivity. The constructor looks up the pull-refresh list into
 * the activity's mListView and wires the back button to backClick through a debouncing listener.
 * unbind reverses both steps and may run only once.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zhl.CBPullRefresh.CBPullRefreshListView;
import com.galtedex.uyudao.R;

/**
 * Binds the black-list view and the back button.
 */
public class BlackNameActivity_ViewBinding<T extends BlackNameActivity> implements Unbinder {
  protected T target;

  private View backView;

  public BlackNameActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mListView = finder.findRequiredViewAsType(source, R.id.black_listview, "field 'mListView'", CBPullRefreshListView.class);
    view = finder.findRequiredView(source, R.id.bt_back, "method 'backClick'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it passed on, so a quick
    // double tap calls backClick once.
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
    // A second unbind finds target null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
