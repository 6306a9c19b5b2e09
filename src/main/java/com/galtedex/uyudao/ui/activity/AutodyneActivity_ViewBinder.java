/*
 * Butter Knife binder for AutodyneActivity: bind passes target, finder and source to
 * AutodyneActivity_ViewBinding and returns it as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AutodyneActivity_ViewBinder implements ViewBinder<AutodyneActivity> {
  @Override public Unbinder bind(Finder finder, AutodyneActivity target, Object source) {
    return new AutodyneActivity_ViewBinding<>(target, finder, source);
  }
}
