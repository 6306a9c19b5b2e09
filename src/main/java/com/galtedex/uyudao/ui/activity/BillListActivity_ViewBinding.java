/*
 * Finds the filter labels, bill list, empty view, back button and search button of a
 * BillListActivity. It fills the activity's view fields and forwards clicks to its handler methods
 * through debouncing listeners. unbind clears those fields and listeners, and it fails if called a
 * second time.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

public class BillListActivity_ViewBinding<T extends BillListActivity> implements Unbinder {
  /**
   * Nulled by unbind. A null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach this view's listener. The other view fields do the same for
   * their views.
   */
  private View view2131558584;

  private View view2131558585;

  private View view2131558530;

  private View view2131558586;

  public BillListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.select_type_tv, "field 'selectTypeTv' and method 'selectTypeClick'");
    target.selectTypeTv = finder.castView(view, R.id.select_type_tv, "field 'selectTypeTv'", TextView.class);
    view2131558584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTypeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_time_tv, "field 'selectTimeTv' and method 'selectTimeClick'");
    target.selectTimeTv = finder.castView(view, R.id.select_time_tv, "field 'selectTimeTv'", TextView.class);
    view2131558585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTimeClick();
      }
    });
    target.refreshListView = finder.findRequiredViewAsType(source, R.id.bill_list_view, "field 'refreshListView'", PullToRefreshListView.class);
    // billNoData is bound as a plain View, so no cast is needed.
    target.billNoData = finder.findRequiredView(source, R.id.bill_no_data, "field 'billNoData'");
    view = finder.findRequiredView(source, R.id.bt_back, "method 'backClick'");
    view2131558530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // The search button, like the back button, gets only a click handler and no field.
    view = finder.findRequiredView(source, R.id.bill_search, "method 'searchClick'");
    view2131558586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectTypeTv = null;
    target.selectTimeTv = null;
    target.refreshListView = null;
    target.billNoData = null;

    // Each listener is removed before its reference is dropped, so the views stop referring to the
    // activity after unbind.
    view2131558584.setOnClickListener(null);
    view2131558584 = null;
    view2131558585.setOnClickListener(null);
    view2131558585 = null;
    view2131558530.setOnClickListener(null);
    view2131558530 = null;
    view2131558586.setOnClickListener(null);
    view2131558586 = null;

    this.target = null;
  }
}
