/*
 * Wires SystemMsgActivity's views. The constructor looks up the list and clear views by id, stores
 * them in the activity's fields and attaches debounced click listeners that call clearClick and
 * backClick. unbind undoes all of this and may run only once per binding.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class SystemMsgActivity_ViewBinding<T extends SystemMsgActivity> implements Unbinder {

  protected T target;

  private View clearClickView;
  private View backClickView;

  public SystemMsgActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.refreshListView = finder.findRequiredViewAsType(source, R.id.sysmsg_listview, "field 'refreshListView'", ListView.class);
    // A single view is both the tvClear field and the clearClick target, so it is looked up once
    // and then cast and wired.
    view = finder.findRequiredView(source, R.id.record_fragment_lajitong_img, "field 'tvClear' and method 'clearClick'");
    target.tvClear = finder.castView(view, R.id.record_fragment_lajitong_img, "field 'tvClear'", TextView.class);
    clearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_back, "method 'backClick'");
    backClickView = view;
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
    // target is nulled at the end of unbind, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshListView = null;
    target.tvClear = null;

    clearClickView.setOnClickListener(null);
    clearClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;

    this.target = null;
  }
}
