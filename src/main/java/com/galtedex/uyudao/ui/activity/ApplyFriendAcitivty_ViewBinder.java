/*
 * Creates an ApplyFriendAcitivty_ViewBinding for the given activity and source, returning it as
 * the Unbinder that later releases the bindings.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ApplyFriendAcitivty_ViewBinder implements ViewBinder<ApplyFriendAcitivty> {
  @Override
  public Unbinder bind(Finder finder, ApplyFriendAcitivty target, Object source) {
    return new ApplyFriendAcitivty_ViewBinding<>(target, finder, source);
  }
}
