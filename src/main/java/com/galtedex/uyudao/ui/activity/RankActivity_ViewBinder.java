/*
 * Creates the RankActivity binding, whose Unbinder later clears those views and listeners.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RankActivity_ViewBinder implements ViewBinder<RankActivity> {
  @Override public Unbinder bind(Finder finder, RankActivity target, Object source) {
    return new RankActivity_ViewBinding<>(target, finder, source);
  }
}
