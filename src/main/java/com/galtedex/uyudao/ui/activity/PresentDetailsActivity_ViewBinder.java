/*
 * Attaches a PresentDetailsActivity to its views by returning a new
 * PresentDetailsActivity_ViewBinding for the given target and source.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PresentDetailsActivity_ViewBinder implements ViewBinder<PresentDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, PresentDetailsActivity target, Object source) {
    return new PresentDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
