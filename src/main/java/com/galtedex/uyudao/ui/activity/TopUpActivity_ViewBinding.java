/*
 * Connects a TopUpActivity to its layout: the RecyclerView is stored into recyclerView, and a
 * debounced listener on the back view calls backClick. unbind clears the field, detaches the
 * listener and drops the target, and may run only once.
 */
package com.galtedex.uyudao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

/**
 * Binds the top-up list and the back button, which the class names by its number.
 */
public class TopUpActivity_ViewBinding<T extends TopUpActivity> implements Unbinder {
  protected T target;

  private View view2131558876;

  public TopUpActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.topup_list, "field 'recyclerView'", RecyclerView.class);
    // The back view is looked up by this number rather than by an R.id name. The same number names
    // the field that keeps the view for unbind.
    view = finder.findRequiredView(source, 2131558876, "method 'backClick'");
    view2131558876 = view;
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

    target.recyclerView = null;

    view2131558876.setOnClickListener(null);
    view2131558876 = null;

    this.target = null;
  }
}
