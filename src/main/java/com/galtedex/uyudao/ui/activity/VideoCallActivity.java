/*
 * Runs a one-to-one video call screen for both the caller and the callee, wiring a WebRTC peer
 * connection to a signalling channel carried by a bound SignalService. Whether the call is
 * outgoing is decided from the intent: an empty offer string means this side places the call. The
 * call then moves from startCall to call, which connects to the room; onConnectedToRoom creates
 * the peer connection; offer, answer and ICE candidates then flow through the callbacks, each
 * re-posted to the UI thread. A main-thread Handler drives a 50-second no-answer timeout and a
 * one-second talk timer that also bills every minute. Every hang-up path funnels into disconnect,
 * which runs once and ends in release and finish.
 */
package com.galtedex.uyudao.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.dralalio.client.SignalService;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.db.RecordDao;
import com.galtedex.uyudao.entity.CallCancel;
import com.galtedex.uyudao.entity.DepositBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DensityUtil;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.NotifyCationManger;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.widget.GiftPopWindow;
import com.galtedex.uyudao.widget.doodle.DoodleData;
import com.galtedex.uyudao.widget.opendanmaku.DanmakuItem;
import com.galtedex.uyudao.widget.opendanmaku.DanmakuView;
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
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

/**
 * 描述:视频通讯
 */
public class VideoCallActivity extends Activity implements AppRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents, View.OnClickListener, SensorEventListener {
    private static final String TAG = "CallRTCClient";
    /**
     * Period in milliseconds passed to enableStatsEvents once ICE connects; the stats callback
     * itself does nothing with the reports.
     */
    private static final int STAT_CALLBACK_PERIOD = 1000;
    /**
     * Message code for the no-answer timeout; the talk timer uses the separate code 998 on the
     * same handler.
     */
    private static final int WHAT_TIMEOUT = 0x67;

    /**
     * Created in onCreate and set to null in release, which is why every callback checks it for
     * null before use.
     */
    private PeerConnectionClient peerConnectionClient = null;
    private YuDaoRTCClient appRtcClient;
    private AppRTCClient.RoomConnectionParameters roomConnectionParameters;
    /**
     * Filled in onConnectedToRoomInternal; its initiator flag later decides whether a local SDP is
     * sent as an offer or as an answer.
     */
    private AppRTCClient.SignalingParameters signalingParameters;
    /**
     * Created only in call(), so setAudioMode does nothing before a call has started.
     */
    private AppRTCAudioManager audioManager = null;
    private BaseApplicasion application;
    @BindView(R.id.fl_video)
    FrameLayout flCommVideo;
    @BindView(R.id.local_video_view)
    SurfaceViewRenderer localVideoView;
    @BindView(R.id.remote_video_view)
    SurfaceViewRenderer remoteVideoView;
    @BindView(R.id.videocall_calling)
    FrameLayout flCalling;
    @BindView(R.id.videocall_communiting)
    FrameLayout flCommuniting;
    @BindView(R.id.profile_image)
    RoundedImageView ivAvater;
    @BindView(R.id.videocall_addfriend)
    ImageView ivAddFriend;
    @BindView(R.id.videocall_laba)
    ImageView tvLaba;
    @BindView(R.id.videocall_wait)
    TextView tvWait;
    @BindView(R.id.videocall_wait2)
    TextView tvWait2;
    @BindView(R.id.videocall_shengyin)
    ImageView tvCommVoice;
    @BindView(R.id.videocall_bg)
    ImageView ivBg;
    @BindView(R.id.videocall_name)
    TextView tvName;
    @BindView(R.id.videocall_name2)
    TextView tvName2;
    @BindView(R.id.videocall_bottom_menu)
    LinearLayout llBottomMenu;
    @BindView(R.id.videocall_top_menu)
    RelativeLayout rlTopMenu;
    @BindView(R.id.videocall_changecamera)
    LinearLayout ivCemare;
    @BindView(R.id.videocall_shexiangtou)
    ImageView tvShexiangtou;
    @BindView(R.id.ll_calling_receive)
    LinearLayout llReceive;
    @BindView(R.id.ll_calling_call)
    FrameLayout llCallOut;
    @BindView(R.id.danmakuView)
    DanmakuView danmakuView;
    @BindView(R.id.topDanmakuView)
    DanmakuView topDanmakuView;


