/*
 * Connects MyDetailActivity to its layout. Twelve view fields are looked up by id and cast to
 * their declared types. Seven row containers get debounced click listeners, each calling the
 * matching handler method on the activity. The constructor does all binding at once. unbind may
 * run at most once; it nulls every field and detaches every listener, so nothing here keeps
 * referring to the activity's views.
 */
package com.galtedex.uyudao.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class MyDetailActivity_ViewBinding<T extends MyDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  protected T target;

  /**
   * The seven clickable row views are held only so that unbind can remove their listeners.
   */
  private View view2131558640;

  private View view2131558642;

  private View view2131558646;

  private View view2131558644;

  private View view2131558650;

  private View view2131558652;

  private View view2131558654;

  public MyDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable row lookup below.
    View view;
    // Each lookup passes a message naming its field, which identifies the view if it is missing or
    // of the wrong type.
    target.tvNick = finder.findRequiredViewAsType(source, R.id.changedata_tv_nick, "field 'tvNick'", TextView.class);
    target.tvSign = finder.findRequiredViewAsType(source, R.id.changedata_tv_sign, "field 'tvSign'", TextView.class);
    // tvLabel is cast to LinearLayout, not TextView, so the activity field must have a compatible
    // type.
    target.tvLabel = finder.findRequiredViewAsType(source, R.id.changedata_tv_label, "field 'tvLabel'", LinearLayout.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.changedata_tv_city, "field 'tvCity'", TextView.class);
    target.tvBirth = finder.findRequiredViewAsType(source, R.id.changedata_tv_birth, "field 'tvBirth'", TextView.class);
    target.tvSex = finder.findRequiredViewAsType(source, R.id.changedata_tv_sex, "field 'tvSex'", TextView.class);
    target.tvConstellation = finder.findRequiredViewAsType(source, R.id.changedata_tv_constellation, "field 'tvConstellation'", TextView.class);
    target.ivStart = finder.findRequiredViewAsType(source, R.id.changedata_iv_startplay, "field 'ivStart'", ImageView.class);
    target.ivStop = finder.findRequiredViewAsType(source, R.id.changedata_iv_stopplay, "field 'ivStop'", ImageView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.changedata_pb_playprog, "field 'progressBar'", ProgressBar.class);
    // fancyCoverFlow is bound as a RecyclerView.
    target.fancyCoverFlow = finder.findRequiredViewAsType(source, R.id.deliver_activity_gallery, "field 'fancyCoverFlow'", RecyclerView.class);
    target.fisrt_imag = finder.findRequiredViewAsType(source, R.id.changedata_first, "field 'fisrt_imag'", ImageView.class);
    // The clickable rows are the changedata_ll_ containers, separate from the text views above.
    // Only a listener is attached to each; no activity field is set.
    view = finder.findRequiredView(source, R.id.changedata_ll_nick, "method 'nickClick'");
    view2131558640 = view;
    // The debouncing listener filters rapid repeated taps before the activity handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nickClick();
      }
    });
    view = finder.findRequiredView(source, R.id.changedata_ll_sign, "method 'signClick'");
    view2131558642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signClick();
      }
    });
    // The voice-sign row is bound before the label row. The order does not matter, since each id
    // gets its own listener.
    view = finder.findRequiredView(source, R.id.changedata_ll_voicesign, "method 'voiceSignClick'");
    view2131558646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceSignClick();
      }
    });
    view = finder.findRequiredView(source, R.id.changedata_ll_label, "method 'labelClick'");
    view2131558644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.labelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.changedata_ll_city, "method 'cityClick'");
    view2131558650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cityClick();
      }
    });
    view = finder.findRequiredView(source, R.id.changedata_ll_birth, "method 'birthClick'");
    view2131558652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthClick();
      }
    });
    view = finder.findRequiredView(source, R.id.changedata_ll_sex, "method 'sexClick'");
    view2131558654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a second call because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all twelve bound fields so the activity no longer points to views of a released
    // layout.
    target.tvNick = null;
    target.tvSign = null;
    target.tvLabel = null;
    target.tvCity = null;
    target.tvBirth = null;
    target.tvSex = null;
    target.tvConstellation = null;
    target.ivStart = null;
    target.ivStop = null;
    target.progressBar = null;
    target.fancyCoverFlow = null;
    target.fisrt_imag = null;

    // Removing each listener stops the rows from holding anonymous classes that reference the
    // activity.
    view2131558640.setOnClickListener(null);
    view2131558640 = null;
    view2131558642.setOnClickListener(null);
    view2131558642 = null;
    view2131558646.setOnClickListener(null);
    view2131558646 = null;
    view2131558644.setOnClickListener(null);
    view2131558644 = null;
    view2131558650.setOnClickListener(null);
    view2131558650 = null;
    view2131558652.setOnClickListener(null);
    view2131558652 = null;
    view2131558654.setOnClickListener(null);
    view2131558654 = null;

    this.target = null;
  }
}
