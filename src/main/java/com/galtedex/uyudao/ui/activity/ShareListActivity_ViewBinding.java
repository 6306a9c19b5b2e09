/*
 * Fills ShareListActivity's annotated view fields with views found by id in source, and routes
 * clicks on the back, search, type and date views to the matching activity methods. The four
 * clickable views are kept in fields so that unbind can detach their listeners. unbind may run
 * only once, and afterwards the target's view fields are null.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

public class ShareListActivity_ViewBinding<T extends ShareListActivity> implements Unbinder {
  protected T target;

  private View view2131558865;

  private View view2131558586;

  private View view2131558866;

  private View view2131558868;

  public ShareListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup passes a description naming the field or method, which ButterKnife uses in the
    // exception it raises when a required view is missing or has the wrong type.
    target.selectTypeTv = finder.findRequiredViewAsType(source, R.id.select_type_tv, "field 'selectTypeTv'", TextView.class);
    target.selectTimeTv = finder.findRequiredViewAsType(source, R.id.select_time_tv, "field 'selectTimeTv'", TextView.class);
    target.selectTypeIv = finder.findRequiredViewAsType(source, R.id.select_type_iv, "field 'selectTypeIv'", ImageView.class);
    target.selectTimeIv = finder.findRequiredViewAsType(source, R.id.select_time_iv, "field 'selectTimeIv'", ImageView.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.bill_list_view, "field 'listView'", PullToRefreshListView.class);
    target.billNoData = finder.findRequiredView(source, R.id.bill_no_data, "field 'billNoData'");
    view = finder.findRequiredView(source, R.id.bill_list_back, "method 'backClick'");
    view2131558865 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a quick double tap calls backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bill_search, "method 'searchClick'");
    view2131558586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_type_ll, "method 'selectTypeClick'");
    view2131558866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTypeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_time_ll, "method 'selectTimeClick'");
    view2131558868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTimeClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectTypeTv = null;
    target.selectTimeTv = null;
    target.selectTypeIv = null;
    target.selectTimeIv = null;
    target.listView = null;
    target.billNoData = null;

    // Removing the listeners releases the anonymous listeners, each of which holds a reference to
    // target.
    view2131558865.setOnClickListener(null);
    view2131558865 = null;
    view2131558586.setOnClickListener(null);
    view2131558586 = null;
    view2131558866.setOnClickListener(null);
    view2131558866 = null;
    view2131558868.setOnClickListener(null);
    view2131558868 = null;

    this.target = null;
  }
}
