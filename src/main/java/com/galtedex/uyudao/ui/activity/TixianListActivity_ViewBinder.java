/*
 * Butter Knife entry point for TixianListActivity. bind only delegates to a new
 * TixianListActivity_ViewBinding built for the given target and source.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TixianListActivity_ViewBinder implements ViewBinder<TixianListActivity> {

  @Override
  public Unbinder bind(final Finder finder, final TixianListActivity target, Object source) {
    return new TixianListActivity_ViewBinding<>(target, finder, source);
  }
}
