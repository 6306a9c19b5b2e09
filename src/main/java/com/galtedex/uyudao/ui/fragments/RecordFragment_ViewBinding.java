/*
 * Fills RecordFragment's listView and llLoading by view id when constructed, and sets them back to
 * null in unbind. unbind works only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.galtedex.uyudao.ui.fragments;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.zhl.CBPullRefresh.CBPullRefreshListView;

public class RecordFragment_ViewBinding<T extends RecordFragment> implements Unbinder {
  protected T target;

  public RecordFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing view or a view of the wrong type makes this lookup fail, and the error message
    // names the quoted field.
    target.llLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'llLoading'", LinearLayout.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", CBPullRefreshListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llLoading = null;
    target.listView = null;

    this.target = null;
  }
}