    private SharedPreferences preferences;
    private AudioManager audioService;
    private EglBase rootEglBase;
    /**
     * Remembers the user's speaker choice so the proximity handler can reapply speaker-off routing
     * when the phone moves away from the face.
     */
    private boolean isSpeakerphoneOn = true;
    /**
     * Set and cleared by the ICE callbacks; updateVideoView reads it to pick the local preview's
     * scaling.
     */
    private boolean iceConnected;
    /**
     * Timestamp taken in call(); the room, SDP and ICE callbacks log their delay relative to it.
     */
    private long callStartedTimeMs = 0;
    /**
     * Set by the first reportError so that later errors do not trigger a second hang-up;
     * callConnected also refuses to proceed once it is set.
     */
    private boolean isError;
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    private boolean audioEnable = true;
    private SignalService signalService;
    /**
     * Sent unchanged as the "type" parameter of each charge request; it falls back to 2 when the
     * intent does not carry it.
     */
    private int chargeCallingType;
    private boolean isCharge;
    /**
     * Call start time from the intent, or the current time if absent. Joined with the local uid as
     * "callTime-uid", it forms the key shared by charging, termination and the hang-up broadcast.
     */
    private long callTime;
    /**
     * JSON text of the incoming offer; empty or absent marks an outgoing call, and for incoming
     * calls its messageId field locates the offline message to delete.
     */
    private String offer;
    /**
     * Remote ICE candidates carried in the intent as JSON strings; call() adds them starting from
     * index 1.
     */
    private ArrayList<String> cadidateList;
    /**
     * Billing mode from the intent: "callios" makes the caller wait for callIos and send a push on
     * hang-up, while empty or "normal" starts the call automatically.
     */
    private String expenses;
    /**
     * Created without a Looper on the UI thread in field initialisation, so its messages run on
     * the main thread and may touch views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_TIMEOUT:
                    // The timeout only ends the call if it never connected; initView2 also removes
                    // this message once the call is answered.
                    if (!isCallSuccess) {
                        LogUtil.e(TAG, "hangup type: time out " + isCallSuccess);
                        showToast("对方未接听");
                        // The one-second delay leaves the "not answered" toast visible before the
                        // screen starts closing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onCallHangUp();
                            }
                        }, 1000);
                    }
                    break;
                case 998:
                    callingTime++;
                    // Ten seconds into a connected call the menus are toggled, which hides them if
                    // the user has not toggled them already.
                    if (callingTime == 10) {
                        remoteVideoClick();
                    }
                    // Builds mm:ss with zero padding; for example 75 seconds gives 1 and 15 and
                    // shows "01:15", while 605 seconds gives 10 and 5 and shows "10:05".
                    if (callingTime / 60 < 10) {
                        if (callingTime % 60 < 10) {
                            tvWait.setText("0" + callingTime / 60 + ":" + "0" + callingTime % 60);
                        } else {
                            tvWait.setText("0" + callingTime / 60 + ":" + callingTime % 60);
                        }
                    } else {
                        if (callingTime % 60 < 10) {
                            tvWait.setText(callingTime / 60 + ":" + "0" + callingTime % 60);
                        } else {
                            tvWait.setText(callingTime / 60 + ":" + callingTime % 60);
                        }
                    }
                    // Bills again at every full minute of talk time (60, 120, and so on); charge
                    // itself only sends a request on the calling side.
                    if (callingTime % 60 == 0) {
                        charge();
                    }
                    // The tick reschedules itself every second until disconnect removes pending
                    // 998 messages.
                    handler.sendEmptyMessageDelayed(998, 1000);
                    break;
            }
        }
    };
    /**
     * Seconds elapsed since the call connected, reset to zero by startTime and advanced by the 998
     * tick.
     */
    int callingTime;
    /**
     * True once initView2 has run; it gates the timeout hang-up, the preview resize, the volume
     * stream choice and the missed-call record in onDestroy.
     */
    private boolean isCallSuccess = false;
    private ServiceConnection conn;
    private GiftPopWindow giftPopWindow;
    /**
     * A value that is neither empty nor "0" means the peer is already a friend, and initView then
     * disables the add-friend button.
     */
    private String isfriend = "0";
    private SensorManager mManager;
    private PowerManager localPowerManager;
    /**
     * Acquired while the proximity sensor reads zero distance and released when it reads
     * otherwise, or in onDestroy.
     */
    private PowerManager.WakeLock localWakeLock;
    private CallMessageReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the lock-screen and keep-awake window flags and fetches the sensor and power
        // services before the layout is inflated.
        initWindow();
        setContentView(R.layout.activity_videocall);
        ButterKnife.bind(this);
        // FLAG_SECURE keeps the call window out of screenshots and off displays that are not
        // secure.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        application = (BaseApplicasion) getApplication();
        NotifyCationManger.getNotificationManger(this).cancel(R.layout.abc_alert_dialog_button_bar_material);
        // Application-wide flag marking that a call screen is open; onDestroy clears it.
        BaseApplicasion.iscallIng = true;
        localUser = UserModel.getMyself(this);
        iceConnected = false;
        signalingParameters = null;
        scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;

        // Create video renderers.
        rootEglBase = EglBase.create();
        // Both renderers share one EGL context, which is later passed to createPeerConnection;
        // they must be initialised before updateVideoView configures them.
        localVideoView.init(rootEglBase.getEglBaseContext(), null);
        remoteVideoView.init(rootEglBase.getEglBaseContext(), null);
        // Places the local preview's surface above the remote one so that the small preview stays
        // visible over the full-screen remote video.
        localVideoView.setZOrderMediaOverlay(true);
        updateVideoView();
        // Check for mandatory parameters.
        Intent intent = getIntent();
        roomUser = (UserData) intent.getSerializableExtra("extra_userdata");
        // A missing user or a uid of 0 cannot address the peer, so the screen closes at once
        // without setting up any call state.
        if (roomUser == null || roomUser.getUid() == 0) {
            Log.e(TAG, "Incorrect room ID in intent!");
            finish();
            return;
        } else {
            Log.e(TAG, "user: " + roomUser.toString());
        }

