/*
 * Attaches debouncing click listeners that forward taps on the four entry views to FindFragment's
 * handlers, and removes them on unbind. No fields of the fragment are set, and the views are kept
 * here only so unbind can clear their listeners. unbind may run once: after it the target is null
 * and a second call throws.
 */
package com.galtedex.uyudao.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  private View view2131559055;

  private View view2131559066;

  private View view2131559067;

  private View view2131559068;

  public FindFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted method description if ll_friend is absent, so every
    // entry must be in the layout.
    view = finder.findRequiredView(source, R.id.ll_friend, "method 'friendClick'");
    view2131559055 = view;
    // The listener captures target, so it keeps the fragment reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_near, "method 'nearClick'");
    view2131559066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nearClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "method 'shareClick'");
    view2131559067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_rank, "method 'rankClick'");
    view2131559068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind, so a second call throws rather than dereferencing the
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131559055.setOnClickListener(null);
    view2131559055 = null;
    view2131559066.setOnClickListener(null);
    view2131559066 = null;
    view2131559067.setOnClickListener(null);
    view2131559067 = null;
    view2131559068.setOnClickListener(null);
    view2131559068 = null;

    this.target = null;
  }
}
