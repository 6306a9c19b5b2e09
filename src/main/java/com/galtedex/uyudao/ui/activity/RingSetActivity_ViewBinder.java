/*
 * Butter Knife entry point for RingSetActivity: bind creates a RingSetActivity_ViewBinding that
 * attaches the activity's views and clicks.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class RingSetActivity_ViewBinder implements ViewBinder<RingSetActivity> {
  @Override public Unbinder bind(Finder finder, RingSetActivity target, Object source) {
    return new RingSetActivity_ViewBinding<>(target, finder, source);
  }
}
