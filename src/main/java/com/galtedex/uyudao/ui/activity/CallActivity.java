/*
 * Runs one audio call, on either side, between the signed-in user and roomUser. onCreate reads the
 * extras, builds the peer connection factory and YuDaoRTCClient, binds SignalService and, for the
 * caller, arms a 50-second no-answer timer. startCall is run by the service hookup for the caller
 * or by the accept button for the callee; it fetches the media server address and hands it to
 * call, which starts signalling, feeds the pending candidates and joins the room. Signalling and
 * peer events are posted to the UI thread with runOnUiThread, where they exchange offer, answer
 * and ICE candidates. Hang-up, refusal, channel close, busy line and errors all end in disconnect,
 * which runs once, settles charging for the caller and then has release free the RTC objects and
 * finish.
 */
package com.galtedex.uyudao.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dralalio.client.SignalService;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.db.RecordDao;
import com.galtedex.uyudao.entity.CallCancel;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.NotifyCationManger;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.widget.GiftPopWindow;
import com.galtedex.uyudao.widget.doodle.Doodle;
import com.galtedex.uyudao.widget.doodle.DoodleData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.appspot.apprtc.AppRTCAudioManager;
import org.appspot.apprtc.AppRTCClient;
import org.appspot.apprtc.PeerConnectionClient;
import org.appspot.apprtc.YuDaoRTCClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * Voice call, the audio-only counterpart of VideoCallActivity, with the same extras. It opens on
 * the ringing panel: the caller (no "com.uyudao.initator" offer) waits for the answer, the callee
 * (started by MessageManagerService with the offer) can accept or refuse. Once connected the
 * in-call panel shows the timer, speaker and microphone switches, a doodle board, gifts and
 * add-friend; the caller is charged each started minute. Signalling runs through YuDaoRTCClient
 * over SignalService.
 */
public class CallActivity extends Activity implements AppRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents, View.OnClickListener {
    private static final String TAG = "CallActivity";
    /**
     * Message code for the caller's no-answer timeout. It is sent once, 50 s after onCreate, and
     * cleared when the call connects or the screen is destroyed.
     */
    private static final int WHAT_TIMEOUT = 0x67;
    /**
     * Message code of the one-second call clock; each handled tick posts the next, so removing it
     * stops the chain.
     */
    private static final int WHAT_TICK = 998;

    @BindView(R.id.video_rl_calling)
    LinearLayout llCallingRoot;
    @BindView(R.id.title_right_img)
    ImageView ivCallingMenu;
    @BindView(R.id.calling_refuse)
    TextView tvCallingRefuse;
    @BindView(R.id.calling_comfirm)
    TextView tvCallingComfirm;
    @BindView(R.id.ll_communicate)
    LinearLayout llCommRoot;
    @BindView(R.id.profile_image)
    RoundedImageView ivCommAvater;
    @BindView(R.id.video_activity_change_maikefeng_btn)
    ImageView tvCommVoice;
    @BindView(R.id.video_activity_change_audio_modle_btn)
    ImageView tvCommMicroPhone;
    @BindView(R.id.video_activity_doodle_btn)
    ImageView tvCommDoodle;
    @BindView(R.id.doodle_layout)
    ImageView ivCommDoodleBack;
    @BindView(R.id.doodle_surfaceview)
    Doodle doodle;
    @BindView(R.id.video_tixing)
    TextView tvTixing;
    @BindView(R.id.call_bg)
    ImageView ivBg;
    @BindView(R.id.calling_name)
    TextView tvName;
    @BindView(R.id.calling_status)
    TextView tvStatus;
    @BindView(R.id.calling_time)
    TextView tvTime;
    @BindView(R.id.add_friend)
    TextView ibAddFriend;

