/*
 * Creates a VoiceSignActivity_ViewBinding for the target activity and source, and returns it as
 * the Unbinder that later clears those bindings.
 */
package com.galtedex.uyudao.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoiceSignActivity_ViewBinder implements ViewBinder<VoiceSignActivity> {
  @Override
  public Unbinder bind(Finder finder, VoiceSignActivity target, Object source) {
    return new VoiceSignActivity_ViewBinding<>(target, finder, source);
  }
}
