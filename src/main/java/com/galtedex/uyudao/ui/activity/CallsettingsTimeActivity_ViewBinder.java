/*
 * Creates a CallsettingsTimeActivity_ViewBinding for the given activity, finder and source, and
 * returns it as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CallsettingsTimeActivity_ViewBinder implements ViewBinder<CallsettingsTimeActivity> {
  @Override
  public Unbinder bind(Finder finder, CallsettingsTimeActivity target, Object source) {
    return new CallsettingsTimeActivity_ViewBinding<>(target, finder, source);
  }
}
