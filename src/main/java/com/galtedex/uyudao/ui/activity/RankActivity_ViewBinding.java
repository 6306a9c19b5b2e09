/*
 * Finds RankActivity's required views and fills its indicator, viewPager, tvDay, tvWeek and tvAll
 * fields. It attaches debounced click listeners that call dayClick, weekClick, totleClick and
 * backClick. The binding keeps the target and the four clicked views so that unbind can detach the
 * listeners and null every field. Once target has been cleared, a second unbind throws
 * IllegalStateException.
 */
package com.galtedex.uyudao.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.galtedex.uyudao.R;

public class RankActivity_ViewBinding<T extends RankActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These four fields hold the clicked views only so that unbind can remove their listeners.
   */
  private View view2131558839;

  private View view2131558840;

  private View view2131558841;

  private View view2131558838;

  public RankActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", FixedIndicatorView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // Each period tab is looked up once and then cast, because the same view is both a TextView
    // field and the source of a click handler.
    view = finder.findRequiredView(source, R.id.rank_day, "field 'tvDay' and method 'dayClick'");
    target.tvDay = finder.castView(view, R.id.rank_day, "field 'tvDay'", TextView.class);
    view2131558839 = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, so the same period is not requested twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dayClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rank_week, "field 'tvWeek' and method 'weekClick'");
    target.tvWeek = finder.castView(view, R.id.rank_week, "field 'tvWeek'", TextView.class);
    view2131558840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rank_totle, "field 'tvAll' and method 'totleClick'");
    target.tvAll = finder.castView(view, R.id.rank_totle, "field 'tvAll'", TextView.class);
    view2131558841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.totleClick();
      }
    });
    // The back button has no field; only its listener and the view reference are kept.
    view = finder.findRequiredView(source, R.id.rank_list_backbtn, "method 'backClick'");
    view2131558838 = view;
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
    // Guards against a second unbind, after all references have already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indicator = null;
    target.viewPager = null;
    target.tvDay = null;
    target.tvWeek = null;
    target.tvAll = null;

    // Each listener is detached before its reference is dropped, so a tab view that outlives the
    // activity no longer calls into it.
    view2131558839.setOnClickListener(null);
    view2131558839 = null;
    view2131558840.setOnClickListener(null);
    view2131558840 = null;
    view2131558841.setOnClickListener(null);
    view2131558841 = null;
    view2131558838.setOnClickListener(null);
    view2131558838 = null;

    this.target = null;
  }
}
