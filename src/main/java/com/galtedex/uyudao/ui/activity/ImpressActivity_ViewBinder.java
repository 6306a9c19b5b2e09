/*
 * Creates an ImpressActivity_ViewBinding for the given activity; the binding fills its view fields
 * and the returned Unbinder clears them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImpressActivity_ViewBinder implements ViewBinder<ImpressActivity> {
  @Override
  public Unbinder bind(Finder finder, ImpressActivity target, Object source) {
    return new ImpressActivity_ViewBinding<>(target, finder, source);
  }
}
