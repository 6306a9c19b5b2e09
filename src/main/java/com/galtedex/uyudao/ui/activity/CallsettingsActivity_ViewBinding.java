/*
 * Connects a CallsettingsActivity to its layout. The constructor looks up each required view by
 * id, stores it into the activity's fields, and attaches click listeners that call the activity's
 * handler methods. The seven clicked views are also kept in this object's own fields, so unbind
 * can later detach their listeners. unbind can run only once after construction: it nulls every
 * field it set on the activity and drops its own reference to the target.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class CallsettingsActivity_ViewBinding<T extends CallsettingsActivity> implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and cleared at the end of unbind, and
   * that cleared value is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each of these seven fields holds one view that got a click listener in the constructor. They
   * are kept only so unbind can remove those listeners, and unbind nulls them.
   */
  private View view2131558616;

  private View view2131558591;

  private View view2131558592;

  private View view2131558608;

  private View view2131558610;

  private View view2131558613;

  private View view2131558615;

  public CallsettingsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is not found in source or the view is not of the
    // given class. The quoted text names the field in that failure message.
    target.edit_cmuch = finder.findRequiredViewAsType(source, R.id.callsetting_yuyin_edit, "field 'edit_cmuch'", EditText.class);
    target.edit_vmuch = finder.findRequiredViewAsType(source, R.id.callsetting_shiping_edit, "field 'edit_vmuch'", EditText.class);
    target.f_yuyin = finder.findRequiredViewAsType(source, R.id.callsetting_f_yuyin, "field 'f_yuyin'", ToggleButton.class);
    target.f_shipin = finder.findRequiredViewAsType(source, R.id.callsetting_f_shipin, "field 'f_shipin'", ToggleButton.class);
    target.n_yuyin = finder.findRequiredViewAsType(source, R.id.callsetting_n_yuyin, "field 'n_yuyin'", ToggleButton.class);
    target.n_shipin = finder.findRequiredViewAsType(source, R.id.callsetting_n_shipin, "field 'n_shipin'", ToggleButton.class);
    target.image_freebackOpen = finder.findRequiredViewAsType(source, R.id.callsetting_backopen_img, "field 'image_freebackOpen'", ToggleButton.class);
    target.time_text = finder.findRequiredViewAsType(source, R.id.callsetting_backopen_time_text, "field 'time_text'", TextView.class);
    target.img_f_yuyin = finder.findRequiredViewAsType(source, R.id.callsetting_friend_yuyin, "field 'img_f_yuyin'", ImageView.class);
    target.img_f_shipin = finder.findRequiredViewAsType(source, R.id.callsetting_friend_shipin, "field 'img_f_shipin'", ImageView.class);
    target.img_n_yuyin = finder.findRequiredViewAsType(source, R.id.callsetting_nofriend_yuyin, "field 'img_n_yuyin'", ImageView.class);
    target.img_n_shipin = finder.findRequiredViewAsType(source, R.id.callsetting_nofriend_shipin, "field 'img_n_shipin'", ImageView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.callsetting_info, "field 'tvInfo'", TextView.class);
    target.llFreebackopen = finder.findRequiredViewAsType(source, R.id.callsetting_freebackopen, "field 'llFreebackopen'", LinearLayout.class);
    // One local view variable is reused for every clickable view, so each lookup is copied into
    // its own field before the variable is overwritten.
    View view = finder.findRequiredView(source, R.id.callsetting_backopen_time, "method 'backopentimeClick'");
    view2131558616 = view;
    // DebouncingOnClickListener forwards a tap to doClick but drops taps that follow too closely
    // on another, so a handler such as commitClick is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backopentimeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_back, "method 'backClick'");
    view2131558591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "method 'commitClick'");
    view2131558592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.yuyin_jian, "method 'audioRedClick'");
    view2131558608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioRedClick();
      }
    });
    view = finder.findRequiredView(source, R.id.yuyin_jia, "method 'audioAddClick'");
    view2131558610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioAddClick();
      }
    });
    // The handler name videoRedClikc must match the method declared on the activity exactly, so
    // renaming it there means changing it here too.
    view = finder.findRequiredView(source, R.id.shiping_jian, "method 'videoRedClikc'");
    view2131558613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoRedClikc();
      }
    });
    view = finder.findRequiredView(source, R.id.shiping_jia, "method 'videoAddClick'");
    view2131558615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local first, so the null check and all the clears below work on
    // that one value.
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // the cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields stops it from keeping views after unbinding, and any
    // later use of them in the activity sees null.
    target.edit_cmuch = null;
    target.edit_vmuch = null;
    target.f_yuyin = null;
    target.f_shipin = null;
    target.n_yuyin = null;
    target.n_shipin = null;
    target.image_freebackOpen = null;
    target.time_text = null;
    target.img_f_yuyin = null;
    target.img_f_shipin = null;
    target.img_n_yuyin = null;
    target.img_n_shipin = null;
    target.tvInfo = null;
    target.llFreebackopen = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the activity.
    view2131558616.setOnClickListener(null);
    view2131558616 = null;
    view2131558591.setOnClickListener(null);
    view2131558591 = null;
    view2131558592.setOnClickListener(null);
    view2131558592 = null;
    view2131558608.setOnClickListener(null);
    view2131558608 = null;
    view2131558610.setOnClickListener(null);
    view2131558610 = null;
    view2131558613.setOnClickListener(null);
    view2131558613 = null;
    view2131558615.setOnClickListener(null);
    view2131558615 = null;

    // Clearing target last is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
