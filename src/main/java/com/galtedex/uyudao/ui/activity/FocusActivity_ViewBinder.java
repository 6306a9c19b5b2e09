/*
 * Creates a FocusActivity_ViewBinding for the given activity; the binding's constructor does the
 * view lookups and the returned Unbinder undoes them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FocusActivity_ViewBinder implements ViewBinder<FocusActivity> {
  @Override
  public Unbinder bind(Finder finder, FocusActivity target, Object source) {
    return new FocusActivity_ViewBinding<>(target, finder, source);
  }
}
