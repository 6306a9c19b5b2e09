/*
 * Butter Knife entry point for UpdateMyselfDiscribtionsActivity: bind creates its _ViewBinding
 * counterpart, which does the view lookups and serves as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateMyselfDiscribtionsActivity_ViewBinder implements ViewBinder<UpdateMyselfDiscribtionsActivity> {
  @Override public Unbinder bind(Finder finder, UpdateMyselfDiscribtionsActivity target,
      Object source) {
    return new UpdateMyselfDiscribtionsActivity_ViewBinding<>(target, finder, source);
  }
}
