/*
 * Creates the RandomCallActivity binding; the returned Unbinder later clears those views and
 * listeners.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RandomCallActivity_ViewBinder implements ViewBinder<RandomCallActivity> {
  @Override public Unbinder bind(Finder finder, RandomCallActivity target, Object source) {
    return new RandomCallActivity_ViewBinding<>(target, finder, source);
  }
}
