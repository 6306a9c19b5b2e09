/*
 * Butter Knife entry point for UpdateNickNameActivity: bind creates an
 * UpdateNickNameActivity_ViewBinding and returns it as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateNickNameActivity_ViewBinder implements ViewBinder<UpdateNickNameActivity> {
  @Override public Unbinder bind(Finder finder, UpdateNickNameActivity target, Object source) {
    return new UpdateNickNameActivity_ViewBinding<>(target, finder, source);
  }
}
