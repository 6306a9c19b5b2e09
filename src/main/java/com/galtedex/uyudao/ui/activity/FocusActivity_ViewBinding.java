/*
 * Connects FocusActivity to its layout by storing the list view and the title text view in the
 * activity and by making the back button call backClick. unbind reverses this, clearing both
 * fields and the listener; calling it twice throws IllegalStateException.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.zhl.CBPullRefresh.CBPullRefreshListView;

public class FocusActivity_ViewBinding<T extends FocusActivity> implements Unbinder {
  protected T target;

  private View view2131559044;

  public FocusActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mListView = finder.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", CBPullRefreshListView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.yudao_black_title_text, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.black_activity_backBtn, "method 'backClick'");
    view2131559044 = view;
    // The debouncing listener filters rapid repeated taps before calling backClick.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.title = null;

    // Detaching the listener releases its captured reference to the activity.
    view2131559044.setOnClickListener(null);
    view2131559044 = null;

    this.target = null;
  }
}
