/*
 * Generated ButterKnife entry point that creates the view binding for AddFriendActivity and
 * returns it as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFriendActivity_ViewBinder implements ViewBinder<AddFriendActivity> {
  @Override public Unbinder bind(Finder finder, AddFriendActivity target, Object source) {
    return new AddFriendActivity_ViewBinding<>(target, finder, source);
  }
}
