/*
 * Butter Knife entry point for TopUpActivity. bind just returns a new TopUpActivity_ViewBinding
 * for the given target and source.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopUpActivity_ViewBinder implements ViewBinder<TopUpActivity> {

  @Override
  public Unbinder bind(final Finder finder, final TopUpActivity target, Object source) {
    return new TopUpActivity_ViewBinding<>(target, finder, source);
  }
}
