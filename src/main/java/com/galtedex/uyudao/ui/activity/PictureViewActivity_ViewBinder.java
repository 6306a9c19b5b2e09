/*
 * Creates a PictureViewActivity_ViewBinding for the target, passing along the finder and the
 * source view root.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureViewActivity_ViewBinder implements ViewBinder<PictureViewActivity> {
  @Override
  public Unbinder bind(Finder finder, PictureViewActivity target, Object source) {
    return new PictureViewActivity_ViewBinding<>(target, finder, source);
  }
}
