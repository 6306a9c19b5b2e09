/*
 * Sets FriendFragment's mListView from the layout when constructed and clears it in unbind. unbind
 * works only once: it nulls target, so a second call throws IllegalStateException.
 */
package com.galtedex.uyudao.ui.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zhl.CBPullRefresh.CBPullRefreshListView;
import com.galtedex.uyudao.R;

/**
 * Binds the friend list. No click handlers.
 */
public class FriendFragment_ViewBinding<T extends FriendFragment> implements Unbinder {
  protected T target;

  public FriendFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if friends_display is missing or is not a
    // CBPullRefreshListView.
    target.mListView = finder.findRequiredViewAsType(source, R.id.friends_display, "field 'mListView'", CBPullRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
