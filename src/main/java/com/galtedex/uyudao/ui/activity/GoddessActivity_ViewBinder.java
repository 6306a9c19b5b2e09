/*
 * Creates a GoddessActivity_ViewBinding for the given activity; the binding attaches the click
 * handlers and the returned Unbinder removes them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoddessActivity_ViewBinder implements ViewBinder<GoddessActivity> {
  @Override
  public Unbinder bind(Finder finder, GoddessActivity target, Object source) {
    return new GoddessActivity_ViewBinding<>(target, finder, source);
  }
}
