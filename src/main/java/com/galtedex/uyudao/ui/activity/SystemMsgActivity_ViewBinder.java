/*
 * Butter Knife entry point for SystemMsgActivity. bind only returns a new
 * SystemMsgActivity_ViewBinding, which does every lookup and listener setup.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SystemMsgActivity_ViewBinder implements ViewBinder<SystemMsgActivity> {

  @Override
  public Unbinder bind(final Finder finder, final SystemMsgActivity target, Object source) {
    return new SystemMsgActivity_ViewBinding<>(target, finder, source);
  }
}
