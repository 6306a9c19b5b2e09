/*
 * Butter Knife entry point for VideoCallActivity: bind creates a VideoCallActivity_ViewBinding and
 * returns it as the Unbinder.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoCallActivity_ViewBinder implements ViewBinder<VideoCallActivity> {
  @Override public Unbinder bind(Finder finder, VideoCallActivity target, Object source) {
    return new VideoCallActivity_ViewBinding<>(target, finder, source);
  }
}
