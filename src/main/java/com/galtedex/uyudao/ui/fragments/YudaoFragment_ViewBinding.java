/*
 * Sets YudaoFragment's grid and loading fields from the layout and routes three buttons to
 * listBtClick, rankClick and randomClick. Each button is kept in a field so unbind can detach its
 * listener. unbind clears fields and listeners once, and a second call throws because target has
 * been nulled.
 */
package com.galtedex.uyudao.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshGridView;

/**
 * Binds the user grid and the loading view, and the search, rank and random-call buttons.
 */
public class YudaoFragment_ViewBinding<T extends YudaoFragment> implements Unbinder {
  protected T target;

  private View findUserView;

  private View findRankView;

  private View findBoyView;

  public YudaoFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.gridrefreshView = finder.findRequiredViewAsType(source, R.id.pull_refresh_grid, "field 'gridrefreshView'", PullToRefreshGridView.class);
    target.llLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'llLoading'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.iv_find_user, "method 'listBtClick'");
    findUserView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the final target parameter, not the field, so it would still reach
        // the fragment after unbind; detaching it in unbind is what stops that.
        target.listBtClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_find_rank, "method 'rankClick'");
    findRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_find_boy, "method 'randomClick'");
    findBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.randomClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridrefreshView = null;
    target.llLoading = null;

    // The listeners are detached before the view fields are nulled, because these fields are the
    // only handle on the buttons.
    findUserView.setOnClickListener(null);
    findUserView = null;
    findRankView.setOnClickListener(null);
    findRankView = null;
    findBoyView.setOnClickListener(null);
    findBoyView = null;

    this.target = null;
  }
}
