/*
 * Butter Knife binder for YudaoDynamic whose bind returns a YudaoDynamic_ViewBinding, which wires
 * the views and later unbinds them.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class YudaoDynamic_ViewBinder implements ViewBinder<YudaoDynamic> {
  @Override
  public Unbinder bind(Finder finder, YudaoDynamic target, Object source) {
    return new YudaoDynamic_ViewBinding<>(target, finder, source);
  }
}
