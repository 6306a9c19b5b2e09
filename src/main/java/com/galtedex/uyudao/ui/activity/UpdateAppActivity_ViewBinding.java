/*
 * Finds the four views of UpdateAppActivity by id and assigns them to the activity's fields. It
 * routes cancel-button clicks to cancelClick through a debouncing listener. unbind undoes this
 * exactly once: it nulls the fields, detaches the listener and drops the target, so a second call
 * throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class UpdateAppActivity_ViewBinding<T extends UpdateAppActivity> implements Unbinder {
  protected T target;

  private View cancelView;

  public UpdateAppActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mBar = finder.findRequiredViewAsType(source, R.id.n_progress, "field 'mBar'", ProgressBar.class);
    // The cancel button is both a field and a click target. It is found once, cast for the field,
    // and kept in cancelView so unbind can remove its listener.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelClick'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    target.tvtitle = finder.findRequiredViewAsType(source, R.id.progree_title, "field 'tvtitle'", TextView.class);
    target.tvProgress = finder.findRequiredViewAsType(source, R.id.progres_text, "field 'tvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBar = null;
    target.cancelBtn = null;
    target.tvtitle = null;
    target.tvProgress = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
