/*
 * Connects an activity's view fields to views looked up from a source object through Butter
 * Knife's Finder, and routes clicks on the title-left view to the activity's bakc method. The
 * constructor does all the lookups and wiring. unbind later clears the fields and the listener,
 * and it may succeed only once per binding.
 */
package com.galtedex.uyudao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.NoScrollListview;

public class AppraiseActivity_ViewBinding<T extends AppraiseActivity> implements Unbinder {
  /**
   * Holds the target until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener set on this view.
   */
  private View titleLeftView;

  public AppraiseActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source or the view is not the given
    // class; the quoted text names the field or method in that error.
    target.head = finder.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.head_back = finder.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
    target.rengzheng = finder.findRequiredViewAsType(source, R.id.rengzheng, "field 'rengzheng'", ImageView.class);
    target.nick = finder.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.m_num = finder.findRequiredViewAsType(source, R.id.m_num, "field 'm_num'", TextView.class);
    target.m_snum = finder.findRequiredViewAsType(source, R.id.m_snum, "field 'm_snum'", TextView.class);
    target.w_num = finder.findRequiredViewAsType(source, R.id.w_num, "field 'w_num'", TextView.class);
    target.w_snum = finder.findRequiredViewAsType(source, R.id.w_snum, "field 'w_snum'", TextView.class);
    target.d_num = finder.findRequiredViewAsType(source, R.id.d_num, "field 'd_num'", TextView.class);
    target.d_snum = finder.findRequiredViewAsType(source, R.id.d_snum, "field 'd_snum'", TextView.class);
    target.grid = finder.findRequiredViewAsType(source, R.id.appraise_grid, "field 'grid'", RecyclerView.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", NoScrollListview.class);
    view = finder.findRequiredView(source, R.id.titleLeft, "method 'bakc'");
    titleLeftView = view;
    // The debouncing listener ignores clicks arriving before the main thread's next pass, so a
    // quick double tap calls bakc once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bakc();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here instead of silently touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.head = null;
    target.head_back = null;
    target.rengzheng = null;
    target.nick = null;
    target.m_num = null;
    target.m_snum = null;
    target.w_num = null;
    target.w_snum = null;
    target.d_num = null;
    target.d_snum = null;
    target.grid = null;
    target.listView = null;

    // Removing the listener drops the anonymous class's reference to target, so this view no
    // longer keeps the activity reachable.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;

    this.target = null;
  }
}
