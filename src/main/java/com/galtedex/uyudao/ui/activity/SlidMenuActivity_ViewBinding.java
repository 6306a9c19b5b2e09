/*
 * Assigns the activity's four tab TextViews, the tag TextView and the HomeViewPager from the
 * layout when it is constructed, and nulls them again on unbind. The binder only works on the
 * target it holds, so unbind can run once per binding.
 */
package com.galtedex.uyudao.ui.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.HomeViewPager;

public class SlidMenuActivity_ViewBinding<T extends SlidMenuActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or the view is not of the given class, so
   * construction fails rather than leaving a field null.
   */
  public SlidMenuActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivYudao = finder.findRequiredViewAsType(source, R.id.tab_yudao, "field 'ivYudao'", TextView.class);
    target.ivFind = finder.findRequiredViewAsType(source, R.id.tab_find, "field 'ivFind'", TextView.class);
    target.ivMessage = finder.findRequiredViewAsType(source, R.id.tab_message, "field 'ivMessage'", TextView.class);
    target.ivMine = finder.findRequiredViewAsType(source, R.id.tab_mine, "field 'ivMine'", TextView.class);
    target.tagImg = finder.findRequiredViewAsType(source, R.id.slid_tag_img, "field 'tagImg'", TextView.class);
    target.homeViewPager = finder.findRequiredViewAsType(source, R.id.home_pager, "field 'homeViewPager'", HomeViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A cleared target marks a binding already undone, so a second unbind fails loudly instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivYudao = null;
    target.ivFind = null;
    target.ivMessage = null;
    target.ivMine = null;
    target.tagImg = null;
    target.homeViewPager = null;

    // Dropping the reference releases the activity and makes any later unbind call throw.
    this.target = null;
  }
}
