/*
 * Connects the video call screen's layout views to fields of a VideoCallActivity and routes clicks
 * on its buttons and video surfaces to the activity's methods. The constructor looks up each view
 * in the given source, stores it on the target and, for each clickable view, keeps the view in a
 * private field and attaches a listener that calls one target method. unbind later reverses this
 * by clearing the target's view fields and removing every listener it attached. The constructor
 * must run before unbind, and unbind may run only once per binding.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.opendanmaku.DanmakuView;

import org.webrtc.SurfaceViewRenderer;

/**
 * The type parameter lets one binding serve VideoCallActivity or any subclass while writing
 * straight into its view fields.
 */
public class VideoCallActivity_ViewBinding<T extends VideoCallActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Each of these private view fields keeps one view that got a click listener, so unbind can
   * detach that listener even after the target's own field has been cleared.
   */
  private View view2131165486;

  private View view2131165485;

  private View view2131165455;

  private View view2131165452;

  private View view2131165404;

  private View view2131165401;

  private View view2131165425;

  private View view2131165368;

  private View view2131165364;

  private View view2131165699;

  private View view2131165702;

  private View view2131165294;

  private View view2131165264;

  /**
   * Every lookup is required, so a view missing from the layout or of the wrong type makes the
   * Finder throw with the quoted description, and the activity is left only partly bound.
   */
  public VideoCallActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.flCalling = finder.findRequiredViewAsType(source, R.id.videocall_calling, "field 'flCalling'", FrameLayout.class);
    target.flCommuniting = finder.findRequiredViewAsType(source, R.id.videocall_communiting, "field 'flCommuniting'", FrameLayout.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.videocall_name, "field 'tvName'", TextView.class);
    target.tvName2 = finder.findRequiredViewAsType(source, R.id.videocall_name2, "field 'tvName2'", TextView.class);
    target.tvWait = finder.findRequiredViewAsType(source, R.id.videocall_wait, "field 'tvWait'", TextView.class);
    target.tvWait2 = finder.findRequiredViewAsType(source, R.id.videocall_wait2, "field 'tvWait2'", TextView.class);
    // Views that are both a field and a click target are found once as plain views, then cast, so
    // one lookup serves both purposes.
    View view = finder.findRequiredView(source, R.id.remote_video_view, "field 'remoteVideoView' and method 'remoteVideoClick'");
    // The cast checks that the remote surface really is a SurfaceViewRenderer before it is
    // assigned to the activity.
    target.remoteVideoView = finder.castView(view, R.id.remote_video_view, "field 'remoteVideoView'", SurfaceViewRenderer.class);
    // Keeping the view here is what lets unbind remove the listener below.
    view2131165486 = view;
    // DebouncingOnClickListener passes only the first of rapid repeated clicks to doClick, so a
    // double tap triggers remoteVideoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view in p0 is ignored; the handler takes no arguments and reads what it
        // needs from the activity.
        target.remoteVideoClick();
      }
    });
    // The local preview follows the same pattern as the remote view, sending taps to
    // localVideoClick.
    view = finder.findRequiredView(source, R.id.local_video_view, "field 'localVideoView' and method 'localVideoClick'");
    target.localVideoView = finder.castView(view, R.id.local_video_view, "field 'localVideoView'", SurfaceViewRenderer.class);
    view2131165485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localVideoClick();
      }
    });
    // The container of the video surfaces has no click handler, so a typed lookup is enough.
    target.flCommVideo = finder.findRequiredViewAsType(source, R.id.fl_video, "field 'flCommVideo'", FrameLayout.class);
    // The voice button is kept as an ImageView, and a tap on it calls changeVoice.
    view = finder.findRequiredView(source, R.id.videocall_shengyin, "field 'tvCommVoice' and method 'changeVoice'");
    target.tvCommVoice = finder.castView(view, R.id.videocall_shengyin, "field 'tvCommVoice'", ImageView.class);
    view2131165455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeVoice();
      }
    });
    // The speaker button sends taps to setAudioMode.
    view = finder.findRequiredView(source, R.id.videocall_laba, "field 'tvLaba' and method 'setAudioMode'");
    target.tvLaba = finder.castView(view, R.id.videocall_laba, "field 'tvLaba'", ImageView.class);
    view2131165452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAudioMode();
      }
    });
    // The camera button is stored in view2131165264, and a tap calls cameraClick.
    view = finder.findRequiredView(source, R.id.videocall_shexiangtou, "field 'tvShexiangtou' and method 'cameraClick'");
    target.tvShexiangtou = finder.castView(view, R.id.videocall_shexiangtou, "field 'tvShexiangtou'", ImageView.class);
    view2131165264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraClick();
      }
    });
    // Both danmaku views are bound only as fields; any click handling they have is not set up
    // here.
    target.danmakuView = finder.findRequiredViewAsType(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    target.topDanmakuView = finder.findRequiredViewAsType(source, R.id.topDanmakuView, "field 'topDanmakuView'", DanmakuView.class);
    target.ivAvater = finder.findRequiredViewAsType(source, R.id.profile_image, "field 'ivAvater'", RoundedImageView.class);
    // The add-friend image calls addFreind, named as the activity declares it.
    view = finder.findRequiredView(source, R.id.videocall_addfriend, "field 'ivAddFriend' and method 'addFreind'");
    target.ivAddFriend = finder.castView(view, R.id.videocall_addfriend, "field 'ivAddFriend'", ImageView.class);
    view2131165404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFreind();
      }
    });
    // These background and menu containers are bound only as fields for the activity to show or
    // hide.
    target.ivBg = finder.findRequiredViewAsType(source, R.id.videocall_bg, "field 'ivBg'", ImageView.class);
    target.llCallOut = finder.findRequiredViewAsType(source, R.id.ll_calling_call, "field 'llCallOut'", FrameLayout.class);
    target.llReceive = finder.findRequiredViewAsType(source, R.id.ll_calling_receive, "field 'llReceive'", LinearLayout.class);
    target.rlTopMenu = finder.findRequiredViewAsType(source, R.id.videocall_top_menu, "field 'rlTopMenu'", RelativeLayout.class);
    target.llBottomMenu = finder.findRequiredViewAsType(source, R.id.videocall_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
    // The camera-switch control is a LinearLayout rather than an image, and taps go to
    // onCameraSwitch.
    view = finder.findRequiredView(source, R.id.videocall_changecamera, "field 'ivCemare' and method 'onCameraSwitch'");
    target.ivCemare = finder.castView(view, R.id.videocall_changecamera, "field 'ivCemare'", LinearLayout.class);
    view2131165401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraSwitch();
      }
    });
    // Views bound only for a click never reach the activity as fields; the listener is their sole
    // link.
    view = finder.findRequiredView(source, R.id.videocall_guaduan, "method 'onCommHangup'");
    view2131165425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommHangup();
      }
    });
    // Three separate hang-up views exist, each calling its own method: onCommHangup, onCallHangup3
    // and onCallHangUp.
    view = finder.findRequiredView(source, R.id.videocall_guaduan3, "method 'onCallHangup3'");
    view2131165368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallHangup3();
      }
    });
    view = finder.findRequiredView(source, R.id.videocall_guaduan2, "method 'onCallHangUp'");
    view2131165364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallHangUp();
      }
    });
    // The top-right title image opens the activity's menu through rightTopMenuClick.
    view = finder.findRequiredView(source, R.id.title_right_img, "method 'rightTopMenuClick'");
    view2131165699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightTopMenuClick();
      }
    });
    // The gift view calls giftClick.
    view = finder.findRequiredView(source, R.id.videocall_liwu, "method 'giftClick'");
    view2131165702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giftClick();
      }
    });
    // The answer view starts the call through startCall.
    view = finder.findRequiredView(source, R.id.videocall_jieting, "method 'startCall'");
    view2131165294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCall();
      }
    });
  }

  /**
   * Releases the activity and its views, so that nothing here keeps them alive after the screen is
   * destroyed.
   */
  @Override
  public void unbind() {
    // Copying the field into a local first means the null check and the clearing below act on the
    // same reference.
    T target = this.target;
    // A second call finds target already null and throws instead of dereferencing the stored
    // views, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only fields this binding assigned are cleared; the activity's other state is untouched.
    target.flCalling = null;
    target.flCommuniting = null;
    target.tvName = null;
    target.tvName2 = null;
    target.tvWait = null;
    target.tvWait2 = null;
    target.remoteVideoView = null;
    target.localVideoView = null;
    target.flCommVideo = null;
    target.tvCommVoice = null;
    target.tvLaba = null;
    target.tvShexiangtou = null;
    target.danmakuView = null;
    target.topDanmakuView = null;
    target.ivAvater = null;
    target.ivAddFriend = null;
    target.ivBg = null;
    target.llCallOut = null;
    target.llReceive = null;
    target.rlTopMenu = null;
    target.llBottomMenu = null;
    target.ivCemare = null;

    // Setting each listener to null drops the anonymous listener, which holds the activity, so a
    // view that outlives the screen cannot call back into it.
    view2131165486.setOnClickListener(null);
    view2131165486 = null;
    view2131165485.setOnClickListener(null);
    view2131165485 = null;
    view2131165455.setOnClickListener(null);
    view2131165455 = null;
    view2131165452.setOnClickListener(null);
    view2131165452 = null;
    view2131165264.setOnClickListener(null);
    view2131165264 = null;
    view2131165404.setOnClickListener(null);
    view2131165404 = null;
    view2131165401.setOnClickListener(null);
    view2131165401 = null;
    view2131165425.setOnClickListener(null);
    view2131165425 = null;
    view2131165368.setOnClickListener(null);
    view2131165368 = null;
    view2131165364.setOnClickListener(null);
    view2131165364 = null;
    view2131165699.setOnClickListener(null);
    view2131165699 = null;
    view2131165702.setOnClickListener(null);
    view2131165702 = null;
    view2131165294.setOnClickListener(null);
    view2131165294 = null;

    // Clearing target last marks the binding as used, which the check at the top of unbind relies
    // on.
    this.target = null;
  }
}
