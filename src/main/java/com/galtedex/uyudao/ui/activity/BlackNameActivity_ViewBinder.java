/*
 * Creates the BlackNameActivity_ViewBinding for a BlackNameActivity and returns it as the Unbinder
 * that later releases its bindings.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackNameActivity_ViewBinder implements ViewBinder<BlackNameActivity> {
  @Override
  public Unbinder bind(Finder finder, BlackNameActivity target, Object source) {
    return new BlackNameActivity_ViewBinding<>(target, finder, source);
  }
}
