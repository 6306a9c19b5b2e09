/*
 * Binds DeliverActivity's views to its fields and four click handlers, and removes them on unbind.
 * The constructor finds each view in source through the Finder and stores it on the target. The
 * four views that get listeners are also kept here so unbind can detach them. unbind clears ten
 * activity fields, then the four listeners, then target, and calling it twice throws
 * IllegalStateException.
 */
package com.galtedex.uyudao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.emotion.EmoticonsEditText;

public class DeliverActivity_ViewBinding<T extends DeliverActivity> implements Unbinder {
  protected T target;

  private View view2131558692;

  private View view2131558702;

  private View view2131558691;

  private View view2131558699;

  /**
   * Lookups run in the order written; a missing view or a view of the wrong type stops
   * construction with an exception from the Finder.
   */
  public DeliverActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.videoImageView = finder.findRequiredViewAsType(source, R.id.deliver_videa_image, "field 'videoImageView'", ImageView.class);
    target.videoImageViewLayout = finder.findRequiredViewAsType(source, R.id.deliver_videa_image_layout, "field 'videoImageViewLayout'", FrameLayout.class);
    target.textnum = finder.findRequiredViewAsType(source, R.id.deliver_text_num, "field 'textnum'", TextView.class);
    target.contentEdit = finder.findRequiredViewAsType(source, R.id.deliver_activity_edit_text, "field 'contentEdit'", EmoticonsEditText.class);
    View view;
    // One lookup gives both the send_but field, checked as a TextView, and the commitClick
    // trigger; the same View is kept for unbind.
    view = finder.findRequiredView(source, R.id.deliver_send, "field 'send_but' and method 'commitClick'");
    target.send_but = finder.castView(view, R.id.deliver_send, "field 'send_but'", TextView.class);
    view2131558692 = view;
    // This listener shares one enabled flag with every other DebouncingOnClickListener, so taps
    // that follow quickly are dropped until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitClick();
      }
    });
    target.place = finder.findRequiredViewAsType(source, R.id.deliver_place, "field 'place'", ImageView.class);
    target.placeTv = finder.findRequiredViewAsType(source, R.id.deliver_place_tv, "field 'placeTv'", TextView.class);
    target.power_value_text = finder.findRequiredViewAsType(source, R.id.deliver_power_value_text, "field 'power_value_text'", TextView.class);
    target.power_value_image = finder.findRequiredViewAsType(source, R.id.deliver_simi, "field 'power_value_image'", ImageView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.deliver_recycler, "field 'recyclerView'", RecyclerView.class);
    // The next three views only get listeners and have no activity field, so only this object
    // holds them.
    view = finder.findRequiredView(source, R.id.deliver_power_value, "method 'publicClick'");
    view2131558702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.deliver_bakc, "method 'backClick'");
    view2131558691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.deliver_rl_place, "method 'locationClick'");
    view2131558699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationClick();
      }
    });
  }

  /**
   * The listeners capture target, so removing them keeps the views from holding the activity after
   * unbind; a null target means unbind already ran.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoImageView = null;
    target.videoImageViewLayout = null;
    target.textnum = null;
    target.contentEdit = null;
    target.send_but = null;
    target.place = null;
    target.placeTv = null;
    target.power_value_text = null;
    target.power_value_image = null;
    target.recyclerView = null;

    view2131558692.setOnClickListener(null);
    view2131558692 = null;
    view2131558702.setOnClickListener(null);
    view2131558702 = null;
    view2131558691.setOnClickListener(null);
    view2131558691 = null;
    view2131558699.setOnClickListener(null);
    view2131558699 = null;

    this.target = null;
  }
}