    private PeerConnectionClient peerConnectionClient;
    private YuDaoRTCClient appRtcClient;
    private AppRTCClient.RoomConnectionParameters roomConnectionParameters;
    private AppRTCClient.SignalingParameters signalingParameters;
    private AppRTCAudioManager audioManager;
    private SignalService signalService;
    private BaseApplicasion application;
    private SharedPreferences preferences;
    private ServiceConnection conn;
    private CallMessageReceiver receiver;
    private GiftPopWindow giftPopWindow;
    private PopupWindow laheiPop;
    private PopupWindow reportPop;

    private UserData localUser;
    private UserData roomUser;
    /**
     * JSON text of the offer message; call reads its messageId to delete the stored copy.
     */
    private String offer;
    private String expenses;
    /**
     * Defaults to "0", but onCreate overwrites it from the extra, which may be null.
     */
    private String isfriend = "0";
    /**
     * Strings from the "cadidate" extra; null when the intent carries none.
     */
    private ArrayList<String> cadidateList;
    /**
     * Charge type sent with each charge request; 2 when the intent has none.
     */
    private int chargeCallingType;
    /**
     * Start time in milliseconds, taken from the intent or set to now. It builds the charge key
     * "callTime-uid", the match for the hang-up broadcast and the missed-call time.
     */
    private long callTime;
    /**
     * True for the caller, decided once in onCreate; it gates charging, the timeout and the
     * missed-call record.
     */
    private boolean isCallOut;
    /**
     * Set by initView2 once the call connects; it makes a pending timeout do nothing and stops
     * onDestroy from saving a missed call.
     */
    private boolean isCallSuccess;
    /**
     * Guard that makes disconnect run its teardown once even when several exits fire.
     */
    private boolean isFinish;
    /**
     * Makes reportError act on the first error only.
     */
    private boolean isError;
    /**
     * Set on the first startCall, so later taps or callbacks send no second address request, even
     * if that request failed.
     */
    private boolean callClick;
    /**
     * Microphone state; it starts on and changeVoice flips it.
     */
    private boolean audioEnable = true;
    private boolean doodleShow;
    /**
     * Seconds since connection, reset to 0 in initView2 and advanced by each tick.
     */
    private int callingTime;
    /**
     * Failed charge attempts since the last success. Starting at 2 makes the first failure hang
     * up, because it becomes 3, which is over 1. After a success resets it to 0, a single failure
     * gives 1, and only a second failure in a row ends the call.
     */
    private int chargeCount = 2;

