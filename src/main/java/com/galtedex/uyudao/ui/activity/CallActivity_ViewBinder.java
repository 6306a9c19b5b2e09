/*
 * Creates the CallActivity_ViewBinding for a CallActivity and returns it as the Unbinder that
 * later releases its bindings.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CallActivity_ViewBinder implements ViewBinder<CallActivity> {
  @Override
  public Unbinder bind(Finder finder, CallActivity target, Object source) {
    return new CallActivity_ViewBinding<>(target, finder, source);
  }
}
