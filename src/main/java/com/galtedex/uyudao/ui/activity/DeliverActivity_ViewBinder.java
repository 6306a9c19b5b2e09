/*
 * Creates the DeliverActivity_ViewBinding for a target, binding its views from source and
 * returning the Unbinder that clears them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliverActivity_ViewBinder implements ViewBinder<DeliverActivity> {
  @Override
  public Unbinder bind(Finder finder, DeliverActivity target, Object source) {
    return new DeliverActivity_ViewBinding<>(target, finder, source);
  }
}
