/*
 * Returns a new PayModeActivity_ViewBinding for the target, finder and source, as
 * PayModeActivity's binding entry point.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayModeActivity_ViewBinder implements ViewBinder<PayModeActivity> {


  @Override public Unbinder bind(Finder finder, PayModeActivity target, Object source) {
    return new PayModeActivity_ViewBinding<>(target, finder, source);
  }
}
