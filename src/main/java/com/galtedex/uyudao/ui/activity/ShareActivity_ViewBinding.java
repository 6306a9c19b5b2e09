/*
 * Binds ShareActivity's code input, two text views and submit button into its fields. It also
 * connects six clickable views to the activity's handler methods: submit, cancel, the title's
 * right view and the three share targets. Each clickable view is kept in its own field here
 * because unbind must remove its listener; only the submit button is also stored on the activity.
 * unbind clears the four activity fields and all six listeners, and a second call throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can clear each listener; five of these views have no field on the activity at
   * all.
   */
  private View buttonView;

  private View cancelView;

  private View titleRightView;

  private View weixinView;

  private View friendView;

  private View sinaView;

  public ShareActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.edit_code = finder.findRequiredViewAsType(source, R.id.share_code, "field 'edit_code'", EditText.class);
    target.textView = finder.findRequiredViewAsType(source, R.id.share_minecode, "field 'textView'", TextView.class);
    target.share_issq = finder.findRequiredViewAsType(source, R.id.share_issq, "field 'share_issq'", TextView.class);
    // The one local view is reused for every lookup, and each result is saved to its own field
    // before the next lookup replaces it.
    View view;
    // This lookup serves both the button field and commitClick; castView checks that the found
    // view is a Button.
    view = finder.findRequiredView(source, R.id.share_tijiao, "field 'button' and method 'commitClick'");
    target.button = finder.castView(view, R.id.share_tijiao, "field 'button'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitClick();
      }
    });
    // The remaining lookups bind only click handlers, so no activity field is set for them.
    view = finder.findRequiredView(source, R.id.cancel, "method 'backClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "method 'shareDetailClick'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareDetailClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_weixin, "method 'weixinClick'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_friend, "method 'friendClick'");
    friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.share_sina, "method 'sinaClick'");
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sinaClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_code = null;
    target.textView = null;
    target.share_issq = null;
    target.button = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    friendView.setOnClickListener(null);
    friendView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;

    this.target = null;
  }
}