    /**
     * Handler created on the UI thread, so the timeout and tick run there and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_TIMEOUT:
                    // The caller hangs up by itself when nobody answers within 50 s.
                    if (!isCallSuccess) {
                        showToast("对方未接听");
                        onCallHangUp();
                    }
                    break;
                case WHAT_TICK:
                    callingTime++;
                    // For 125 seconds this shows 125 / 60 = 2 and 125 % 60 = 5, giving "02:05".
                    tvTime.setText(String.format("%02d:%02d", callingTime / 60, callingTime % 60));
                    // Each started minute is charged: at 0 s (startTime) and every full minute.
                    if (callingTime % 60 == 0) {
                        charge();
                    }
                    // Re-posts itself each second; disconnect and onDestroy remove it to stop the
                    // clock.
                    handler.sendEmptyMessageDelayed(WHAT_TICK, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An incoming call wakes the screen and shows over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call);
        ButterKnife.bind(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        application = (BaseApplicasion) getApplication();
        // Clears the notification posted under the same id as Friendbean.NOTIFYCATION_NUM, so a
        // pending message alert does not linger over the call.
        NotifyCationManger.getNotificationManger(this).cancel(R.layout.abc_alert_dialog_button_bar_material);
        // Process-wide flag that a call is in progress; onDestroy clears it.
        BaseApplicasion.iscallIng = true;
        localUser = UserModel.getMyself(this);
        Intent intent = getIntent();
        roomUser = (UserData) intent.getSerializableExtra("extra_userdata");
        // Without a valid peer there is nothing to call, so the screen closes before any receiver,
        // service binding or timer is set up; the null checks in onDestroy cover this early exit.
        if (roomUser == null || roomUser.getUid() == 0) {
            Log.e(TAG, "Incorrect room ID in intent!");
            finish();
            return;
        }
        offer = intent.getStringExtra("com.uyudao.initator");
        expenses = intent.getStringExtra("expenses");
        // Defaults to now when the intent has none; it is also handed to YuDaoRTCClient as text.
        callTime = intent.getLongExtra("calltime", System.currentTimeMillis());
        chargeCallingType = intent.getIntExtra("chargeCallingType", 2);
        cadidateList = intent.getStringArrayListExtra("cadidate");
        isfriend = intent.getStringExtra("isfriend");
        // An absent or empty offer makes this side the caller.
        isCallOut = TextUtils.isEmpty(offer);
        initView();
        // Transport type from preferences, 4 when never saved, passed as the last connection
        // parameter.
        int transportsType = preferences.getInt(Constants.USER_CHATTYPE, 4);
        // Audio only: no video track, so the offer is an audio call.
        PeerConnectionClient.PeerConnectionParameters parameters = new PeerConnectionClient.PeerConnectionParameters(false, false, false,
                0, 0, 0, 0, "H264", true, false, 32, "OPUS", false, false, false, false, transportsType);
        peerConnectionClient = new PeerConnectionClient();
        // The factory must exist before onConnectedToRoom builds the peer connection from it.
        peerConnectionClient.createPeerConnectionFactory(this, parameters, this);
        // isCallOut tells the signalling client which side it plays; callTime travels as text.
        appRtcClient = new YuDaoRTCClient(this, localUser, roomUser, isfriend, isCallOut, "" + callTime);
        conn = new MyConnect();
        // Binding is asynchronous, so signalService stays null until MyConnect.onServiceConnected;
        // a hang-up before then sends nothing and ends in the catch in onCallHangUp.
        bindService(new Intent(this, SignalService.class), conn, BIND_AUTO_CREATE);
        roomConnectionParameters = new AppRTCClient.RoomConnectionParameters("", "" + roomUser.getUid(), false);
        receiver = new CallMessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Headset plug changes and the app's hang-up broadcast both go to CallMessageReceiver;
        // onDestroy unregisters it.
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(Constants.RECEVER_HUANGUP);
        registerReceiver(receiver, filter);
        if (isCallOut) {
            // 50000 ms is 50 s; initView2 removes this message once the call connects.
            handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, 50000);
        }
    }

    private void initView() {
        tvName.setText(roomUser.getNick());
        // The peer's avatar fills both the round icon and the background, which uses
        // call_holding_bg as its error image.
        ImageCacheManager.displayAvater(roomUser.getHead(), ivCommAvater);
        ImageCacheManager.displayImageOrError(roomUser.getHead(), ivBg, R.drawable.call_holding_bg);
        // A null, empty or "0" isfriend is not a friend yet; a friend can't be added again.
        if (!TextUtils.isEmpty(isfriend) && !isfriend.equals("0")) {
            ibAddFriend.setEnabled(false);
        }
        // "normal" and "callios" only steer how the call starts; any other text (such as the
        // minutes left of a random call) is shown as the notice.
        if (!TextUtils.isEmpty(expenses) && !expenses.equals("normal") && !expenses.equals("callios")) {
            tvTixing.setText(expenses);
            tvTixing.setVisibility(View.VISIBLE);
        } else {
            tvTixing.setVisibility(View.GONE);
        }
        // Both sides start on the ringing panel; initView2 swaps to the in-call panel.
        llCallingRoot.setVisibility(View.VISIBLE);
        llCommRoot.setVisibility(View.GONE);
        doodle.setVisibility(View.GONE);
        ivCommDoodleBack.setVisibility(View.GONE);
        // Doodle gets the back image as its background view; both stay hidden until tuyaMenuClick.
        doodle.setBackGroundView(ivCommDoodleBack);
        if (isCallOut) {
            tvStatus.setText("正在等待对方接听...");
            // Only the callee gets the accept button; the caller's start comes from the service
            // hookup or from callIos.
            tvCallingComfirm.setVisibility(View.GONE);
        } else {
            tvStatus.setText("邀请你进行语音通话");
            tvCallingComfirm.setVisibility(View.VISIBLE);
        }
        // Starts the ringing sound with the side flag; initView2 and disconnect send the stop
        // action.
        Tools.StartMusicService(this, "com.meida.startMusic.action", isCallOut);
        // This activity is the click listener of both popups, so their buttons arrive in onClick.
        laheiPop = DialogUtil.creatLaheiPop2(this, this);
        reportPop = DialogUtil.creatReportPop(this, this);
        // The report popup dims the window when onClick shows it; dismissing it restores full
        // brightness.
        reportPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Tools.backgroundAlpha(CallActivity.this, 1f);
            }
        });
    }

    /**
     * Switches to the in-call panel: stops the ringing and the no-answer timer and starts the
     * timer and charging.
     */
    private void initView2() {
        handler.removeMessages(WHAT_TIMEOUT);
        // Also makes any timeout message that slipped through do nothing, and stops onDestroy from
        // saving a missed call.
        isCallSuccess = true;
        Tools.StartMusicService(this, "com.meida.stopMusic.action", isCallOut);
        llCallingRoot.setVisibility(View.GONE);
        llCommRoot.setVisibility(View.VISIBLE);
        callingTime = 0;
        tvTime.setText("00:00");
        // The first tick comes after one second, and callingTime reaches 60 on the 60th tick,
        // which charges the second minute.
        handler.sendEmptyMessageDelayed(WHAT_TICK, 1000);
        // Charges the first minute at once; on the callee side it returns straight away.
        charge();
    }

