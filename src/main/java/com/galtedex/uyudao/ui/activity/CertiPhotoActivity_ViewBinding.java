/*
 * Connects the photo-certification screen's views to its activity. The constructor looks up each
 * required view by id, stores the button, image and two text views on the target's fields, and
 * attaches debouncing click listeners that call the activity's handlers. unbind reverses this by
 * nulling those fields, detaching every listener and dropping the views kept here. Because unbind
 * clears target at its end, a second call throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;

public class CertiPhotoActivity_ViewBinding<T extends CertiPhotoActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener later.
   */
  private View view2131558633;

  private View view2131558635;

  private View view2131558530;

  private View view2131558592;

  public CertiPhotoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.autodyne_next, "field 'btNext' and method 'nextClick'");
    target.btNext = finder.castView(view, R.id.autodyne_next, "field 'btNext'", Button.class);
    view2131558633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.autodyne_img, "field 'imageView' and method 'imgClick'");
    target.imageView = finder.castView(view, R.id.autodyne_img, "field 'imageView'", RoundedImageView.class);
    view2131558635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgClick();
      }
    });
    target.textView = finder.findRequiredViewAsType(source, R.id.autodyne_info, "field 'textView'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // The back and right title views get only a click handler and are not stored on the target.
    view = finder.findRequiredView(source, R.id.bt_back, "method 'backClick'");
    view2131558530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "method 'rightClick'");
    view2131558592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btNext = null;
    target.imageView = null;
    target.textView = null;
    target.tvTitle = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    view2131558633.setOnClickListener(null);
    view2131558633 = null;
    view2131558635.setOnClickListener(null);
    view2131558635 = null;
    view2131558530.setOnClickListener(null);
    view2131558530 = null;
    view2131558592.setOnClickListener(null);
    view2131558592 = null;

    this.target = null;
  }
}
