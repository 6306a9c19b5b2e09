/*
 * Wires a DynamicFragment's view fields and click handlers to views looked up by id in a source
 * object, and undoes that wiring on unbind. The constructor finds each required view through the
 * Finder and casts it to the field's type. Clickable views get a debouncing listener that forwards
 * to a fragment method, and they are kept in private fields so unbind can detach those listeners.
 * unbind may run only once: it nulls the fragment's fields, clears the listeners, then drops the
 * target, and a second call throws.
 */
package com.galtedex.uyudao.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

public class DynamicFragment_ViewBinding<T extends DynamicFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Views that got click listeners are held here so unbind can remove those listeners; the
   * title_right view has no field on the target and is reachable only through one of these.
   */
  private View view2131559061;

  private View view2131559062;

  private View view2131559063;

  private View view2131558715;

  private View view2131558592;

  public DynamicFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each findRequired call fails with the quoted description if the id is absent from source, so
    // every one of these views must exist in the inflated layout.
    target.llLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'llLoading'", LinearLayout.class);
    // One lookup serves both the field and the click handler, and the description names both uses
    // so a missing view reports each of them.
    view = finder.findRequiredView(source, R.id.dynamic_fragment_left_slidmenu, "field 'titleLeft' and method 'selectorClick'");
    target.titleLeft = finder.castView(view, R.id.dynamic_fragment_left_slidmenu, "field 'titleLeft'", ImageView.class);
    view2131559061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // selectorClick is the only handler here that receives the clicked view; the others take
        // no arguments.
        target.selectorClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_title_leftbtn, "field 'leftBut' and method 'leftBtClick'");
    target.leftBut = finder.castView(view, R.id.fragment_title_leftbtn, "field 'leftBut'", TextView.class);
    view2131559062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBtClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_title_rightbtn, "field 'rightBut' and method 'rightBtClick'");
    target.rightBut = finder.castView(view, R.id.fragment_title_rightbtn, "field 'rightBut'", TextView.class);
    view2131559063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBtClick();
      }
    });
    target.refreshListView = finder.findRequiredViewAsType(source, R.id.dynamic_list, "field 'refreshListView'", PullToRefreshListView.class);
    view = finder.findRequiredView(source, R.id.dynamic_empty, "field 'llEmpty' and method 'findClick'");
    target.llEmpty = finder.castView(view, R.id.dynamic_empty, "field 'llEmpty'", LinearLayout.class);
    view2131558715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findClick();
      }
    });
    target.text1 = finder.findRequiredViewAsType(source, R.id.dynamic_null_1, "field 'text1'", TextView.class);
    target.text2 = finder.findRequiredViewAsType(source, R.id.dynamic_null_2, "field 'text2'", TextView.class);
    target.text3 = finder.findRequiredViewAsType(source, R.id.dynamic_null_3, "field 'text3'", TextView.class);
    target.flContent = finder.findRequiredViewAsType(source, R.id.dynamic_content_root, "field 'flContent'", FrameLayout.class);
    // This view is bound for its click handler only, so no field on the fragment is set.
    view = finder.findRequiredView(source, R.id.title_right, "method 'menuClick'");
    view2131558592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is copied to a local and checked, so a second unbind throws instead of failing on
    // the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these references leaves the fragment holding no views from this binding after
    // unbind.
    target.llLoading = null;
    target.titleLeft = null;
    target.leftBut = null;
    target.rightBut = null;
    target.refreshListView = null;
    target.llEmpty = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.flContent = null;

    // Removing each listener matters because the anonymous listeners capture target and would
    // otherwise keep the fragment reachable from its views.
    view2131559061.setOnClickListener(null);
    view2131559061 = null;
    view2131559062.setOnClickListener(null);
    view2131559062 = null;
    view2131559063.setOnClickListener(null);
    view2131559063 = null;
    view2131558715.setOnClickListener(null);
    view2131558715 = null;
    view2131558592.setOnClickListener(null);
    view2131558592 = null;

    this.target = null;
  }
}
