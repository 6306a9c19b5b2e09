/*
 * Butter Knife entry point for TranspondActivity: bind creates a TranspondActivity_ViewBinding and
 * returns it as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TranspondActivity_ViewBinder implements ViewBinder<TranspondActivity> {
  @Override public Unbinder bind(Finder finder, TranspondActivity target, Object source) {
    return new TranspondActivity_ViewBinding<>(target, finder, source);
  }
}
