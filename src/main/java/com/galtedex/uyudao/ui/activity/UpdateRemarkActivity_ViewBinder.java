/*
 * Butter Knife entry point for UpdateRemarkActivity: bind creates an
 * UpdateRemarkActivity_ViewBinding and returns it as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateRemarkActivity_ViewBinder implements ViewBinder<UpdateRemarkActivity> {
  @Override public Unbinder bind(Finder finder, UpdateRemarkActivity target, Object source) {
    return new UpdateRemarkActivity_ViewBinding<>(target, finder, source);
  }
}
