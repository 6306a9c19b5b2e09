/*
 * Binds SelectCityActivity's list and letter selection view into its fields and sends clicks on
 * the title back view to backClick. Only the back view is kept here, since it is the one with a
 * listener to remove. unbind nulls the two fields, detaches that listener and throws if called a
 * second time.
 */
package com.galtedex.uyudao.ui.activity;

import am.widget.selectionview.SelectionView;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class SelectCityActivity_ViewBinding<T extends SelectCityActivity> implements Unbinder {
  protected T target;

  private View titleBackView;

  public SelectCityActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.selectionView = finder.findRequiredViewAsType(source, R.id.selection_sv_selection, "field 'selectionView'", SelectionView.class);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "method 'backClick'");
    titleBackView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, so rapid taps
    // call backClick only once.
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

    target.listView = null;
    target.selectionView = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
