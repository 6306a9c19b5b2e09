/*
 * Wires ChatActivity's views to its fields and click handlers, and later undoes that wiring. The
 * constructor looks up each view in source through the Finder and stores it on the target
 * activity. For clickable views it also attaches a listener that calls a no-argument method on the
 * activity. Each view given a listener is also kept in a private field here so unbind can detach
 * it. Binding comes first; unbind may then run once, after which target is null and a second call
 * throws.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.emotion.EmoticonsEditText;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  /**
   * The bound activity; it is set in the constructor and cleared at the end of unbind, which is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these eleven fields holds one view that received a click listener, so unbind can
   * remove exactly those listeners; views bound only to activity fields are not kept here.
   */
  private View view2131558671;

  private View view2131558672;

  private View view2131558665;

  private View view2131558667;

  private View view2131558658;

  private View view2131558661;

  private View view2131558669;

  private View view2131558677;

  private View view2131558678;

  private View view2131558679;

  private View view2131558680;

  /**
   * source is what the Finder searches for views. Lookups run in the order written, and a missing
   * view or a view of the wrong type makes the Finder throw, so construction stops part way and
   * the later fields stay unset.
   */
  public ChatActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text only names the field in the error message raised when the view is absent or
    // is not a PullToRefreshListView.
    target.mPullRefreshListView = finder.findRequiredViewAsType(source, R.id.chat_activity_listview, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.recordBtn = finder.findRequiredViewAsType(source, R.id.record_vioces_btn, "field 'recordBtn'", Button.class);
    View view;
    // One lookup serves both the sendBtn field and the sendClick listener: findRequiredView
    // returns a plain View, castView checks that it is a Button for the field, and the same View
    // is kept for unbind.
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'sendClick'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'", Button.class);
    view2131558671 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so after a tap,
    // further taps on any of these views are dropped until the main thread runs the posted
    // re-enable; doClick ignores the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick();
      }
    });
    target.llOther = finder.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.chat_other, "field 'ivOther' and method 'bottomMenuClick'");
    target.ivOther = finder.castView(view, R.id.chat_other, "field 'ivOther'", ImageView.class);
    view2131558672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.change_voice_img, "field 'change_voice_img' and method 'voiceClick'");
    target.change_voice_img = finder.castView(view, R.id.change_voice_img, "field 'change_voice_img'", ImageView.class);
    view2131558665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.msg_text_editor, "field 'msgEditText' and method 'editClick'");
    target.msgEditText = finder.castView(view, R.id.msg_text_editor, "field 'msgEditText'", EmoticonsEditText.class);
    view2131558667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick();
      }
    });
    target.titleTv = finder.findRequiredViewAsType(source, R.id.yudao_chat_title_text, "field 'titleTv'", TextView.class);
    // mInputView is taken as a plain View, so no type check is made for it.
    target.mInputView = finder.findRequiredView(source, R.id.chat_eiv_inputview, "field 'mInputView'");
    target.typeImg = finder.findRequiredViewAsType(source, R.id.type_iv_image, "field 'typeImg'", LinearLayout.class);
    target.noReadMsgTag = finder.findRequiredViewAsType(source, R.id.msg_tag, "field 'noReadMsgTag'", TextView.class);
    // The back button only gets a listener and has no activity field, so only this object keeps a
    // reference to it; the same holds for the next six views.
    view = finder.findRequiredView(source, R.id.chat_activity_backBtn, "method 'backClick'");
    view2131558658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_activity_diandian, "method 'topMenuClick'");
    view2131558661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.record_emotion_btn, "method 'emotionClick'");
    view2131558669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emotionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_gift, "method 'giftClick'");
    view2131558677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giftClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_location, "method 'locationClick'");
    view2131558678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_camera, "method 'cameraClick'");
    view2131558679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_photo, "method 'photoClick'");
    view2131558680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoClick();
      }
    });
  }

  /**
   * Clears the eleven view fields on the activity, removes each listener set here, then drops the
   * target. The listeners hold the target captured in the constructor, so without this the views
   * would keep the activity reachable. A second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRefreshListView = null;
    target.recordBtn = null;
    target.sendBtn = null;
    target.llOther = null;
    target.ivOther = null;
    target.change_voice_img = null;
    target.msgEditText = null;
    target.titleTv = null;
    target.mInputView = null;
    target.typeImg = null;
    target.noReadMsgTag = null;

    // In each pair the listener is removed before the field is nulled, because the field is this
    // object's only handle on that view.
    view2131558671.setOnClickListener(null);
    view2131558671 = null;
    view2131558672.setOnClickListener(null);
    view2131558672 = null;
    view2131558665.setOnClickListener(null);
    view2131558665 = null;
    view2131558667.setOnClickListener(null);
    view2131558667 = null;
    view2131558658.setOnClickListener(null);
    view2131558658 = null;
    view2131558661.setOnClickListener(null);
    view2131558661 = null;
    view2131558669.setOnClickListener(null);
    view2131558669 = null;
    view2131558677.setOnClickListener(null);
    view2131558677 = null;
    view2131558678.setOnClickListener(null);
    view2131558678 = null;
    view2131558679.setOnClickListener(null);
    view2131558679 = null;
    view2131558680.setOnClickListener(null);
    view2131558680 = null;

    this.target = null;
  }
}
