/*
 * Lets ButterKnife bind a CertiPhoneActivity by creating the CertiPhoneActivity_ViewBinding whose
 * unbind later releases it.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CertiPhoneActivity_ViewBinder implements ViewBinder<CertiPhoneActivity> {
  @Override
  public Unbinder bind(Finder finder, CertiPhoneActivity target, Object source) {
    return new CertiPhoneActivity_ViewBinding<>(target, finder, source);
  }
}
