/*
 * Binds a CallsettingsActivity by returning a new CallsettingsActivity_ViewBinding, built from
 * target, finder and source, as its Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class CallsettingsActivity_ViewBinder implements ViewBinder<CallsettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, CallsettingsActivity target, Object source) {
    return new CallsettingsActivity_ViewBinding<>(target, finder, source);
  }
}
