/*
 * Creates the AppraiseActivity_ViewBinding for an activity and returns it as the Unbinder that
 * later releases its bindings.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppraiseActivity_ViewBinder implements ViewBinder<AppraiseActivity> {
  @Override
  public Unbinder bind(Finder finder, AppraiseActivity target, Object source) {
    return new AppraiseActivity_ViewBinding<>(target, finder, source);
  }
}
