/*
 * Lets Butter Knife bind a RecordFragment by creating a RecordFragment_ViewBinding for it from the
 * given source.
 */
package com.galtedex.uyudao.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordFragment_ViewBinder implements ViewBinder<RecordFragment> {
  @Override public Unbinder bind(Finder finder, RecordFragment target, Object source) {
    return new RecordFragment_ViewBinding<>(target, finder, source);
  }
}
