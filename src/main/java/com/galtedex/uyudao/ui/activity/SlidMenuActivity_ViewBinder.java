/*
 * ButterKnife looks up this binder for SlidMenuActivity, and it hands view binding to
 * SlidMenuActivity_ViewBinding, which it returns as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SlidMenuActivity_ViewBinder implements ViewBinder<SlidMenuActivity> {
  @Override public Unbinder bind(Finder finder, SlidMenuActivity target, Object source) {
    return new SlidMenuActivity_ViewBinding<>(target, finder, source);
  }
}
