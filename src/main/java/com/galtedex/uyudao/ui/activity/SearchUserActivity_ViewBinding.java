/*
 * Wires SearchUserActivity's views. The constructor looks up the user list, the search button and
 * the search bar in source, stores them in the activity's fields, and routes search button clicks
 * to searchClick. The button view is also kept here so unbind can detach its listener. unbind then
 * nulls everything and can run only once.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.SearchView;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

public class SearchUserActivity_ViewBinding<T extends SearchUserActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener after target's own fields are cleared.
   */
  private View searchBtnView;

  public SearchUserActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mListView = finder.findRequiredViewAsType(source, R.id.nick_user_list, "field 'mListView'", PullToRefreshListView.class);
    View view;
    // One lookup serves both the searchBtn field and the click handler; if the view is missing,
    // the lookup fails instead of returning null.
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'searchClick'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'", Button.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    target.searchEdit = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'searchEdit'", SearchView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.searchBtn = null;
    target.searchEdit = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;

    this.target = null;
  }
}
