/*
 * Wires a DynamicDetailActivity to its layout: the constructor looks up five views and stores them
 * in the activity's fields, then attaches click listeners to four more views that call the
 * activity's handler methods. Each clickable view is also kept in a private field so that unbind
 * can detach its listener later. unbind clears every field it set, and a second call throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DynamicDetailActivity_ViewBinding<T extends DynamicDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  private View view2131558717;

  private View view2131558724;

  private View view2131558720;

  private View view2131558722;

  /**
   * The target parameter is final because the anonymous listeners capture it. Each lookup throws
   * if the id is absent from the source, and the quoted text names the field or method in that
   * error.
   */
  public DynamicDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvZhuan = finder.findRequiredViewAsType(source, R.id.dynamicdetail_zhuanfatext, "field 'tvZhuan'", ImageView.class);
    target.tvPinglun = finder.findRequiredViewAsType(source, R.id.dynamicdetail_pingluntext, "field 'tvPinglun'", ImageView.class);
    target.tvZan = finder.findRequiredViewAsType(source, R.id.dynamicdetail_zantext, "field 'tvZan'", ImageView.class);
    target.ptrFrameLayout = finder.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.rotate_header_list_view, "field 'listView'", ListView.class);
      view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
      view2131558717 = view;
      // The debouncing listener filters rapid repeated clicks before forwarding to backClick; the
      // three listeners below follow the same pattern for their own handlers.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.backClick();
          }
      });
      view = finder.findRequiredView(source, R.id.dynamicdetail_zhuanfafl, "method 'zhuanfaClick'");
      view2131558724 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.zhuanfaClick();
          }
      });
      view = finder.findRequiredView(source, R.id.dynamicdetail_pinglunfl, "method 'pinglunClick'");
      view2131558720 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.pinglunClick();
          }
      });
      view = finder.findRequiredView(source, R.id.dynamicdetail_zantefl, "method 'zanClick'");
      view2131558722 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.zanClick();
          }
      });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvZhuan = null;
    target.tvPinglun = null;
    target.tvZan = null;
    target.ptrFrameLayout = null;
    target.listView = null;

    // Removing each listener also drops the view's reference to the captured activity, not only
    // the reference to this object.
    view2131558717.setOnClickListener(null);
    view2131558717 = null;
    view2131558724.setOnClickListener(null);
    view2131558724 = null;
    view2131558720.setOnClickListener(null);
    view2131558720 = null;
    view2131558722.setOnClickListener(null);
    view2131558722 = null;

    this.target = null;
  }
}
