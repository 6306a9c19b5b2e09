/*
 * Creates a PresentActivity_ViewBinding for the target with the given finder and source.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PresentActivity_ViewBinder implements ViewBinder<PresentActivity> {
  @Override
  public Unbinder bind(Finder finder, PresentActivity target, Object source) {
    return new PresentActivity_ViewBinding<>(target, finder, source);
  }
}
