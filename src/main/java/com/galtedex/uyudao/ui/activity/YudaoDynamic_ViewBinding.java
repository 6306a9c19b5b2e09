/*
 * Wires a YudaoDynamic's views from a Finder lookup and later clears them again. The constructor
 * fills target.name, mViewStub and refreshListView by resource id, and attaches a debounced
 * listener that calls backClick. unbind nulls those same fields and detaches the listener. A
 * binding can be unbound only once: a second call throws because target is already null.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

public class YudaoDynamic_ViewBinding<T extends YudaoDynamic> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View titleBackView;

  public YudaoDynamic_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.dyudao_dynamic_name, "field 'name'", TextView.class);
    target.mViewStub = finder.findRequiredView(source, R.id.dynamic_empty, "field 'mViewStub'");
    target.refreshListView = finder.findRequiredViewAsType(source, R.id.dynamic_list, "field 'refreshListView'", PullToRefreshListView.class);
    View view;
    // findRequiredView fails when the id is absent, so the back view always exists once the
    // constructor returns.
    view = finder.findRequiredView(source, R.id.yudao_dynamic_title_back, "method 'backClick'");
    titleBackView = view;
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

    target.name = null;
    target.mViewStub = null;
    target.refreshListView = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
