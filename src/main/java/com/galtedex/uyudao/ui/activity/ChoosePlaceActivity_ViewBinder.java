/*
 * Creates the ChoosePlaceActivity_ViewBinding for a target, binding its views from source and
 * returning the Unbinder that later clears them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChoosePlaceActivity_ViewBinder implements ViewBinder<ChoosePlaceActivity> {
  @Override
  public Unbinder bind(Finder finder, ChoosePlaceActivity target, Object source) {
    return new ChoosePlaceActivity_ViewBinding<>(target, finder, source);
  }
}
