/*
 * Butter Knife entry point for UpdateAppActivity: bind creates an UpdateAppActivity_ViewBinding,
 * which looks up the views and is returned as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateAppActivity_ViewBinder implements ViewBinder<UpdateAppActivity> {
  @Override public Unbinder bind(Finder finder, UpdateAppActivity target, Object source) {
    return new UpdateAppActivity_ViewBinding<>(target, finder, source);
  }
}
