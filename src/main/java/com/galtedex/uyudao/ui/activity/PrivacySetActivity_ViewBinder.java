/*
 * Attaches a PrivacySetActivity to its views by returning a new PrivacySetActivity_ViewBinding for
 * the given target and source.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrivacySetActivity_ViewBinder implements ViewBinder<PrivacySetActivity> {
  @Override
  public Unbinder bind(Finder finder, PrivacySetActivity target, Object source) {
    return new PrivacySetActivity_ViewBinding<>(target, finder, source);
  }
}
