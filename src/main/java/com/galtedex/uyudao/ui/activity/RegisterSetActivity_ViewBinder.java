/*
 * Binder whose bind method creates a RegisterSetActivity_ViewBinding for the target, which does
 * all view lookup and listener setup.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterSetActivity_ViewBinder implements ViewBinder<RegisterSetActivity> {
  @Override public Unbinder bind(Finder finder, RegisterSetActivity target, Object source) {
    return new RegisterSetActivity_ViewBinding<>(target, finder, source);
  }
}
