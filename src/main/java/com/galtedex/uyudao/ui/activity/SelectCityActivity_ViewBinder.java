/*
 * Supplies the binding step for SelectCityActivity: bind creates a SelectCityActivity_ViewBinding,
 * which looks up the views in its constructor.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectCityActivity_ViewBinder implements ViewBinder<SelectCityActivity> {
  @Override
  public Unbinder bind(Finder finder, SelectCityActivity target, Object source) {
    return new SelectCityActivity_ViewBinding<>(target, finder, source);
  }
}
