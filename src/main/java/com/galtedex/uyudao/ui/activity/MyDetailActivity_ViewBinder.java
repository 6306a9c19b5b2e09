/*
 * Returns a new MyDetailActivity_ViewBinding for the target, finder and source, as
 * MyDetailActivity's binding entry point.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDetailActivity_ViewBinder implements ViewBinder<MyDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MyDetailActivity target, Object source) {
    return new MyDetailActivity_ViewBinding<>(target, finder, source);
  }
}
