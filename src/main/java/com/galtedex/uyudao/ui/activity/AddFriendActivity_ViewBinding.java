/*
 * Generated ButterKnife binding for AddFriendActivity. The constructor looks up the required list
 * and image views, writes them into the activity's fields and wires the back button to backClick.
 * unbind reverses this and can be called only once.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class AddFriendActivity_ViewBinding<T extends AddFriendActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View backView;

  public AddFriendActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mListView = finder.findRequiredViewAsType(source, R.id.all_listview, "field 'mListView'", ListView.class);
    target.ljtImg = finder.findRequiredViewAsType(source, R.id.add_activity_lajitong_img, "field 'ljtImg'", ImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.bt_back, "method 'backClick'");
    backView = view;
    // The debouncing listener drops rapid repeat taps before calling backClick.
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
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.ljtImg = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
