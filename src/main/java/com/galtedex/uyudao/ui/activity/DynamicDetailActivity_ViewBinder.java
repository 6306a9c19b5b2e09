/*
 * Butter Knife entry point for DynamicDetailActivity: bind creates a
 * DynamicDetailActivity_ViewBinding for the given target, finder and source, and returns it as the
 * Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicDetailActivity_ViewBinder implements ViewBinder<DynamicDetailActivity> {
  @Override
  public Unbinder bind(final Finder finder, final DynamicDetailActivity target, Object source) {
    return new DynamicDetailActivity_ViewBinding<>(target, finder, source);
  }
}
