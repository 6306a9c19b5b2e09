/*
 * Finds the fragment's views by id in the given source, assigns them to its bound fields and
 * attaches click listeners that call its handler methods. The three clickable views are kept in
 * fields so that unbind can detach their listeners and clear every reference. The description
 * strings name the field or method when a required view is absent.
 */
package com.galtedex.uyudao.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class ContactFragment_ViewBinding<T extends ContactFragment> implements Unbinder {
  protected T target;

  private View blackNameView;

  private View rightBtnView;

  private View leftBtnView;

  public ContactFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvFriend = finder.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.vMessage = finder.findRequiredView(source, R.id.v_messahe, "field 'vMessage'");
    target.vFriend = finder.findRequiredView(source, R.id.v_friend, "field 'vFriend'");
    // This id backs both a field and a click handler, so it is looked up once as a plain View,
    // cast for the field and kept for its listener.
    View view = finder.findRequiredView(source, R.id.black_name_list_btn, "field 'tvBlackName' and method 'blackClick'");
    target.tvBlackName = finder.castView(view, R.id.black_name_list_btn, "field 'tvBlackName'", TextView.class);
    blackNameView = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks before it reaches
    // blackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_message, "method 'rightBtClick'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBtClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_friend, "method 'leftBtClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBtClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMessage = null;
    target.tvFriend = null;
    target.vMessage = null;
    target.vFriend = null;
    target.tvBlackName = null;

    // Removing the listeners drops the anonymous classes that still reference the target.
    blackNameView.setOnClickListener(null);
    blackNameView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;

    this.target = null;
  }
}
