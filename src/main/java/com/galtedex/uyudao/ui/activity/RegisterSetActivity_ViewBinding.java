/*
 * Looks up RegisterSetActivity's views by id, fills its annotated fields and connects clicks to
 * its handler methods, then undoes all of this in unbind. The constructor keeps each clicked view
 * in a view field so that unbind can remove its listener. unbind nulls the activity's fields and
 * may run only once per binding.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;

public class RegisterSetActivity_ViewBinding<T extends RegisterSetActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry listeners, kept only so unbind can detach them.
   */
  private View view2131558848;

  private View view2131558847;

  private View view2131558844;

  private View view2131558849;

  private View view2131558717;

  public RegisterSetActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequired lookup throws with the quoted description if the id is absent, so every
    // one of these views must exist in the layout.
    target.nickEdit = finder.findRequiredViewAsType(source, R.id.register_data_nickname, "field 'nickEdit'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.register_data_img_nv, "field 'layout_nv' and method 'girlClick'");
    target.layout_nv = finder.castView(view, R.id.register_data_img_nv, "field 'layout_nv'", TextView.class);
    view2131558848 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a double tap calls girlClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.girlClick();
      }
    });
    view = finder.findRequiredView(source, R.id.register_data_img_nan, "field 'layout_nan' and method 'boyClick'");
    target.layout_nan = finder.castView(view, R.id.register_data_img_nan, "field 'layout_nan'", TextView.class);
    view2131558847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.register_data_head, "field 'img_head' and method 'avaterClick'");
    target.img_head = finder.castView(view, R.id.register_data_head, "field 'img_head'", RoundedImageView.class);
    view2131558844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avaterClick();
      }
    });
    // The hint text has no click handler, so only its field is set.
    target.img_head_t = finder.findRequiredViewAsType(source, R.id.register_head_t, "field 'img_head_t'", TextView.class);
    // The next and back buttons have no fields; only their listeners are set.
    view = finder.findRequiredView(source, R.id.register_data_do, "method 'nextClick'");
    view2131558849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
    view2131558717 = view;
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
    // A second call throws because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nickEdit = null;
    target.layout_nv = null;
    target.layout_nan = null;
    target.img_head = null;
    target.img_head_t = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    view2131558848.setOnClickListener(null);
    view2131558848 = null;
    view2131558847.setOnClickListener(null);
    view2131558847 = null;
    view2131558844.setOnClickListener(null);
    view2131558844 = null;
    view2131558849.setOnClickListener(null);
    view2131558849 = null;
    view2131558717.setOnClickListener(null);
    view2131558717 = null;

    this.target = null;
  }
}