    private void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @OnClick(R.id.title_right_img)
    public void rightTopMenuClick() {
        // tvName is only an anchor to reach the window; the popup sits at the window's bottom
        // centre.
        laheiPop.showAtLocation(tvName, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.calling_comfirm)
    public void startCall() {
        // Guards against calls after release, which sets appRtcClient to null.
        if (appRtcClient == null || localUser == null) {
            showToast("通话异常");
            return;
        }
        // The media server address is asked for once, whoever starts the call.
        if (!callClick) {
            callClick = true;
            // Resource code 160 returns the media server address in the "val" field of the data
            // JSON.
            OkHttpUtils.get().url(URLConstants.URL_GET_RESOURCE).addParams("code", 160).build().execute(new DialogCallback(this, false) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("通话异常");
                    // A failed lookup ends the call through disconnect, which settles the charge
                    // key for the caller.
                    disconnect();
                }

                @Override
                public void onResponse(HttpResultBean response) {
                    super.onResponse(response);
                    try {
                        // Missing data or a missing "val" key throws and takes the same exit as a
                        // network error.
                        call(new JSONObject(response.getData()).getString("val"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("通话异常");
                        disconnect();
                    }
                }
            });
        }
    }

    private void call(String serverIP) {
        // After release the client is gone, so a late address response does nothing.
        if (appRtcClient == null) {
            return;
        }
        if (!isCallOut) {
            // The answered offer no longer waits in the offline messages.
            try {
                // Bad offer JSON only skips the delete; the call goes on.
                MessageDao.getInstance().deleteByMessageID(localUser.getUid(), roomUser.getUid(), new JSONObject(offer).getLong("messageId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Hands the offer (null for the caller) and the server address to the signalling client
        // before connectToRoom.
        appRtcClient.startCall(signalService, offer, serverIP);
        // Candidates that came with the offer (index 0 is the offer itself).
        if (cadidateList != null && cadidateList.size() > 1) {
            // With entries ["offer", "c1", "c2"] the loop adds c1 and c2; a list of size 1 adds
            // none.
            for (int i = 1; i < cadidateList.size(); i++) {
                try {
                    // Each bad entry is skipped on its own, so one malformed candidate doesn't
                    // stop the rest.
                    peerConnectionClient.addRemoteIceCandidate(YuDaoRTCClient.toJavaCandidate(new JSONObject(cadidateList.get(i))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        appRtcClient.connectToRoom(roomConnectionParameters);
        // The audio manager's change callback is empty; the speaker is switched through
        // setAudioMode and the headset receiver instead.
        audioManager = AppRTCAudioManager.create(this, new Runnable() {
            @Override
            public void run() {
            }
        });
        audioManager.init();
        // The callee is in the call as soon as it accepts; the caller when the answer arrives.
        if (!isCallOut) {
            initView2();
        }
    }

    @OnClick(R.id.calling_refuse)
    public void onCallHangUp() {
        // The hang-up signal is best effort; the local teardown runs anyway.
        try {
            JSONObject object = new JSONObject();
            object.put("type", "hangup");
            // isRefuse "0" is sent whether this side refuses or hangs up mid-call.
            object.put("isRefuse", "0");
            object.put("nickname", localUser.getNick());
            object.put("avater", localUser.getHead());
            object.put("mediaType", "audio");
            object.put("from", localUser.getUid());
            // Sent as a media message to the peer's uid, with a fresh message id built from the
            // local uid.
            signalService.sendMessage(SignalService.MSG_MEDIA, roomUser.getUid() + "", object.toString(), Tools.getMsgId(localUser.getUid() + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        disconnect();
    }

    @OnClick(R.id.video_activity_chronometer)
    public void onCommHangup() {
        // The in-call hang-up button takes the same path as the ringing panel's refuse button.
        onCallHangUp();
    }

    @OnClick(R.id.video_activity_change_maikefeng_btn)
    public void setAudioMode() {
        // Switches between speaker and earpiece once the call has its audio manager.
        if (audioManager != null) {
            // The icon follows the state before the switch: with the speaker on, it is turned off
            // and the disabled icon is shown.
            if (audioManager.isSpeakerphoneOn()) {
                tvCommVoice.setImageResource(R.mipmap.btn_voice_dis);
                Tools.CloseSpeaker(this);
            } else {
                tvCommVoice.setImageResource(R.mipmap.ic_laba);
                Tools.OpenSpeaker(this);
            }
        }
    }

    @OnClick(R.id.video_activity_change_audio_modle_btn)
    public void changeVoice() {
        audioEnable = !audioEnable;
        // Mutes or unmutes the local microphone track; the remote audio is unaffected.
        peerConnectionClient.setAudioEnabled(audioEnable);
        // ic_jinyin_pre when the microphone is on, ic_jinyin when it is muted.
        tvCommMicroPhone.setImageResource(audioEnable ? R.mipmap.ic_jinyin_pre : R.mipmap.ic_jinyin);
    }

    @OnClick(R.id.video_activity_doodle_btn)
    public void tuyaMenuClick() {
        // The board and its background show and hide together from one flag.
        doodleShow = !doodleShow;
        doodle.setVisibility(doodleShow ? View.VISIBLE : View.GONE);
        ivCommDoodleBack.setVisibility(doodleShow ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.add_friend)
    public void addFreind() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", localUser.getUid() + "");
        // The request goes to the peer's oid and message address; status "1" and an empty note are
        // fixed here.
        map.put("oid", roomUser.getOid() + "");
        map.put("to", roomUser.getJidWithNoTag() + "");
        map.put("head", localUser.getHead());
        map.put("status", "1");
        map.put("nick", localUser.getNick());
        map.put("description", "");
        OkHttpUtils.postJson()
                .url(URLConstants.URL_FRIEND_ABOAT)
                .params(map)
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean response) {
                        super.onResponse(response);
                        // The server's message is shown on success as well as on a refused
                        // request.
                        showToast(response.getErrorMessage());
                    }
                });
    }

    @OnClick(R.id.songli_btn)
    public void giftClick() {
        // The gift window is built once per screen and reused for later taps.
        if (giftPopWindow == null) {
            giftPopWindow = new GiftPopWindow(this, roomUser.getUid());
        }
        giftPopWindow.show();
    }

    /**
     * The caller pays: one charge per started minute under the key "callTime-uid". Two failed
     * charges in a row (or one before the first success), or a refused charge, end the call.
     */
    private void charge() {
        // The callee is never charged, so the calls from initView2 and from each tick do nothing
        // there.
        if (!isCallOut) {
            return;
        }
        OkHttpUtils.postJson().url(URLConstants.URL_CHARGE)
                .addParams("uid", localUser.getUid())
                .addParams("oid", roomUser.getOid())
                .addParams("key", callTime + "-" + localUser.getUid())
                .addParams("type", chargeCallingType)
                .addParams("callType", 1)
                .addParams("free", 1)
                .addParams("res", 1)
                .build()
                .execute(new DialogCallback(this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        chargeCount++;
                        if (chargeCount > 1) {
                            onCallHangUp();
                        }
                    }

                    @Override
                    public void onResponse(HttpResultBean response) {
                        super.onResponse(response);
                        // Any response, even a refusal, resets the failure count.
                        chargeCount = 0;
                        // isError 0 and -1 both let the call go on; any other value shows the
                        // server's message and hangs up.
                        if (response.getIsError() != 0 && response.getIsError() != -1) {
                            showToast(response.getErrorMessage());
                            onCallHangUp();
                        }
                    }
                });
    }

    /**
     * Ends the call once: the caller first closes the charge (its call id goes back as the
     * "callid" result), then everything is released.
     */
    private void disconnect() {
        // Second and later calls return here, so several exits, such as a hang-up followed by a
        // channel close, tear the call down once.
        if (isFinish) {
            return;
        }
        isFinish = true;
        // Stops the ringing in case the call ends before it connected.
        Tools.StartMusicService(this, "com.meida.stopMusic.action", isCallOut);
        // Stops the clock before the final settlement, so no charge starts during it.
        handler.removeMessages(WHAT_TICK);
        if (isCallOut) {
            OkHttpUtils.postJson()
                    .url(URLConstants.URL_CHARGETOTERMINATE)
                    .addParams("key", callTime + "-" + localUser.getUid())
                    .build()
                    .execute(new DialogCallback(this, false) {
                        // A failed settlement still releases the call, but no callid result is
                        // set.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            release();
                        }

                        @Override
                        public void onResponse(HttpResultBean response) {
                            super.onResponse(response);
                            // Only a success returns the callid; otherwise the caller gets the
                            // default RESULT_CANCELED.
                            if (response.getIsError() == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("callid", response.getAdditional());
                                setResult(RESULT_OK, intent);
                            }
                            release();
                        }
                    });
        } else {
            release();
        }
    }

    private void release() {
        if (appRtcClient != null) {
            if (signalService != null) {
                // Unregisters the client under the same type -1 it was registered with in
                // onServiceConnected.
                signalService.unRegisterMessageType(-1, appRtcClient);
            }
            appRtcClient.disconnectFromRoom();
            // Once appRtcClient is null, late signalling and peer callbacks skip their work.
            appRtcClient = null;
        }
        // Also null when the service never connected; onCallHangUp then sends nothing and ends in
        // its catch.
        signalService = null;
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
        }
        // finish leads to onDestroy, which unbinds the service and saves a missed call if the call
        // never connected.
        finish();
    }

    /**
     * The caller keeps a missed-call message and record when the call never connected.
     */
    private void saveMsgToLocal() {
        if (isCallOut) {
            // The body is the CallCancel as JSON, then Base64, with type "1" and the call's start
            // time formatted by Tools.formatDate.
            String body = StringUtills.stringToBase64(JSON.toJSONString(new CallCancel(roomUser.getNick(), Tools.formatDate(new Date(callTime)), "1", "1")));
            MyMessagebean mymessagebean = new MyMessagebean(localUser.getUid(), localUser.getUid(), roomUser.getHead(), 100, body, 15,
                    Tools.getgenerateTime(), 0, roomUser.getNick(), 15, Tools.formatDate(new Date(callTime)), "", roomUser.getOid());
            mymessagebean.setRead(false);
            MessageDao.getInstance().addMessage(mymessagebean);
            String newMsg = "未接通 向" + roomUser.getNick() + "发起的语音通话";
            // The record reuses the message's time, nick and avatar, so the conversation entry
            // matches the saved message.
            Recordbean recordbean = new Recordbean(1, localUser.getUid(), roomUser.getOid(), mymessagebean.getMsgtime(), newMsg, mymessagebean.getNick(), mymessagebean.getHead());
            RecordDao.getInstance().addMessage(recordbean);
            YDMessageManager.refreshMessage(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are removed first, so no tick or timeout runs against a destroyed screen.
        handler.removeMessages(WHAT_TIMEOUT);
        handler.removeMessages(WHAT_TICK);
        if (receiver != null) {
            // Null when onCreate returned early for a bad peer.
            unregisterReceiver(receiver);
        }
        if (conn != null) {
            unbindService(conn);
        }
        // Cleared on every destroy, matching the set in onCreate.
        BaseApplicasion.iscallIng = false;
        if (roomUser != null && !isCallSuccess) {
            // Any end before connecting, including a refusal or timeout, comes here;
            // saveMsgToLocal keeps a missed-call entry for the caller only.
            saveMsgToLocal();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only shows a toast; leaving needs a hang-up button, so the call is signalled and
        // settled.
        showToast("正在通话...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lahei_lahei:
                // Calls UserModel.lahei with the local uid and the peer's oid; the call is not
                // ended here.
                UserModel.lahei(this, localUser.getUid(), roomUser.getOid());
                break;
            case R.id.lahei_cancel:
                laheiPop.dismiss();
                break;
            case R.id.lahei_jubao:
                laheiPop.dismiss();
                reportPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The report popup's dismiss listener, set in initView, undoes the dimming set
                // here.
                Tools.backgroundAlpha(this, 0.5f);
                break;
            default:
                break;
        }
    }

    private void reportError(final String description) {
        // Posted to the UI thread because the views and the toast need it; isError lets only the
        // first error hang up.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isError) {
                    isError = true;
                    Log.e(TAG, description);
                    showToast("通话异常");
                    onCallHangUp();
                }
            }
        });
    }

    private class MyConnect implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            signalService = ((SignalService.MessageBinder) service).getService();
            // Registers appRtcClient for message type -1 so signalling reaches it; release removes
            // the same registration.
            signalService.registerMessageType(-1, appRtcClient);
            if (!signalService.isLogin()) {
                // If the service is not logged in, the application is asked to log in before the
                // call starts signalling.
                application.loginWebRTC();
            }
            // The caller starts at once unless it waits for the callee's phone to be woken by a
            // push ("callios"), which then calls callIos.
            if (isCallOut && !"callios".equals(expenses)) {
                // startCall runs 200 ms later on the handler rather than inside this callback.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startCall();
                    }
                }, 200);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logged; signalService keeps its old reference until release.
            LogUtil.e(TAG, "--onServiceDisconnected");
        }
    }

    private class CallMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.RECEVER_HUANGUP.equals(intent.getAction())) {
                // Only the hang-up for this call's "callTime-uid" key ends it.
                if ((callTime + "-" + localUser.getUid()).equals(intent.getStringExtra("callid"))) {
                    onCallHangUp();
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                // A plugged headset takes the sound off the speaker.
                Tools.CloseSpeaker(CallActivity.this);
            }
        }
    }

