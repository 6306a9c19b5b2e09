/*
 * Connects VoiceSignActivity's fields to views in the given source and routes clicks on the record
 * and back views to commitClick and backClick through debouncing listeners. The constructor does
 * every lookup at once and fails through the Finder if a required view is absent. unbind reverses
 * this by clearing the fields and listeners, and it can run only once because a second call
 * throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class VoiceSignActivity_ViewBinding<T extends VoiceSignActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the voicesign_record view so unbind can detach its click listener.
   */
  private View view2131558920;

  /**
   * Holds the back view for the same reason.
   */
  private View view2131558717;

  public VoiceSignActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivBg = finder.findRequiredViewAsType(source, R.id.bg, "field 'ivBg'", ImageView.class);
    // One lookup serves both the field and the click handler, so the view is found first and then
    // cast for the field.
    view = finder.findRequiredView(source, R.id.voicesign_record, "field 'tvRecord' and method 'commitClick'");
    target.tvRecord = finder.castView(view, R.id.voicesign_record, "field 'tvRecord'", TextView.class);
    view2131558920 = view;
    // The debouncing listener filters rapid repeat clicks before calling commitClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitClick();
      }
    });
    target.tvVoice = finder.findRequiredViewAsType(source, R.id.voicesign_commit, "field 'tvVoice'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.voicesign_progress, "field 'progressBar'", ProgressBar.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.voice_timetext, "field 'tvTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131558717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBg = null;
    target.tvRecord = null;
    target.tvVoice = null;
    target.progressBar = null;
    target.tvTime = null;

    view2131558920.setOnClickListener(null);
    view2131558920 = null;
    view2131558717.setOnClickListener(null);
    view2131558717 = null;

    this.target = null;
  }
}
