package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife looks up this binder for SuperActivity and delegates to SuperActivity_ViewBinding,
 * which fills the views and returns the Unbinder.
 */
public final class SuperActivity_ViewBinder implements ViewBinder<SuperActivity> {
  @Override public Unbinder bind(Finder finder, SuperActivity target, Object source) {
    return new SuperActivity_ViewBinding<>(target, finder, source);
  }
}
