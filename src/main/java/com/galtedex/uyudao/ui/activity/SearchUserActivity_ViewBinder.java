/*
 * Supplies the binding step for SearchUserActivity: bind wraps the activity in a
 * SearchUserActivity_ViewBinding, whose constructor does the view lookups and whose unbind
 * releases them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchUserActivity_ViewBinder implements ViewBinder<SearchUserActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchUserActivity target, Object source) {
    return new SearchUserActivity_ViewBinding<>(target, finder, source);
  }
}
