/*
 * Lets ButterKnife bind a CertiPhotoActivity by creating the CertiPhotoActivity_ViewBinding whose
 * unbind later releases it.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CertiPhotoActivity_ViewBinder implements ViewBinder<CertiPhotoActivity> {
  @Override
  public Unbinder bind(Finder finder, CertiPhotoActivity target, Object source) {
    return new CertiPhotoActivity_ViewBinding<>(target, finder, source);
  }
}
