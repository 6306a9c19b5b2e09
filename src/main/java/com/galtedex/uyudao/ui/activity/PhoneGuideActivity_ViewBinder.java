/*
 * Creates the PhoneGuideActivity_ViewBinding for a target, so binding a PhoneGuideActivity returns
 * an Unbinder that later releases its six click listeners.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhoneGuideActivity_ViewBinder implements ViewBinder<PhoneGuideActivity> {
  @Override
  public Unbinder bind(Finder finder, PhoneGuideActivity target, Object source) {
    return new PhoneGuideActivity_ViewBinding<>(target, finder, source);
  }
}
