/*
 * Butter Knife binder that builds CertiVideoActivity's view binding for the given target and
 * source and returns it as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CertiVideoActivity_ViewBinder implements ViewBinder<CertiVideoActivity> {
  @Override
  public Unbinder bind(Finder finder, CertiVideoActivity target, Object source) {
    return new CertiVideoActivity_ViewBinding<>(target, finder, source);
  }
}
