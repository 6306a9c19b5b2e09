/*
 * Implements ButterKnife's ViewBinder for ContactFragment by handing the target and source to a
 * new ContactFragment_ViewBinding.
 */
package com.galtedex.uyudao.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactFragment_ViewBinder implements ViewBinder<ContactFragment> {
  @Override public Unbinder bind(Finder finder, ContactFragment target, Object source) {
    return new ContactFragment_ViewBinding<>(target, finder, source);
  }
}