    // Signalling events

    @Override
    public void onConnectedToRoom(final AppRTCClient.SignalingParameters params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After release there is no connection to build, so late events are dropped.
                if (peerConnectionClient == null) {
                    return;
                }
                // Kept for onRemoteDescription and onLocalDescription, which read its initiator
                // flag and expect this to have run first.
                signalingParameters = params;
                peerConnectionClient.createPeerConnection(null, null, null, params);
                if (params.initiator) {
                    // The initiator creates the offer; onLocalDescription then sends it.
                    peerConnectionClient.createOffer();
                } else {
                    if (params.offerSdp != null) {
                        // The answering side applies the offer first and then answers, and
                        // candidates are added only after that remote description.
                        peerConnectionClient.setRemoteDescription(params.offerSdp);
                        peerConnectionClient.createAnswer();
                    }
                    if (params.iceCandidates != null) {
                        for (IceCandidate iceCandidate : params.iceCandidates) {
                            peerConnectionClient.addRemoteIceCandidate(iceCandidate);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRemoteDescription(final SessionDescription sdp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    return;
                }
                // The answer is what tells the caller the call was accepted.
                if (isCallOut) {
                    initView2();
                }
                peerConnectionClient.setRemoteDescription(sdp);
                // A non-initiator that gets a description here answers it, just as after an offer
                // in onConnectedToRoom.
                if (!signalingParameters.initiator) {
                    peerConnectionClient.createAnswer();
                }
            }
        });
    }

    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Candidates that arrive after release are dropped.
                if (peerConnectionClient != null) {
                    peerConnectionClient.addRemoteIceCandidate(candidate);
                }
            }
        });
    }

    @Override
    public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient != null) {
                    peerConnectionClient.removeRemoteIceCandidates(candidates);
                }
            }
        });
    }

    @Override
    public void onChannelClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A closed channel ends the call the same way a hang-up does, but without sending
                // the hang-up signal.
                disconnect();
            }
        });
    }

    @Override
    public void onChannelError(String description) {
        reportError("onChannelError-" + description);
    }

    @Override
    public void onDoodleChange(final DoodleData doodleData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the peer's doodle data on whether or not the board is shown.
                doodle.refreshDoodle(doodleData);
            }
        });
    }

    @Override
    public void onDanmu(final String content, int svga) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only non-empty text is shown as a toast.
                if (!TextUtils.isEmpty(content)) {
                    showToast(content);
                }
            }
        });
    }

    @Override
    public void callIos() {
        // callClick still limits this to one address request even if startCall already ran.
        startCall();
    }

    @Override
    public void busyline() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A busy peer ends the call without a hang-up being sent.
                showToast("对方正在通话中,请稍后重试");
                disconnect();
            }
        });
    }

    // Peer connection events

    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is sent after release or without a description; the role from
                // onConnectedToRoom chooses between offer and answer.
                if (appRtcClient != null && sdp != null) {
                    if (signalingParameters.initiator) {
                        appRtcClient.sendOfferSdp(sdp);
                    } else {
                        appRtcClient.sendAnswerSdp(sdp);
                    }
                }
            }
        });
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appRtcClient != null) {
                    // Each local candidate goes to the peer as soon as it is found.
                    appRtcClient.sendLocalIceCandidate(candidate);
                }
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appRtcClient != null) {
                    appRtcClient.sendLocalIceCandidateRemovals(candidates);
                }
            }
        });
    }

    @Override
    public void onIceConnected() {
        // ICE state changes are only logged; the call counts as connected from the answer, not
        // from ICE.
        LogUtil.i(TAG, "ICE connected");
    }

    @Override
    public void onIceDisconnected() {
        LogUtil.i(TAG, "ICE disconnected");
    }

    @Override
    public void onPeerConnectionClosed() {
    }

    @Override
    public void onPeerConnectionStatsReady(StatsReport[] reports) {
    }

    @Override
    public void onPeerConnectionError(String description) {
        // Peer errors take the same single-shot path as channel errors.
        reportError("onPeerConnectionError:" + description);
    }
}
