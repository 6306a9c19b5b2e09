/*
 * Connects a PrivacySetActivity to its layout. The constructor looks up the title bar, nine images
 * and three layouts in source and assigns them to the activity's fields. It then finds the nine
 * option views and gives each a listener that calls the matching activity click method. It keeps
 * the option views so that unbind can remove their listeners and then null every reference,
 * including the activity's fields. After one unbind, a second call throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.TitleBar;

public class PrivacySetActivity_ViewBinding<T extends PrivacySetActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that the bindings are
   * already cleared.
   */
  protected T target;

  private View set0View;

  private View set1View;

  private View set2View;

  private View dynamic0View;

  private View dynamic1View;

  private View dynamic2View;

  private View message0View;

  private View message1View;

  private View message2View;

  /**
   * The target's fields are assigned directly, so they must not be private. Each lookup is
   * required, and a missing id makes the lookup fail.
   */
  public PrivacySetActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.img_data0 = finder.findRequiredViewAsType(source, R.id.data_0_image, "field 'img_data0'", ImageView.class);
    target.img_data1 = finder.findRequiredViewAsType(source, R.id.data_1_image, "field 'img_data1'", ImageView.class);
    target.img_data2 = finder.findRequiredViewAsType(source, R.id.data_2_image, "field 'img_data2'", ImageView.class);
    target.img_dynamic0 = finder.findRequiredViewAsType(source, R.id.dynamic_0_image, "field 'img_dynamic0'", ImageView.class);
    target.img_dynamic1 = finder.findRequiredViewAsType(source, R.id.dynamic_1_image, "field 'img_dynamic1'", ImageView.class);
    target.img_dynamic2 = finder.findRequiredViewAsType(source, R.id.dynamic_2_image, "field 'img_dynamic2'", ImageView.class);
    target.img_mes0 = finder.findRequiredViewAsType(source, R.id.mes_0_image, "field 'img_mes0'", ImageView.class);
    target.img_mes1 = finder.findRequiredViewAsType(source, R.id.mes_1_image, "field 'img_mes1'", ImageView.class);
    target.img_mes2 = finder.findRequiredViewAsType(source, R.id.mes_2_image, "field 'img_mes2'", ImageView.class);
    target.layout1 = finder.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", LinearLayout.class);
    target.layout2 = finder.findRequiredViewAsType(source, R.id.layout_2, "field 'layout2'", LinearLayout.class);
    target.layout3 = finder.findRequiredViewAsType(source, R.id.layout_3, "field 'layout3'", LinearLayout.class);
    // One local variable is reused for each option view in turn; the field set next to it keeps
    // each view so unbind can reach it.
    View view;
    view = finder.findRequiredView(source, R.id.privacy_set_data_0, "method 'set0Click'");
    set0View = view;
    // The debouncing listener ignores a repeat click that arrives before the earlier one is
    // handled, so one fast double tap runs set0Click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set0Click();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_set_data_1, "method 'set1Click'");
    set1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_set_data_2, "method 'set2Click'");
    set2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_set_dynamic_0, "method 'dynamic0Click'");
    dynamic0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dynamic0Click();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_set_dynamic_1, "method 'dynamic1Click'");
    dynamic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dynamic1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_set_dynamic_2, "method 'dynamic2Click'");
    dynamic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dynamic2Click();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_set_mes_0, "method 'message0Click'");
    message0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message0Click();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_set_mes_1, "method 'message1Click'");
    message1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_set_mes_2, "method 'message2Click'");
    message2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message2Click();
      }
    });
  }

  /**
   * Must run at most once, and only after the constructor; it undoes every assignment the
   * constructor made.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.img_data0 = null;
    target.img_data1 = null;
    target.img_data2 = null;
    target.img_dynamic0 = null;
    target.img_dynamic1 = null;
    target.img_dynamic2 = null;
    target.img_mes0 = null;
    target.img_mes1 = null;
    target.img_mes2 = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;

    // Each listener is removed before the view reference is dropped, so the view no longer holds a
    // callback into the activity.
    set0View.setOnClickListener(null);
    set0View = null;
    set1View.setOnClickListener(null);
    set1View = null;
    set2View.setOnClickListener(null);
    set2View = null;
    dynamic0View.setOnClickListener(null);
    dynamic0View = null;
    dynamic1View.setOnClickListener(null);
    dynamic1View = null;
    dynamic2View.setOnClickListener(null);
    dynamic2View = null;
    message0View.setOnClickListener(null);
    message0View = null;
    message1View.setOnClickListener(null);
    message1View = null;
    message2View.setOnClickListener(null);
    message2View = null;

    // Clearing the target last makes any later unbind call fail the check above.
    this.target = null;
  }
}
