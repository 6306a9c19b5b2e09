/*
 * Generated ButterKnife entry point that creates the view binding for AlipayActivity and returns
 * it as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlipayActivity_ViewBinder implements ViewBinder<AlipayActivity> {
  @Override public Unbinder bind(Finder finder, AlipayActivity target, Object source) {
    return new AlipayActivity_ViewBinding<>(target, finder, source);
  }
}
