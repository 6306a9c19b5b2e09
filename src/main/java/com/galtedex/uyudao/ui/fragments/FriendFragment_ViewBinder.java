/*
 * Lets ButterKnife bind a FriendFragment by creating a FriendFragment_ViewBinding from the target,
 * finder and source.
 */
package com.galtedex.uyudao.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FriendFragment_ViewBinder implements ViewBinder<FriendFragment> {
  @Override
  public Unbinder bind(final Finder finder, final FriendFragment target, Object source) {
    return new FriendFragment_ViewBinding<>(target, finder, source);
  }
}
