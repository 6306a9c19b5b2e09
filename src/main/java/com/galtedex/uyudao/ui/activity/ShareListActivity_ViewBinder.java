/*
 * Binds a ShareListActivity by creating ShareListActivity_ViewBinding, which does all view
 * lookups; the returned Unbinder undoes them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareListActivity_ViewBinder implements ViewBinder<ShareListActivity> {
  @Override
  public Unbinder bind(Finder finder, ShareListActivity target, Object source) {
    return new ShareListActivity_ViewBinding<>(target, finder, source);
  }
}
