/*
 * Links ButterKnife's binder lookup for YudaoFragment to YudaoFragment_ViewBinding, which it
 * builds from the target, finder and source.
 */
package com.galtedex.uyudao.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class YudaoFragment_ViewBinder implements ViewBinder<YudaoFragment> {
  @Override
  public Unbinder bind(Finder finder, YudaoFragment target, Object source) {
    return new YudaoFragment_ViewBinding<>(target, finder, source);
  }
}