        offer = intent.getStringExtra("com.uyudao.initator");
        expenses = intent.getStringExtra("expenses");
        isCharge = intent.getBooleanExtra("charge", false);
        callTime = intent.getLongExtra("calltime", System.currentTimeMillis());
        chargeCallingType = intent.getIntExtra("chargeCallingType", 2);
        cadidateList = intent.getStringArrayListExtra("cadidate");
        isfriend = intent.getStringExtra("isfriend");
        //是否是主动发起
        isCallOut = TextUtils.isEmpty(offer);
        initView();
        // Transport type read from preferences, defaulting to 4, and passed through as the last
        // connection parameter; the other parameters are fixed, with H264 video and OPUS audio.
        int transportsType = preferences.getInt(Constants.USER_CHATTYPE, 4);
        // Create connection parameters.
        peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(true, false, false, 640, 480, 0, 2000, "H264", true, false, 32, "OPUS", false, false, false, false, transportsType);

        // Create peer connection client.
        peerConnectionClient = new PeerConnectionClient();
        // The factory must exist before onConnectedToRoomInternal calls createPeerConnection on
        // the same client.
        peerConnectionClient.createPeerConnectionFactory(this, peerConnectionParameters, this);
        //建立连接
        appRtcClient = new YuDaoRTCClient(this, localUser, roomUser, isfriend, isCallOut, "" + callTime);
        //绑定服务
        Intent intentService = new Intent(this, SignalService.class);
        conn = new MyConnect();
        // Binding is asynchronous; signalService stays null until MyConnect.onServiceConnected
        // runs.
        bindService(intentService, conn, BIND_AUTO_CREATE);
        // The room is identified only by the peer's uid; its URL is empty.
        roomConnectionParameters = new AppRTCClient.RoomConnectionParameters("", "" + roomUser.getUid(), false);
        //注册耳机插拔与挂断广播
        receiver = new CallMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(Constants.RECEVER_HUANGUP);
        // One receiver handles both headset plug events and hang-up broadcasts; it is unregistered
        // in onDestroy.
        registerReceiver(receiver, filter);
        if (isCallOut) {
            //50s无应答自动挂断
            handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, 50000);
            LogUtil.e(TAG, "start timer");
        }
    }

    /**
     * Lays out the ringing state: name, avatar and blurred background, plus either the accept and
     * reject controls for an incoming call or the cancel control for an outgoing one.
     */
    private void initView() {
        isCallSuccess = false;
        tvName.setText(roomUser.getNick());
        tvName2.setText(roomUser.getNick());
        ImageCacheManager.displayAvater(roomUser.getHead(), ivAvater);
        ImageCacheManager.displayImageOrError(roomUser.getHead(), ivBg, R.drawable.call_holding_bg);
        if (!TextUtils.isEmpty(isfriend) && !isfriend.equals("0")) {
            ivAddFriend.setImageResource(R.mipmap.ic_add3);
            ivAddFriend.setEnabled(false);
        } else {
            ivAddFriend.setImageResource(R.mipmap.ic_add4);
        }
        flCalling.setVisibility(View.VISIBLE);
        flCommuniting.setVisibility(View.INVISIBLE);
        // The caller sees the outgoing-request layout with no background image; the callee sees
        // the answer controls over the peer's picture.
        if (isCallOut) {
            llReceive.setVisibility(View.INVISIBLE);
            llCallOut.setVisibility(View.VISIBLE);
            tvWait2.setText("正在请求视频");
            ivBg.setVisibility(View.GONE);
        } else {
            llReceive.setVisibility(View.VISIBLE);
            llCallOut.setVisibility(View.INVISIBLE);
            ivBg.setVisibility(View.VISIBLE);
        }
        // While ringing the local preview fills the screen; initView2 shrinks it into a corner
        // once the call connects.
        localVideoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Starts the ringing sound through the music service; initView2 and disconnect stop it
        // with the stop action.
        handleMedia(this, "com.meida.startMusic.action");
        //创建举报和拉黑弹窗
        laheiPop = DialogUtil.creatLaheiPop2(this, this);
        reportPop = DialogUtil.creatReportPop(this, this);
        // Restores full window opacity when the report popup closes, undoing the dimming applied
        // when it was shown from onClick.
        reportPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Tools.backgroundAlpha(VideoCallActivity.this, 1f);
            }
        });
    }

    /**
     * Switches the screen to the in-call state. The callee reaches it from call() right after
     * accepting, the caller from onRemoteDescription when the answer arrives; it cancels the
     * timeout, stops ringing and starts the talk timer.
     */
    private void initView2() {
        ivBg.setVisibility(View.GONE);
        handler.removeMessages(WHAT_TIMEOUT);
        isCallSuccess = true;
        //接通
        handleMedia(this, "com.meida.stopMusic.action");
        flCalling.setVisibility(View.INVISIBLE);
        flCommuniting.setVisibility(View.VISIBLE);
        // The in-call local preview is 100 by 150 dp, anchored top-right 22 dp below the top edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(this, 100), DensityUtil.dip2px(this, 150));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(0, DeviceUtils.dipToPX(this, 22), 0, 0);
        localVideoView.setLayoutParams(layoutParams);
        startTime();
    }

    boolean videoShowFlag = false;

    @OnClick(R.id.local_video_view)
    public void localVideoClick() {
        if (isCallSuccess) {
            videoShowFlag = !videoShowFlag;
            int w = DensityUtil.dip2px(this, 100);//这里将dp数值转化为像素对应的数值
            int h = DensityUtil.dip2px(this, 150);
            if (videoShowFlag) {
                localVideoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.setMargins(0, DeviceUtils.dipToPX(this, 22), 0, 0);
                localVideoView.setLayoutParams(layoutParams);
            }

        }
    }

    boolean menuShowFlag = true;

    @OnClick(R.id.remote_video_view)
    public void remoteVideoClick() {
        if (localVideoView != null) {
            menuShowFlag = !menuShowFlag;
            if (menuShowFlag) {
                rlTopMenu.setVisibility(View.VISIBLE);
                llBottomMenu.setVisibility(View.VISIBLE);
                ivCemare.setVisibility(View.VISIBLE);
                localVideoView.setVisibility(View.VISIBLE);
            } else {
                rlTopMenu.setVisibility(View.INVISIBLE);
                llBottomMenu.setVisibility(View.INVISIBLE);
                ivCemare.setVisibility(View.INVISIBLE);
                localVideoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initWindow() {
        // These flags let an incoming call light the screen and show above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintColor(0x00000000);
        }
        String model = Build.MODEL + Build.MANUFACTURER;
        LogUtil.i("model", model);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Wake lock created with a fixed level and acquired only while the proximity sensor
        // reports zero distance.
        localWakeLock = localPowerManager.newWakeLock(32, "MyPower");
    }

    /**
     * Records a missed outgoing video call; it is called from onDestroy only when the call never
     * connected, and does nothing on the callee side.
     */
    void saveMsgToLocal() {
        if (isCallOut) {
            // The message body is a CallCancel serialised to JSON and then Base64-encoded.
            String body = StringUtills.stringToBase64(JSON.toJSONString(new CallCancel(roomUser.getNick(), Tools.formatDate(new Date(callTime)), isCallOut ? "1" : "2", "1")));
            MyMessagebean mymessagebean = new MyMessagebean(localUser.getUid(), localUser.getUid(), roomUser.getHead(), 100, body, 15,
                    Tools.getgenerateTime(), 0, roomUser.getNick(), 15, Tools.formatDate(new Date(callTime)), "", roomUser.getOid());
            mymessagebean.setRead(false);
            // Stores the message as unread and adds a matching entry to the recent-calls list,
            // then asks the message screens to refresh.
            MessageDao.getInstance().addMessage(mymessagebean);
            String newMsg = "未接通 向" + roomUser.getNick() + "发起的视频通话";
            Recordbean recordbean = new Recordbean(1, localUser.getUid(), roomUser.getOid(), mymessagebean.getMsgtime(), newMsg, mymessagebean.getNick(), mymessagebean.getHead());
            RecordDao.getInstance().addMessage(recordbean);
            YDMessageManager.refreshMessage(this);
        }
    }

    private void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    private UserData roomUser;
    private boolean isCallOut;
    private PopupWindow laheiPop;
    private PopupWindow reportPop;
    private UserData localUser;
    private boolean isFinish = false;

    // Activity interfaces
    @Override
    public void onPause() {
        super.onPause();
        if (peerConnectionClient != null) {
            peerConnectionClient.stopVideoSource();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (peerConnectionClient != null) {
            peerConnectionClient.startVideoSource();
        }
        if (mManager != null) {
            // The proximity listener is registered on every resume; it is unregistered only in
            // onDestroy.
            mManager.registerListener(this, mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(WHAT_TIMEOUT);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (conn != null) {
            unbindService(conn);
        }
        rootEglBase.release();
        BaseApplicasion.iscallIng = false;
        // A call that never connected leaves a missed-call record behind.
        if (!isCallSuccess) {
            saveMsgToLocal();
        }
        // Any exception raised while releasing the wake lock or unregistering the sensor listener
        // is swallowed, so the rest of destruction is not interrupted.
        synchronized ("MyPower") {
            if (localWakeLock != null) {
                Log.v(TAG, "Releasing wakelock");
                try {
                    // Turning off reference counting lets a single release free the lock however
                    // many times it was acquired.
                    localWakeLock.setReferenceCounted(false);
                    localWakeLock.release();
                    mManager.unregisterListener(this);
                } catch (Throwable localThrowable) {
                }
            } else {
                Log.e(TAG, "Wakelock reference is null");
            }
        }
    }


    @OnClick(R.id.videocall_hungup2)
    public void onCommHangup() {
        LogUtil.e(TAG, "hangup type: hangup");
        onCallHangUp();
    }

    @OnClick(R.id.videocall_accept)
    public void onCallHangup3() {
        onCallHangUp();
    }


    @OnClick(R.id.videocall_hangup)
    public void onCallHangUp() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "hangup");
            object.put("isRefuse", "0");
            object.put("nickname", localUser.getNick());
            object.put("avater", localUser.getHead());
            object.put("mediaType", "video");
            object.put("from", localUser.getUid());
            signalService.sendMessage(3, roomUser.getUid() + "", object.toString(), Tools.getMsgId(localUser.getUid() + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        disconnect();
    }

    private RendererCommon.ScalingType scalingType;

    @OnClick(R.id.videocall_changecamera)
    public void onCameraSwitch() {
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }

    @OnClick(R.id.videocall_changeaudio)
    public void setAudioMode() {
        if (audioManager != null) {
            if (audioManager.isSpeakerphoneOn()) {
                isSpeakerphoneOn = false;
                tvLaba.setImageResource(R.mipmap.btn_voice_dis);
                Tools.CloseSpeaker(this);
            } else {
                isSpeakerphoneOn = true;
                tvLaba.setImageResource(R.mipmap.ic_laba);
                Tools.OpenSpeaker(this);
            }
        }
    }

    @OnClick(R.id.payraiseset)
    public void rightTopMenuClick() {
        laheiPop.showAtLocation(tvName, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    boolean videlEnable = true;

    @OnClick(R.id.videocall_changevideo)
    public void cameraClick() {
        videlEnable = !videlEnable;
        if (videlEnable) {
            peerConnectionClient.setVideoEnabled(true);
            tvShexiangtou.setImageResource(R.mipmap.ic_nocamera);
        } else {
            peerConnectionClient.setVideoEnabled(false);
            tvShexiangtou.setImageResource(R.mipmap.btn_vedio_dis);
        }
    }

    @OnClick(R.id.videocall_changevoice)
    public void changeVoice() {
        audioEnable = !audioEnable;
        if (audioEnable) {
            peerConnectionClient.setAudioEnabled(true);
            tvCommVoice.setImageResource(R.mipmap.ic_jinyin_pre);
        } else {
            peerConnectionClient.setAudioEnabled(false);
            tvCommVoice.setImageResource(R.mipmap.ic_jinyin);
        }
    }

    @OnClick(R.id.videocall_addfriend)
    public void addFreind() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", localUser.getUid() + "");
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
                        showToast(response.getErrorMessage());
                    }
                });
    }

    @OnClick(R.id.videocall_gift)
    public void giftClick() {
        if (giftPopWindow == null) {
            giftPopWindow = new GiftPopWindow(VideoCallActivity.this, roomUser.getUid());
        }
        giftPopWindow.show();
    }


    /**
     * Starts or stops the ringing audio service, passing the call direction along.
     */
    private void handleMedia(Context context, String action) {
        Tools.StartMusicService(context, action, isCallOut);
    }

    // Helper functions.
    private void updateVideoView() {
        remoteVideoView.setScalingType(scalingType);
        remoteVideoView.setMirror(true);

        if (iceConnected) {
            localVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        } else {
            localVideoView.setScalingType(scalingType);
        }
        localVideoView.setMirror(false);

        localVideoView.requestLayout();
        remoteVideoView.requestLayout();
    }

    /**
     * Reset to zero on every successful charge response and increased on each failed request.
     */
    int chargeCount = 2;

    /**
     * Bills the caller through the server under the key "callTime-uid"; it is called once when the
     * timer starts and then at every full minute. The callee never bills.
     */
    protected void charge() {
        if (isCallOut) {
            OkHttpUtils.postJson().url(URLConstants.URL_CHARGE)
                    .addParams("uid", localUser.getUid())
                    .addParams("oid", roomUser.getOid())
                    .addParams("key", callTime + "-" + localUser.getUid())
                    .addParams("type", chargeCallingType)
                    .addParams("callType", 2)
                    .addParams("free", 1)
                    .addParams("res", isCallOut ? 1 : 2)
                    .build()
                    .execute(new DialogCallback(VideoCallActivity.this, false) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            chargeCount++;
                            if (chargeCount > 1) {
                                onCallHangUp();
                            }
                        }

                        @Override
                        public void onResponse(HttpResultBean response) {
                            super.onResponse(response);
                            chargeCount = 0;
                            // Any error code other than 0 or -1 shows the server message and ends
                            // the call.
                            if (response.getIsError() != 0 && response.getIsError() != -1) {
                                ToastUtils.showToast(VideoCallActivity.this, response.getErrorMessage());
                                onCallHangUp();
                            }
                        }
                    });
        }
    }

    /**
     * Resets talk time to zero, schedules the first one-second tick and bills the first minute at
     * once.
     */
    void startTime() {
        callingTime = 0;
        tvWait.setText("00.00");
        handler.sendEmptyMessageDelayed(998, 1000);
        charge();
    }

    boolean callClick = false;

    @OnClick(R.id.videocall_accept2)
    public void startCall() {
        if (appRtcClient == null || localUser == null) {
            Log.e(TAG, "AppRTC client is not allocated for a call.");
            showToast("通话异常");
            return;
        }
        if (!callClick) {
            callClick = true;
            //请求video服务器地址信息
            OkHttpUtils.get().url(URLConstants.URL_GET_RESOURCE).addParams("code", "".equals("-test") ? 161 : 160).build().execute(new DialogCallback(VideoCallActivity.this, false) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("通话异常");
                    disconnect();
                }

                @Override
                public void onResponse(HttpResultBean response) {
                    super.onResponse(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response.getData());
                        call(jsonObject.getString("val"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("通话异常");
                        disconnect();
                    }
                }
            });
        }

    }

    /**
     * Starts signalling and the room connection with the given server address and sets up audio
     * routing. For the callee it also switches the screen to the in-call state, since answering
     * does not wait for the caller's SDP.
     */
    private void call(String videoIP) {
        if (appRtcClient != null) {
            if (!isCallOut) {
                try {
                    //删除离线消息里面的这条视频信息
                    MessageDao.getInstance().deleteByMessageID(localUser.getUid(), roomUser.getUid(), new JSONObject(offer).getLong("messageId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            appRtcClient.startCall(signalService, offer, videoIP);
            // Candidates from the intent are added starting at index 1; a list of size 0 or 1 adds
            // none, and a candidate that fails to parse is skipped.
            if (cadidateList != null && cadidateList.size() > 1 && peerConnectionClient != null) {
                for (int i = 1; i < cadidateList.size(); i++) {
                    try {
                        peerConnectionClient.addRemoteIceCandidate(YuDaoRTCClient.toJavaCandidate(new JSONObject(cadidateList.get(i))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            callStartedTimeMs = System.currentTimeMillis();
            // Start room connection.
            Log.e(TAG, "Connect to : " + roomConnectionParameters.roomUrl);
            // The result arrives asynchronously in onConnectedToRoom, which then creates the peer
            // connection.
            appRtcClient.connectToRoom(roomConnectionParameters);
            audioManager = AppRTCAudioManager.create(this, new Runnable() {
                // This method will be called each time the audio state (number and
                // type of devices) has been changed.
                @Override
                public void run() {
                    onAudioManagerChangedState();
                }
            });
            // Create and audio manager that will take care of audio routing,
            // audio modes, audio device enumeration etc.
            Log.d(TAG, "Initializing the audio manager...");
            audioManager.init();
            if (!isCallOut) {
                initView2();
            }
        }
    }

    private void callConnected() {
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        Log.i(TAG, "Call connected: delay=" + delta + "ms");
        if (peerConnectionClient == null || isError) {
            Log.w(TAG, "Call is connected in closed or error state");
            return;
        }
        updateVideoView();
        // Enable statistics callback.
        peerConnectionClient.enableStatsEvents(true, STAT_CALLBACK_PERIOD);
    }

    private void onAudioManagerChangedState() {
    }

    // Disconnect from remote resources, dispose of local resources, and exit.
    private void disconnect() {
        if (!isFinish) {
            isFinish = true;
            handleMedia(this, "com.meida.stopMusic.action");
            handler.removeMessages(998);
            if (isCallOut) {
                if (expenses != null && expenses.equals("callios")) {
                    hangupIos();
                }
            }
            // The caller tells the server to stop billing under the shared key. release runs after
            // both success and failure, so the screen always closes, but only after the request
            // completes.
            if (isCallOut) {
                OkHttpUtils.postJson()
                        .url(URLConstants.URL_CHARGETOTERMINATE)
                        .addParams("key", callTime + "-" + localUser.getUid())
                        .build()
                        .execute(new DialogCallback(VideoCallActivity.this, false) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                release();
                            }

                            @Override
                            public void onResponse(HttpResultBean response) {
                                super.onResponse(response);
                                if (response.getIsError() == 0) {
                                    Intent intent = new Intent();
                                    // On success the server's call id is returned to the launching
                                    // screen as the activity result.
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
    }

    /**
     * Unregisters the signalling listener first so that no further messages arrive, then closes
     * the room, the peer connection, both renderers and audio. It clears each reference so later
     * callbacks hit their null checks, and finishes the activity.
     */
    private void release() {
        if (appRtcClient != null) {
            if (signalService != null) {
                signalService.unRegisterMessageType(-1, appRtcClient);
            }
            appRtcClient.disconnectFromRoom();
            appRtcClient = null;
        }
        signalService = null;
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (localVideoView != null) {
            localVideoView.release();
            localVideoView = null;
        }
        if (remoteVideoView != null) {
            remoteVideoView.release();
            remoteVideoView = null;
        }
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
        }
        VideoCallActivity.this.finish();
    }

    /**
     * Sends a push-style hang-up notice through the server, used when the peer is reached through
     * the "callios" mode; the response and any error are ignored.
     */
    private void hangupIos() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject object1 = new com.alibaba.fastjson.JSONObject();
        object1.put("alert", "来自：" + localUser.getNick() + " 已挂断");
        object1.put("badge", 1);
        object1.put("sound", "");
        object.put("aps", object1);
        object.put("apsidentifier", callTime + "");
        object.put("deleteapsinentfier", "whb123");
        object.put("call_action", "KOffline_Hungup");
        object.put("fromuid", localUser.getUid() + "");
        object.put("nickName", localUser.getNick());
        object.put("headPath", localUser.getHead());
        object.put("media_type", "video");
        OkHttpUtils.postJson().url(URLConstants.URL_PULLVOIPMSG)
                .addParams("uid", localUser.getUid())
                .addParams("oid", roomUser.getOid())
                .addParams("build", URLConstants.URL_IP.endsWith("3031") ? "release" : "debug")
                .addParams("msg", object.toJSONString())
                .build()
                .execute(new DialogCallback(VideoCallActivity.this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(HttpResultBean response) {
                        super.onResponse(response);
                    }
                });
    }

    /**
     * Logs the error, reports it to the crash service, shows a generic failure toast and hangs up
     * as a user hang-up would.
     */
    private void disconnectWithErrorMessage(final String errorMessage) {
        Log.e(TAG, errorMessage);
        CrashReport.postCatchedException(new Throwable(errorMessage));
        ToastUtils.showToast(this, "通话异常");
        onCallHangUp();
    }

    /**
     * Despite the name this only logs and shows no toast.
     */
    private void logAndToast(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Posts to the UI thread so that isError is read and written only there; only the first
     * reported error leads to a hang-up.
     */
    private void reportError(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isError) {
                    isError = true;
                    disconnectWithErrorMessage(description);
                }
            }
        });
    }

    /**
     * Creates the peer connection with both renderers once the room is joined. The initiator
     * starts negotiation with an offer; otherwise an offer already in the parameters is applied
     * and answered, and any stored remote candidates are added.
     */
    private void onConnectedToRoomInternal(final AppRTCClient.SignalingParameters params) {
        if (peerConnectionClient == null) {
            Log.e(TAG, "peerConnectionClient is null");
            return;
        }
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        signalingParameters = params;
        Log.e(TAG, "Creating peer connection, delay=" + delta + "ms");
        peerConnectionClient.createPeerConnection(rootEglBase.getEglBaseContext(), localVideoView, remoteVideoView, signalingParameters);
        Log.e(TAG, "video enable: " + peerConnectionClient.isVideoCallEnabled() + "-- " + signalingParameters.initiator);
        if (signalingParameters.initiator) {
            // Create offer. Offer SDP will be sent to answering client in
            // PeerConnectionEvents.onLocalDescription event.
            peerConnectionClient.createOffer();
        } else {
            if (params.offerSdp != null) {
                peerConnectionClient.setRemoteDescription(params.offerSdp);
                // Create answer. Answer SDP will be sent to offering client in
                // PeerConnectionEvents.onLocalDescription event.
                peerConnectionClient.createAnswer();
            }
            if (params.iceCandidates != null) {
                // Add remote ICE candidates from room.
                for (IceCandidate iceCandidate : params.iceCandidates) {
                    peerConnectionClient.addRemoteIceCandidate(iceCandidate);
                }
            }

        }
    }

    /**
     * Receives the bound signalling service, registers the signalling client on it, logs in if
     * needed and, for a normal outgoing call, starts the call 200 ms later.
     */
    private class MyConnect implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.e(TAG, "--onServiceConnected");
            SignalService.MessageBinder binder = (SignalService.MessageBinder) service;
            signalService = binder.getService();
            //注册消息监听
            signalService.registerMessageType(-1, appRtcClient);
            if (!signalService.isLogin()) {
                application.loginWebRTC();
            }
            // Outgoing calls in "callios" mode do not start here; they wait for the callIos
            // signalling event.
            if (isCallOut && (TextUtils.isEmpty(expenses) || expenses.equals("normal"))) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startCall();
                    }
                }, 200);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e(TAG, "--onServiceDisconnected");
        }
    }

    @Override
    public void onConnectedToRoom(final AppRTCClient.SignalingParameters params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onConnectedToRoomInternal(params);
            }
        });
    }

    @Override
    public void onRemoteDescription(final SessionDescription sdp) {
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e(TAG, "Received remote SDP for non-initilized peer connection.");
                    return;
                }
                // The caller treats the first remote SDP, the answer, as the moment the peer
                // picked up and switches to the in-call layout.
                if (isCallOut) {
                    initView2();
                }
                LogUtil.e(TAG, "Received remote " + sdp.type + ", delay=" + delta + "ms");
                peerConnectionClient.setRemoteDescription(sdp);
                // A non-initiator answers each remote description it receives; the answer is sent
                // later from onLocalDescription.
                if (!signalingParameters.initiator) {
                    logAndToast("Creating ANSWER...");
                    // Create answer. Answer SDP will be sent to offering client in
                    // PeerConnectionEvents.onLocalDescription event.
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
                // Candidates arriving after release or before the client exists are dropped with a
                // log line.
                if (peerConnectionClient == null) {
                    Log.e(TAG, "Received ICE candidate for a non-initialized peer connection.");
                    return;
                }
                LogUtil.i(TAG, "Received ICE candidate");
                peerConnectionClient.addRemoteIceCandidate(candidate);
            }
        });
    }

    @Override
    public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e(TAG, "Received ICE candidate removals for a non-initialized peer connection.");
                    return;
                }
                peerConnectionClient.removeRemoteIceCandidates(candidates);
            }
        });
    }

    @Override
    public void onChannelClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logAndToast("Remote end hung up; dropping PeerConnection");
                disconnect();
            }
        });
    }

    @Override
    public void onDoodleChange(DoodleData doodleData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Shows a gift message as scrolling text: a value of 4 puts it in the top lane, any other
     * value in the centre lane, and empty content shows nothing.
     */
    private void showGiftDanmu(String content, int svga) {
        if (!TextUtils.isEmpty(content)) {
            if (svga == 4) {
                setTopDanmu(content);
            } else {
                setCenterDanmu(content);
            }

        }
    }

    private void setTopDanmu(String msgStr) {
        if (!TextUtils.isEmpty(msgStr)) {
            LogUtil.e(TAG, "show danmu " + msgStr);
            // Items added to the top lane take the centre danmaku view's width as their width.
            topDanmakuView.addItem(new DanmakuItem(this, msgStr, danmakuView.getWidth(), 1));
            topDanmakuView.show();
        }
    }

    private void setCenterDanmu(String msgStr) {
        if (!TextUtils.isEmpty(msgStr)) {

            LogUtil.e(TAG, "show danmu " + msgStr);
            danmakuView.addItem(new DanmakuItem(this, msgStr, danmakuView.getWidth(), 1));
            danmakuView.show();
            // Receiving a centre-lane gift also refreshes the stored coin balance.
            updateCoin();
        }
    }

    /**
     * Fetches the current balance and stores the total and money values in preferences; failures
     * are ignored and leave the stored values unchanged.
     */
    private void updateCoin() {
        OkHttpUtils.get()
                .url(URLConstants.URL_GET_BILL)
                .addParams("uid", localUser.getUid())
                .build()
                .execute(new DialogCallback(this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(HttpResultBean response) {
                        super.onResponse(response);
                        if (response.getIsError() == 0) {
                            DepositBean bean = com.alibaba.fastjson.JSONObject.parseObject(response.getData(), DepositBean.class);
                            SharedPreferences.Editor edt = preferences.edit();
                            edt.putInt(Constants.USER_COIN, bean.getAll());
                            edt.putInt(Constants.USER_MAXMONEY, bean.getMoney());
                            edt.apply();
                        }
                    }
                });

    }

    @Override
    public void onDanmu(final String content, final int svga) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGiftDanmu(content, svga);
            }
        });
    }

    @Override
    public void onChannelError(final String description) {
        Log.e(TAG, "--onChannelError");
        reportError("onChannelError-" + description);
    }

    @Override
    public void callIos() {
        startCall();
    }

    @Override
    public void busyline() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logAndToast("Remote end hung up; dropping PeerConnection");
                showToast("对方正在通话中,请稍后重试");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disconnect();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appRtcClient != null && sdp != null) {
                    logAndToast("Sending " + sdp.type + ", delay=" + delta + "ms");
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
        final long delta = System.currentTimeMillis() - callStartedTimeMs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logAndToast("ICE connected, delay=" + delta + "ms");
                iceConnected = true;
                callConnected();
            }
        });
    }

    @Override
    public void onIceDisconnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iceConnected = false;
                Log.e(TAG, "--onIceDisconnected");
            }
        });
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(VideoCallActivity.this, "正在通话...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPeerConnectionClosed() {
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isError && iceConnected) {
                }
            }
        });
    }

    @Override
    public void onPeerConnectionError(final String description) {
        Log.e(TAG, "--onPeerConnectionError");
        reportError("onPeerConnectionError:" + description);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //拉黑
            case R.id.lahei_lahei:
                UserModel.lahei(this, localUser.getUid(), roomUser.getOid());
                break;
            //关闭
            case R.id.lahei_cancel:
                laheiPop.dismiss();
                break;
            case R.id.lahei_jubao:
                laheiPop.dismiss();
                reportPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Tools.backgroundAlpha(VideoCallActivity.this, 0.5f);
                break;
            default:
                break;
        }

    }

    /**
     * Ends the call when a hang-up broadcast names this call's key, and turns the speaker off when
     * a headset is plugged in.
     */
    private class CallMessageReceiver extends BroadcastReceiver {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.RECEVER_HUANGUP.equals(intent.getAction())) {
                String callid = intent.getStringExtra("callid");
                // The broadcast's callid must equal "callTime-uid", the same key used for
                // charging, so that broadcasts meant for other calls are ignored.
                if (callid.equals(callTime + "-" + localUser.getUid())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCallHangUp();
                        }
                    });
                }
            } else {
                // Plug events without a state extra are ignored.
                if (intent.hasExtra("state")) {
                    // Only a state value of exactly 1 (plugged in) turns the speaker off. Other plug
                    // states do nothing.
                    int state = intent.getIntExtra("state", 0);
                    // 插上耳机
                    if (state != 0 && 1 == state) {
                        // 关闭扬声器
                        Tools.CloseSpeaker(VideoCallActivity.this);
                        Toast.makeText(context, "耳机已插入", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = true;
        // Before the call connects the ringing sound plays on the music stream, so that stream is
        // adjusted; after connection the voice call stream is adjusted.
        int vioceType = !isCallSuccess ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN://降低音量
                // 下面的参数可以指定调节的是音乐铃声还是通话铃声还是其它
                audioService.adjustStreamVolume(vioceType, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP://提高音量
                // 下面的参数可以指定调节的是音乐铃声还是通话铃声还是其它
                audioService.adjustStreamVolume(vioceType, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            // Falls through to the default branch, so the back key shows a toast and is still
            // reported as not handled.
            case KeyEvent.KEYCODE_BACK://返回，提示后按未处理返回
                ToastUtils.showToast(this, "正在通话中...");
            default:
                isHandle = false;
                break;
        }
        return isHandle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (giftPopWindow != null && giftPopWindow.isShowing()) {
            giftPopWindow.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        if ((its == null) || (event.sensor.getType() != Sensor.TYPE_PROXIMITY)) {
            return;
        }
        String model = Build.MODEL + Build.MANUFACTURER;
        LogUtil.i("MODEL", model);
        // A reading of exactly zero is treated as the phone held against the face.
        if (its[0] == 0.0D) {
            System.out.println("hands up");
            Log.d(TAG, "hands up in calling activity");
            if (!localWakeLock.isHeld()) {
                localWakeLock.setReferenceCounted(false);
                localWakeLock.acquire();
            }

        } else {
            System.out.println("hands moved");
            Log.d(TAG, "hands moved in calling activity");

            // Reapplies speaker-off routing and its icon when the user had turned the speaker off,
            // so moving the phone away does not change where the sound comes out.
            if (!isSpeakerphoneOn) {
                tvLaba.setImageResource(R.mipmap.btn_voice_dis);
                Tools.CloseSpeaker(this);
            }
            if (localWakeLock.isHeld()) {
                localWakeLock.setReferenceCounted(false);
                localWakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
