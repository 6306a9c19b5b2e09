/*
 * Connects PictureViewActivity's layout views to its fields and click handlers. The constructor
 * looks up the delete and back views, stores the delete image in ivDetele, and routes clicks to
 * deleteClick and backClick. unbind reverses each of these steps.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class PictureViewActivity_ViewBinding<T extends PictureViewActivity> implements Unbinder {
  protected T target;

  private View view2131558794;

  private View view2131558793;

  public PictureViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method if the layout lacks
    // the view, so a missing id surfaces at bind time.
    view = finder.findRequiredView(source, R.id.picture_delete, "field 'ivDetele' and method 'deleteClick'");
    target.ivDetele = finder.castView(view, R.id.picture_delete, "field 'ivDetele'", ImageView.class);
    view2131558794 = view;
    // The debouncing listener suppresses rapid repeat clicks, so one double tap does not start two
    // deletes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.picture_back, "method 'backClick'");
    view2131558793 = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDetele = null;

    // Detaching the listeners stops the views from calling into a finished activity.
    view2131558794.setOnClickListener(null);
    view2131558794 = null;
    view2131558793.setOnClickListener(null);
    view2131558793 = null;

    this.target = null;
  }
}
