/*
 * Creates the DepositActivity_ViewBinding for a target, binding its views from source and
 * returning the Unbinder that clears them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DepositActivity_ViewBinder implements ViewBinder<DepositActivity> {
  @Override
  public Unbinder bind(Finder finder, DepositActivity target, Object source) {
    return new DepositActivity_ViewBinding<>(target, finder, source);
  }
}
