/*
 * Creates a PointMapActivity_ViewBinding for the target with the given finder and source.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PointMapActivity_ViewBinder implements ViewBinder<PointMapActivity> {
  @Override
  public Unbinder bind(Finder finder, PointMapActivity target, Object source) {
    return new PointMapActivity_ViewBinding<>(target, finder, source);
  }
}
