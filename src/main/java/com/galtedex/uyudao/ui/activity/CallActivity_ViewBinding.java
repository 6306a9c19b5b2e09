/*
 * Connects a CallActivity's view fields and click handlers to views found in the given source, and
 * later undoes those links. The constructor finds each required view by resource id, stores it on
 * the activity cast to its declared type, and gives clickable views a debouncing listener that
 * forwards the click to an activity method. Clickable views are also kept in private fields here.
 * unbind is meant to be called once, after the constructor, to clear the activity's view fields
 * and detach every listener set up here.
 */
package com.galtedex.uyudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.widget.doodle.Doodle;

/**
 * The type parameter lets a subclass of CallActivity be bound, as long as every field and method
 * used here is reachable on it.
 */
public class CallActivity_ViewBinding<T extends CallActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind. A null value marks the bindings as
     * already released.
     */
    protected T target;

    /**
     * Each of these holds a view that got a click listener, so unbind can remove it.
     * chronometerView and giftView are the only references to their views, since the activity has
     * no field for them.
     */
    private View rightMenuView;
    private View refuseView;
    private View comfirmView;
    private View voiceView;
    private View microPhoneView;
    private View doodleView;
    private View addFriendView;
    private View chronometerView;
    private View giftView;

    public CallActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType looks up the id and casts the view in one step. Butterknife
        // raises an error naming the quoted field if the view is missing or has the wrong type, so
        // a layout change fails at bind time instead of leaving a null field.
        target.llCallingRoot = finder.findRequiredViewAsType(source, R.id.video_rl_calling, "field 'llCallingRoot'", LinearLayout.class);
        // For views that are both fields and click targets, the lookup and the cast are split.
        // This keeps the raw View for the listener and for unbind.
        View view = finder.findRequiredView(source, R.id.title_right_img, "field 'ivCallingMenu' and method 'rightTopMenuClick'");
        target.ivCallingMenu = finder.castView(view, R.id.title_right_img, "field 'ivCallingMenu'", ImageView.class);
        rightMenuView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click
        // is still being handled. A quick double tap therefore calls rightTopMenuClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is the final constructor parameter captured here. The listener keeps the
                // activity reachable until unbind removes it.
                target.rightTopMenuClick();
            }
        });
        view = finder.findRequiredView(source, R.id.calling_refuse, "field 'tvCallingRefuse' and method 'onCallHangUp'");
        target.tvCallingRefuse = finder.castView(view, R.id.calling_refuse, "field 'tvCallingRefuse'", TextView.class);
        refuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCallHangUp();
            }
        });
        view = finder.findRequiredView(source, R.id.calling_comfirm, "field 'tvCallingComfirm' and method 'startCall'");
        target.tvCallingComfirm = finder.castView(view, R.id.calling_comfirm, "field 'tvCallingComfirm'", TextView.class);
        comfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startCall();
            }
        });

        target.llCommRoot = finder.findRequiredViewAsType(source, R.id.ll_communicate, "field 'llCommRoot'", LinearLayout.class);

        target.ivCommAvater = finder.findRequiredViewAsType(source, R.id.profile_image, "field 'ivCommAvater'", RoundedImageView.class);

        view = finder.findRequiredView(source, R.id.video_activity_change_maikefeng_btn, "field 'tvCommVoice' and method 'setAudioMode'");
        target.tvCommVoice = finder.castView(view, R.id.video_activity_change_maikefeng_btn, "field 'tvCommVoice'", ImageView.class);
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setAudioMode();
            }
        });

        view = finder.findRequiredView(source, R.id.video_activity_change_audio_modle_btn, "field 'tvCommMicroPhone' and method 'changeVoice'");
        target.tvCommMicroPhone = finder.castView(view, R.id.video_activity_change_audio_modle_btn, "field 'tvCommMicroPhone'", ImageView.class);
        microPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeVoice();
            }
        });

        view = finder.findRequiredView(source, R.id.video_activity_doodle_btn, "field 'tvCommDoodle' and method 'tuyaMenuClick'");
        target.tvCommDoodle = finder.castView(view, R.id.video_activity_doodle_btn, "field 'tvCommDoodle'", ImageView.class);
        doodleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.tuyaMenuClick();
            }
        });

        target.ivCommDoodleBack = finder.findRequiredViewAsType(source, R.id.doodle_layout, "field 'ivCommDoodleBack'", ImageView.class);

        target.doodle = finder.findRequiredViewAsType(source, R.id.doodle_surfaceview, "field 'doodle'", Doodle.class);

        target.tvTixing = finder.findRequiredViewAsType(source, R.id.video_tixing, "field 'tvTixing'", TextView.class);

        target.ivBg = finder.findRequiredViewAsType(source, R.id.call_bg, "field 'ivBg'", ImageView.class);

        target.tvName = finder.findRequiredViewAsType(source, R.id.calling_name, "field 'tvName'", TextView.class);

        target.tvStatus = finder.findRequiredViewAsType(source, R.id.calling_status, "field 'tvStatus'", TextView.class);

        target.tvTime = finder.findRequiredViewAsType(source, R.id.calling_time, "field 'tvTime'", TextView.class);

        view = finder.findRequiredView(source, R.id.add_friend, "field 'ibAddFriend' and method 'addFreind'");
        target.ibAddFriend = finder.castView(view, R.id.add_friend, "field 'ibAddFriend'", TextView.class);
        addFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addFreind();
            }
        });

        // Only a click handler is bound here: tapping the chronometer view calls onCommHangup.
        view = finder.findRequiredView(source, R.id.video_activity_chronometer, "method 'onCommHangup'");
        chronometerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCommHangup();
            }
        });

        // Like the chronometer, the gift button is bound only for its click, which calls
        // giftClick.
        view = finder.findRequiredView(source, R.id.songli_btn, "method 'giftClick'");
        giftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.giftClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind fails here, because the last step of the first call sets target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After unbind, CallActivity code that reads these fields sees null.
        target.llCallingRoot = null;
        target.ivCallingMenu = null;
        target.tvCallingRefuse = null;
        target.tvCallingComfirm = null;
        target.llCommRoot = null;
        target.ivCommAvater = null;
        target.tvCommVoice = null;
        target.tvCommMicroPhone = null;
        target.tvCommDoodle = null;
        target.ivCommDoodleBack = null;
        target.doodle = null;
        target.tvTixing = null;
        target.ivBg = null;
        target.tvName = null;
        target.tvStatus = null;
        target.tvTime = null;
        target.ibAddFriend = null;

        // Removing each listener drops the captured activity from the view. These calls rely on
        // the constructor having finished, since every one of these fields is set there.
        rightMenuView.setOnClickListener(null);
        rightMenuView = null;
        refuseView.setOnClickListener(null);
        refuseView = null;
        comfirmView.setOnClickListener(null);
        comfirmView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        microPhoneView.setOnClickListener(null);
        microPhoneView = null;
        doodleView.setOnClickListener(null);
        doodleView = null;
        addFriendView.setOnClickListener(null);
        addFriendView = null;
        chronometerView.setOnClickListener(null);
        chronometerView = null;
        giftView.setOnClickListener(null);
        giftView = null;

        // This is reset last, so the check at the top of this method detects any later call.
        this.target = null;
    }
}
