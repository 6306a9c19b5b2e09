/*
 * Lets the view-binding library create a Login2Activity_ViewBinding, passing along the finder and
 * the source searched for views.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Login2Activity_ViewBinder implements ViewBinder<Login2Activity> {
  @Override public Unbinder bind(Finder finder, Login2Activity target, Object source) {
    return new Login2Activity_ViewBinding<>(target, finder, source);
  }
}
