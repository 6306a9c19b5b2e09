/*
 * Fills ImpressActivity's six view fields from the source by id, checking each view's type, and
 * makes the titleLeft view call bakc. The activity's view fields stay null until this constructor
 * has run. unbind clears those fields along with the click listener.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;

public class ImpressActivity_ViewBinding<T extends ImpressActivity> implements Unbinder {
  protected T target;

  private View view2131558563;

  public ImpressActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each typed lookup throws when the id is missing or the view has a different type, and the
    // quoted text names the field in that error.
    target.grid = finder.findRequiredViewAsType(source, R.id.impress_grid, "field 'grid'", GridView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.nick_tv, "field 'name'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.head = finder.findRequiredViewAsType(source, R.id.headimg, "field 'head'", RoundedImageView.class);
    target.ratingBar = finder.findRequiredViewAsType(source, R.id.dialog_rating, "field 'ratingBar'", RatingBar.class);
    view = finder.findRequiredView(source, R.id.titleLeft, "method 'bakc'");
    view2131558563 = view;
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
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // the cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grid = null;
    target.content = null;
    target.name = null;
    target.time = null;
    target.head = null;
    target.ratingBar = null;

    view2131558563.setOnClickListener(null);
    view2131558563 = null;

    this.target = null;
  }
}
