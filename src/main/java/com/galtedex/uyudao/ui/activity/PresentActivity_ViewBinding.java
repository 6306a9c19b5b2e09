/*
 * Connects PresentActivity's layout views to its fields and click handlers. The two title buttons
 * become both fields and click targets (leftBtnClick, rightBtnClick). The header texts and grid
 * are looked up and cast as fields only, and the back view only gets a backClick listener. unbind
 * nulls the fields, detaches the three listeners and then clears target.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class PresentActivity_ViewBinding<T extends PresentActivity> implements Unbinder {
  protected T target;

  private View view2131558800;

  private View view2131558801;

  private View view2131558799;

  public PresentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view fails with a
    // message pointing at both uses.
    view = finder.findRequiredView(source, R.id.present_title_leftbtn, "field 'leftBtn' and method 'leftBtnClick'");
    target.leftBtn = finder.castView(view, R.id.present_title_leftbtn, "field 'leftBtn'", TextView.class);
    view2131558800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.present_title_rightbtn, "field 'rightBtn' and method 'rightBtnClick'");
    target.rightBtn = finder.castView(view, R.id.present_title_rightbtn, "field 'rightBtn'", TextView.class);
    view2131558801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBtnClick();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast; these views get no click listener,
    // so no reference is kept for unbind.
    target.from_text = finder.findRequiredViewAsType(source, R.id.present_from, "field 'from_text'", TextView.class);
    target.explain = finder.findRequiredViewAsType(source, R.id.present_explain, "field 'explain'", TextView.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.present_grid, "field 'gridView'", GridView.class);
    // The back view is not stored on the activity; it is held here only so unbind can detach its
    // listener.
    view = finder.findRequiredView(source, R.id.present_bakc, "method 'backClick'");
    view2131558799 = view;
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
    // Guards against a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to views that no longer belong to a live
    // layout.
    target.leftBtn = null;
    target.rightBtn = null;
    target.from_text = null;
    target.explain = null;
    target.gridView = null;

    view2131558800.setOnClickListener(null);
    view2131558800 = null;
    view2131558801.setOnClickListener(null);
    view2131558801 = null;
    view2131558799.setOnClickListener(null);
    view2131558799 = null;

    this.target = null;
  }
}
