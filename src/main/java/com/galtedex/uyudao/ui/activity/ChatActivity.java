/*
 * Runs a one-to-one chat screen with the partner passed in the "user" extra: it loads stored
 * messages from MessageDao, shows them ten at a time in a pull-to-refresh list, and sends text,
 * voice clips, pictures and locations. Before a send, getChatOpen asks the server whether chatting
 * is allowed and caches the answer per uid in chatOpenMap; dealMessage either asks again first or
 * goes straight to saveAndsendMsg. Voice clips are recorded to MP3 while the button is held, with
 * a background thread feeding elapsed time and volume to the dialog through recordHandler. Clips
 * and pictures are uploaded with OSS first, and the remote key or location JSON becomes the
 * message body. A new-message broadcast or a send attempt makes refreshMessage reload the list.
 */
package com.galtedex.uyudao.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.czt.mp3recorder.MP3Recorder;
import com.mylhyl.acp.Acp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.db.RecordDao;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.MapData;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.ui.adapter.ChatAdapter;
import com.galtedex.uyudao.ui.adapter.EmotionFragmentPagerAdapter;
import com.galtedex.uyudao.ui.fragments.EmotionBaseFragment;
import com.galtedex.uyudao.util.BitmapUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DensityUtil;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.FileUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.GiftPopWindow;
import com.galtedex.uyudao.widget.SimpleTextWatcher;
import com.galtedex.uyudao.widget.YDDialog;
import com.galtedex.uyudao.widget.emotion.EmoticonsEditText;
import com.galtedex.uyudao.widget.onSendMessageError;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * 聊天界面
 *
 */
public class ChatActivity extends Base2Activity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener, SensorEventListener {
    //录音
    public static final int LUYIN = 25;
    /**
     * Seconds, compared with recodeTime: releasing under MIN_RECORD_TIME only shows a toast,
     * reaching MAX_RECORD_TIME deletes the clip on release, and setDialogImage stops and uploads
     * once the remaining time drops below zero.
     */
    protected static final int MAX_RECORD_TIME = 30;
    protected static final int MIN_RECORD_TIME = 1;
    /**
     * Recording state shared by the touch handlers, startRecord, stopRecord and the background
     * recordThread loop, which keeps running while the value is RECORD_ON.
     */
    protected static final int RECORD_OFF = 0;
    protected static final int RECORD_ON = 1;

    private String TAG = ChatActivity.class.getSimpleName();


    @BindView(R.id.msg_text_editor)
    EmoticonsEditText msgEditText;
    @BindView(R.id.send_btn)
    Button sendBtn;
    @BindView(R.id.chat_activity_listview)
    PullToRefreshListView mPullRefreshListView;

    /* 所有的聊天数据 */
    private List<MyMessagebean> allList = new ArrayList<MyMessagebean>();
    @BindView(R.id.chat_other)
    ImageView ivOther;
    @BindView(R.id.ll_other)
    LinearLayout llOther;

    /* 当前聊天的人的数据 */
    private UserData bean;
    /* 当前用户的数据 */
    private UserData mybean;

    private MessageReceiver receiver; //广播接收器
    private ListView mListView;

    /* 信息的Adapter */
    private ChatAdapter mAdapter;

    @BindView(R.id.yudao_chat_title_text)
    TextView titleTv;

    // popWindow
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;

    @BindView(R.id.msg_tag)
    TextView noReadMsgTag;
    @BindView(R.id.chat_eiv_inputview)
    View mInputView;

    private GiftPopWindow giftPopWindow;

    @BindView(R.id.record_vioces_btn)
    Button recordBtn;
    @BindView(R.id.change_voice_img)
    ImageView change_voice_img;
    private View msgInputLl;

    @BindView(R.id.type_iv_image)
    LinearLayout typeImg;
    private EmotionFragmentPagerAdapter mEmotionAdapter;
    private ViewPager emotionVp;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<ImageView> typeViews;
    /**
     * Index into the adapter data of the message last long-pressed, with list header rows
     * subtracted; the copy action reads allList at this index.
     */
    private int selectedMsg;

    //当前发送的消息类型
    public int chatType = 100;
    /**
     * Set to RECORD_ON by startRecord and back to RECORD_OFF by stopRecord; ACTION_UP and
     * ACTION_CANCEL act on the clip only while it is RECORD_ON.
     */
    protected int recordState = RECORD_OFF;
    /* 距离传感器 */
    private SensorManager mSensorManager;
    //音频类
    private AudioManager audioManager;
    //传感器
    private Sensor mSensor;
    // 录音对话框
    private Dialog mRecordDialog;
    protected TextView mTvRecordDialogTxt;
    protected ImageView mIvRecVolume;

    /**
     * Elapsed recording time in seconds, written by recordThread every 200 ms and read on the main
     * thread for the countdown and the minimum and maximum checks; its integer part is sent as the
     * voice duration.
     */
    protected float recodeTime = 0.0f;
    /**
     * Last volume read from the recorder, mapped to one of the dialog's volume frames by
     * setDialogImage; stopRecord resets it to 0.
     */
    protected double voiceValue = 0.0;
    /**
     * While true, recordThread skips volume updates and ACTION_UP skips the length checks and the
     * upload; it is reset to false after each release or cancel.
     */
    protected boolean isMove = false;
    protected boolean mIsLongPressed = false;
    // 通知
    private NotificationManager mNM;
    private Animation hideAction;
    private Animation showAction;

    /**
     * Number of ten-message pages shown; getShowList shows the newest current * 10 messages and
     * each successful pull-down load raises it by one.
     */
    private int current = 1;
    protected Thread mRecordThread;
    /**
     * Taken from the additional field of a getChatOpen response with code 0; it keeps its initial
     * value until such an answer arrives.
     */
    String isFriend = "0";
    /**
     * Chat permission status per partner uid, filled by getChatOpen and read by dealMessage to
     * decide whether to query the server again before sending; values are Constants.MSG_* codes.
     */
    private Map<Integer, Integer> chatOpenMap = new HashMap<Integer, Integer>();
    ClipboardManager copy;
    /**
     * Remote paths of pictures picked from the album; each album result appends the first
     * generated path.
     */
    private List<String> pathlist = new ArrayList<String>();
    private File camrofile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification posted under this resource id, used here as the notification
        // id, so opening the chat clears it; onRestart repeats this when the screen comes back.
        mNM.cancel(R.layout.abc_alert_dialog_button_bar_material);
        mybean = UserModel.getMyself(this);
        // Without the "user" extra the activity finishes at once, so no widgets are set up and no
        // receiver is registered; finish() inside onCreate also skips onStart and onResume, which
        // is why onDestroy checks receiver and mAdapter for null.
        bean = (UserData) getIntent().getSerializableExtra("user");
        if (bean == null) {
            finish();
        } else {
            initWidget();
            // Each Constants.HAVE_NEW_MSG broadcast makes MessageReceiver reload the list; it is
            // unregistered in onDestroy.
            receiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.HAVE_NEW_MSG);
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_chat;
    }

    /**
     * 初始化控件
     */

    public void initWidget() {
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		/* 设置参数 */
        mListView.setOnItemLongClickListener(this);
        //fix 大屏手机字体太小问题
        if (DensityUtil.getDisplayWidth(this) > 1080)
            msgEditText.setTextSize(18);
        mListView.setFocusable(true);
        setTouchListenser();
        // The title prefers the remark the user gave this partner and falls back to the nickname
        // when the remark is empty.
        if (TextUtils.isEmpty(bean.getUremark())) {
            titleTv.setText(bean.getNick());
        } else {
            titleTv.setText(bean.getUremark());
        }
        // 将消息标记为已读
        MessageDao.getInstance().readAllmsg(bean.getUid(), mybean.getUid());

        // Must run before the count check below, because getMessageData creates mAdapter. With
        // fewer than ten rows shown every stored message is already visible, so pull-to-refresh is
        // turned off.
        getMessageData();
        initAnimation();
        initEmotionPv();
        //如果数量少于10条 则禁用下拉刷新
        if (mAdapter.getCount() < 10) {
            mPullRefreshListView.setPullToRefreshEnabled(false);
        }

        mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Returning false lets the list keep handling the touch; a press hides the more panel, and
        // a drag also hides the keyboard and the emotion panel.
        mPullRefreshListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        llOther.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        hideBottmlayout(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Any text swaps the more button and record button for the send button; clearing the text
        // brings the more button back but leaves the record button hidden.
        msgEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    ivOther.setVisibility(View.GONE);
                    recordBtn.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                    ivOther.setVisibility(View.VISIBLE);
                }
            }
        });
        // Seeds the partner's status as not yet opened so dealMessage finds an entry and queries
        // the server on the first send. The lookup below only fills chatOpenMap in advance; its
        // listener does nothing with the result.
        chatOpenMap.put(bean.getUid(), Constants.MSG_NO_OPEN);
        getChatOpen(bean, new OnGetMSGOpenLisener() {

            @Override
            public void onResult(int status) {

            }
        });

        msgInputLl = findViewById(R.id.msg_input_ll);
        // The record dialog and its views must exist before the first touch on the record button,
        // since the touch and long-click handlers write to recordTimeTv and mTvRecordDialogTxt.
        initVoiceDialog();

    }

    private void initmap() {
        // Opens the place picker only when fine location permission is already granted; its result
        // arrives in onActivityResult under request code 0x02. Without the permission only a toast
        // is shown.
        if (Acp.getInstance(this).checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Intent intent = new Intent(this, ChoosePlaceActivity.class);
            startActivityForResult(intent, 0x02);
        } else {
            showToast("位置权限未开启,请前往设置开启权限");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the current-chat uid held by BaseApplicasion while the screen is not visible;
        // onResume sets it back to the partner's uid.
        BaseApplicasion.setCurChatOid(-1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The proximity listener is active only between onResume and onPause; onSensorChanged uses
        // it to switch the audio mode.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        BaseApplicasion.setCurChatOid(bean.getUid());
        refreshMsgTag();
    }

    @Override
    protected void onPause() {
        // Stops any playing voice message through the adapter before the screen goes to the
        // background.
        mSensorManager.unregisterListener(this);
        mAdapter.closeVoice();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the same notification again on return, in case one was posted while the screen
        // was stopped.
        mNM.cancel(R.layout.abc_alert_dialog_button_bar_material);
        LogUtil.i(TAG, "onRestart");
    }

    /**
     * Asks the server whether the user may chat with the given partner, sending the user's uid and
     * the partner's oid, stores the answer in chatOpenMap under the partner's uid, then reports it
     * through the listener.
     */
    private void getChatOpen(final UserData to, final OnGetMSGOpenLisener lisenter) {
        OkHttpUtils.get().url(URLConstants.URL_GET_CHAT_OPEN).addParams("uid", mybean.getUid())
                .addParams("oid", to.getOid()).build().execute(new DialogCallback(this, false) {
            @Override
            public void onError(Call call, Exception e,int id) {
                // On a network error the map entry is left unchanged and the listener is told
                // MSG_GET_OPEN_AGIN, so a pending send still goes through saveAndsendMsg with that
                // status.
                showToast("网络异常");
                if (lisenter != null) {
                    lisenter.onResult(Constants.MSG_GET_OPEN_AGIN);
                }
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                // Default used only to create a missing entry; the branches below overwrite it
                // before anything else is stored.
                int open = Constants.MSG_NO_OPEN;
                //当前用户没有记录时先置为未开启
                if (chatOpenMap.get(to.getUid()) == null) {
                    chatOpenMap.put(to.getUid(), open);
                }
                // When the previous state was MSG_GET_OPEN_AGIN and the code is 0, isFriend is
                // updated, the entry becomes MSG_SENDING and the listener is called, without the
                // toasts of the other path.
                if (chatOpenMap.get(to.getUid()) == Constants.MSG_GET_OPEN_AGIN && resultBean.getErrorCode() == 0) {
                    isFriend = resultBean.getAdditional();
                    chatOpenMap.put(to.getUid(), Constants.MSG_SENDING);
                    if (lisenter != null) {
                        lisenter.onResult(Constants.MSG_SENDING);
                    }
                } else {
                    // While a retry is pending, the server's error message is shown for every
                    // non-zero code.
                    if (chatOpenMap.get(to.getUid()) == Constants.MSG_GET_OPEN_AGIN && resultBean.getErrorCode() == 102) {
                        ToastUtils.showToast(ChatActivity.this, resultBean.getErrorMessage());
                    } else if (chatOpenMap.get(to.getUid()) == Constants.MSG_GET_OPEN_AGIN && resultBean.getErrorCode() != 102) {
                        ToastUtils.showToast(ChatActivity.this, resultBean.getErrorMessage());
                    }

                    // The error code decides the new status: 0 allows sending and records
                    // isFriend, 103 is refused with the server's message shown, 102 and 104 map to
                    // their own codes, and any other code stores MSG_GET_OPEN_AGIN so the next
                    // send asks again.
                    if (resultBean.getErrorCode() == 0) {
                        open = Constants.MSG_SENDING;
                        isFriend = resultBean.getAdditional();
                    } else if (resultBean.getErrorCode() == 103) {
                        open = Constants.MSG_REFUSE;
                        ToastUtils.showToast(ChatActivity.this, resultBean.getErrorMessage());
                    } else if (resultBean.getErrorCode() == 102) {
                        open = Constants.MSG_REFUSE_ALL;
                    } else if (resultBean.getErrorCode() == 104) {
                        open = Constants.MSG_LH_OPEN;
                    } else {
                        open = Constants.MSG_GET_OPEN_AGIN;
                    }
                    LogUtil.i("ttt", "open status: " + open);
                    // The status is stored before the listener runs, so a send made from the
                    // callback and any later dealMessage see the same value.
                    chatOpenMap.put(to.getUid(), open);
                    if (lisenter != null) {
                        lisenter.onResult(open);
                    }
                }
            }
        });
    }

    /**
     * Builds two emotion pages that both insert into msgEditText, and one tab icon per page in
     * typeImg; tapping a tab or swiping keeps the page and the highlighted tab in step.
     */
    private void initEmotionPv() {
        fragmentList = new ArrayList<>();
        emotionVp = (ViewPager) findViewById(R.id.emotion_contains_vp);
        EmotionBaseFragment baseF = new EmotionBaseFragment(BaseApplicasion.mEmoticons, msgEditText, 1001);
        EmotionBaseFragment baseD = new EmotionBaseFragment(BaseApplicasion.mEmoticons, msgEditText, 1002);

        fragmentList.add(baseF);
        fragmentList.add(baseD);
        mEmotionAdapter = new EmotionFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        emotionVp.setAdapter(mEmotionAdapter);

        typeViews = new ArrayList<>();

        for (int i = 0; i < fragmentList.size(); i++) {
            ImageView imageView2 = new ImageView(this);
            // Each tab is a fifth of the screen wide and full height; on a 1080-pixel-wide screen
            // that is 216 pixels.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DeviceUtils.getScreenWidth(this) / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            // The index stored as the tag is what the click listener parses to pick the page.
            imageView2.setTag(i);
            imageView2.setLayoutParams(layoutParams2);
            imageView2.setPadding(10, 10, 10, 10);
            if (i == 0) {
                emotionVp.setCurrentItem(0);
                imageView2.setBackgroundResource(R.drawable.emotion_type_selected);
                imageView2.setImageResource(R.drawable.type_tag_base);
            } else if (i == 1) {
                imageView2.setBackgroundResource(R.drawable.emotion_type_selector);
                imageView2.setImageResource(R.drawable.zemd1);
            } else {
                imageView2.setBackgroundResource(R.drawable.emotion_type_selector);
                imageView2.setImageResource(R.drawable.type_tag_katong);
            }
            typeViews.add(imageView2);
            typeImg.addView(imageView2);
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emotionVp.setCurrentItem(Integer.parseInt(v.getTag().toString()));
                }
            });

        }
        // Swipes go through draw_Point so the selected tab's background follows the page.
        emotionVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                draw_Point(arg0);
            }
        });
    }

    /**
     * Gives the tab at index the selected background and every other tab the selector background;
     * an index outside the list leaves all tabs unselected.
     */
    public void draw_Point(int index) {//ViewPager页面指示器
        for (int i = 0; i < typeViews.size(); i++) {
            if (index == i) {
                typeViews.get(i).setBackgroundResource(R.drawable.emotion_type_selected);
            } else {
                typeViews.get(i).setBackgroundResource(R.drawable.emotion_type_selector);
            }
        }
    }

    /**
     * 设置触摸监听
     */
    private void setTouchListenser() {

        // Drives hold-to-talk: the long-click listener starts a recording, this listener tracks
        // dragging and ends it. Every branch returns false so the long click can still be
        // detected. When external storage is not mounted the touch only shows a toast.
        recordBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(ChatActivity.this, R.string.chatting_no_sdcard, Toast.LENGTH_SHORT).show();
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:/** 移动视图  */
                        if (recordState == RECORD_ON) {
                            // Dragging above the button arms cancellation; the button text and
                            // dialog hint switch between cancel and send as the finger crosses
                            // back.
                            if (event.getY() < recordBtn.getY()) { // 上滑取消发送音频文件
                                recordBtn.setText("松开取消");
                                mTvRecordDialogTxt.setText(R.string.chat_dialog_record_cancel_up);
                                isCancel = true;
                                break;
                            }
                            recordBtn.setText("松开发送");
                            mTvRecordDialogTxt.setText(R.string.chat_dialog_record_cancel_move);
                            isCancel = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 松开按钮，结束录音
                        mIsLongPressed = false;
                        recordBtn.setBackgroundResource(R.drawable.chat_record_btn_normal);
                        recordBtn.setText("按住说话");
                        // A release acts only while recording; if setDialogImage already stopped a
                        // clip that ran past the limit, recordState is RECORD_OFF here and this
                        // branch is skipped.
                        if (recordState == RECORD_ON) {
                            LogUtil.i("时间！！！", recodeTime + "");
                            stopRecord();
                            //判断是否上滑取消
                            if (isCancel) {
                                isCancel = false;
                                String path = recorder.getmRecordFile().getAbsolutePath();
                                File deletFile = new File(path);
                                if (deletFile.exists() && deletFile.isFile()) {
                                    deletFile.delete();
                                }
                                ToastUtils.showToast(ChatActivity.this, "取消录音");
                            } else if (!isMove) {// 如果没有移动，判断是否大于最小值
                                // Example: recordThread starts recodeTime at 0.5 and adds 0.2
                                // every 200 ms, so a release after two ticks gives 0.9, below the
                                // one-second minimum, and only a toast is shown while the file
                                // stays on disk. A release after 25 ticks gives 5.5 and the clip
                                // is uploaded with chatType 300.
                                if (recodeTime < MIN_RECORD_TIME) {
                                    ToastUtils.showToast(ChatActivity.this, R.string.chat_toast_record_shorttime);
                                } else if (recodeTime >= MAX_RECORD_TIME) {
                                    String path = recorder.getmRecordFile().getAbsolutePath();
                                    File deletFile = new File(path);
                                    if (deletFile.exists() && deletFile.isFile()) {
                                        deletFile.delete();
                                    }
                                    ToastUtils.showToast(ChatActivity.this, "录音时间过长");
                                } else {
                                    chatType = 300;
                                    String path = recorder.getmRecordFile().getAbsolutePath();
                                    uploadAudio(path, Tools.getMyRemotePath(mybean.getUid(), Constants.AUDIO, FileUtils.generateFileName() + ".mp3", ""));
                                }
                            }
                            isMove = false;
                        }
                        // The recorder is dropped after each release so the next long press builds
                        // a new one with a new file name.
                        if (recorder != null)
                            recorder = null;
                        break;
                    // A cancelled touch stream stops an active recording and deletes its file
                    // instead of sending it.
                    case MotionEvent.ACTION_CANCEL:/**取消视图显示*/
                        recordBtn.setBackgroundResource(R.drawable.chat_record_btn_normal);
                        recordBtn.setText("按住说话");
                        if (recordState == RECORD_ON) {
                            stopRecord();
                            String path = recorder.getmRecordFile().getAbsolutePath();
                            File deletFile = new File(path);
                            if (deletFile.exists() && deletFile.isFile()) {
                                deletFile.delete();
                            }
                            ToastUtils.showToast(ChatActivity.this, "取消录音");
                            isMove = false;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Starts recording only with voice permission and when no recording is running; the
        // countdown text is reset to the full 30 seconds first. Returning false marks the long
        // click as not consumed.
        recordBtn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (!Tools.isVoicePermission()) {
                    showToast("音频限未开启,请前往设置开启权限");
                } else if (recordState == RECORD_OFF) {
                    isCancel = false;
                    recodeTime = 0.0f;
                    recordTimeTv.setText("--- 00:30 ---");
                    startRecord();
                    recordBtn.setBackgroundResource(R.drawable.chat_record_btn_press);
                    recordBtn.setText("松开发送");
                }
                return false;
            }
        });
    }

    private MP3Recorder recorder;
    private TextView recordTimeTv;

    /**
     * 开始录音
     */
    private void startRecord() {
        //首先判断是否正在录制，如果是，则取消之前的录制
        if (recorder != null && recorder.isRecording()) {
            stopRecord();
            isMove = false;
        }
        // The state must be RECORD_ON before the thread starts, because recordThread's loop ends
        // as soon as it reads RECORD_OFF.
        recordState = RECORD_ON;
        // Each recording gets a new random file under BaseApplicasion.VOICE_PATH; the path is read
        // back through getmRecordFile when the clip is sent or deleted.
        recorder = new MP3Recorder(new File(BaseApplicasion.VOICE_PATH + File.separator + UUID.randomUUID().toString() + ".mp3"));
        mRecordThread = new Thread(recordThread);
        try {
            recorder.start();
            mRecordThread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Posts LUYIN to mHandler, which shows the record dialog; this runs even when
        // recorder.start threw, since that exception is only logged.
        mHandler.sendEmptyMessage(LUYIN);
    }

    /**
     * 停止录音、释放资源、取消dialog
     */
    private void stopRecord() {
        // Stops in this order: dismiss the dialog, flip recordState so the loop ends, interrupt
        // the thread to cut its 200 ms sleep short, then stop the recorder. Any exception is
        // caught and logged, and the volume is still reset.
        if (mRecordDialog != null && mRecordDialog.isShowing()) {
            mRecordDialog.dismiss();
        }
        recordState = RECORD_OFF;
        try {
            mRecordThread.interrupt();
            mRecordThread = null;
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        voiceValue = 0.0;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles buttons inside the popups that register this activity as their click listener;
        // the delete button of the history popup clears the whole conversation through deleteMsg.
        switch (v.getId()) {
            case R.id.chat_delete_cancel:
                popupWindow.dismiss();
                break;
            case R.id.chat_delete_msg:
                deleteMsg();
                break;
            case R.id.chat_msg_cancel:
                popupWindow2.dismiss();
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.msg_text_editor)
    public void editClick() {
        // Tapping the text field closes the emotion and more panels so only the keyboard stays.
        mInputView.setVisibility(View.GONE);
        llOther.setVisibility(View.GONE);
    }

    @OnClick(R.id.yudao_chat_back_btn)
    public void backClick() {//返回按钮
        finish();
    }

    @OnClick(R.id.send_btn)
    public void sendClick() {//发送按钮
        // 获取EditText的文字信息
        String msg = msgEditText.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            showToast("请输入聊天消息");
        } else {
            chatType = 100;
            dealMessage(bean, msg, "");
        }
    }

    @OnClick(R.id.msg_top_ll)
    public void topMenuClick() {//顶部菜单，弹出删除聊天记录的PopupWindow
        // Created on first use and reused afterwards; it is shown at the bottom of the decor view.
        if (popupWindow2 == null) {
            popupWindow2 = DialogUtil.deleteMsg(this, this);
        }
        popupWindow2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.msg_button_ll)
    public void emotionClick() {//点击表情

        // Passing the panel's current visibility makes each tap toggle it: shown becomes hidden
        // and hidden becomes shown, with the keyboard hidden either way.
        hideBottmlayout(mInputView.isShown());
    }

    @OnClick(R.id.jianpan_iv_btn)
    public void voiceClick() {//切换语音和键盘
        // Switches between hold-to-talk and typing; going to voice mode also hides the keyboard
        // and the emotion panel, and the icon changes with each switch.
        if (recordBtn.isShown()) {
            recordBtn.setVisibility(View.GONE);
            msgInputLl.setVisibility(View.VISIBLE);
            change_voice_img.setImageResource(R.drawable.selector_yuyin_btn);
        } else {
            recordBtn.setVisibility(View.VISIBLE);
            msgInputLl.setVisibility(View.GONE);
            hideBottmlayout(true);
            change_voice_img.setImageResource(R.drawable.selector_jianpan_btn);
        }
    }

    @OnClick(R.id.chat_other)
    public void bottomMenuClick() {//点击更多
        Tools.hideSoftKeyboard(ChatActivity.this);
        // Hides the keyboard and the emotion panel, then toggles the more panel.
        if (mInputView.getVisibility() != View.GONE) {
            mInputView.setVisibility(View.GONE);
        }
        if (llOther.getVisibility() != View.VISIBLE) {
            llOther.setVisibility(View.VISIBLE);
        } else {
            llOther.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_gift)
    public void giftClick() {//点击礼物
        // Created once for this partner's uid and reused.
        if (giftPopWindow == null) {
            giftPopWindow = new GiftPopWindow(this, bean.getUid());
        }
        giftPopWindow.show();
    }

    @OnClick(R.id.ll_location)
    public void locationClick() {//点击定位
        // The type is set before the picker opens and set again when its result arrives.
        chatType = 800;
        initmap();
    }

    @OnClick(R.id.ll_camera)
    public void cameraClick() {//点击照相
        if (Tools.hasSdcard()) {
            // The camera writes to a new file under BaseApplicasion.FILE_PATH; onActivityResult
            // reads the same camrofile under request code 111.
            camrofile = new File(BaseApplicasion.FILE_PATH, FileUtils.generateFileName() + ".jpg");
            BitmapUtil.startCamera(this, Uri.fromFile(camrofile), 111);
        } else {
            showToast("存储卡不可用");
        }
    }

    @OnClick(R.id.ll_photo)
    public void photoClick() {//点击图片
        Intent intent = new Intent(this, LocalIamgActivity.class);
        // Requests single selection; the chosen paths come back under request code 0x09 in the
        // selectedList extra.
        intent.putExtra("isSiglSelect", true);
        startActivityForResult(intent, 0x09);
    }

    /**
     * 隐藏底部表情
     */
    private void hideBottmlayout(boolean ishow) {
        // Hides the keyboard and the more panel; ishow true hides the emotion panel and false
        // shows it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        llOther.setVisibility(View.GONE);
        if (ishow) {
            mInputView.setVisibility(View.GONE);
        } else {
            mInputView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理并发送消息
     */
    public void dealMessage(final UserData to, final String body, final String filePath) {
        // Empty bodies only show a toast, for chatType 100 or 200. Otherwise the cached status in
        // chatOpenMap decides: not opened or retry pending means getChatOpen runs first and
        // saveAndsendMsg runs in its callback; any other status except MSG_NETWORK_EEROR is sent
        // at once.
        dealKefuMsg();
        if (StringUtills.isNULL(body)) {
            if (chatType == 100) {
                ToastUtils.showToast(ChatActivity.this, "请输入消息");
            } else if (chatType == 200) {
                ToastUtils.showToast(ChatActivity.this, "图片表情没找到");
            }
        } else {

            // Each get unboxes the stored Integer, so an entry for to's uid is required;
            // initWidget seeds one for the partner.
            if (chatOpenMap.get(to.getUid()) == Constants.MSG_GET_OPEN_AGIN) {
                getChatOpen(to, new OnGetMSGOpenLisener() {
                    @Override
                    public void onResult(int status) {
                        saveAndsendMsg(to, isFriend, status, body, filePath);
                    }
                });
            } else if (chatOpenMap.get(to.getUid()) == Constants.MSG_NO_OPEN) {
                getChatOpen(to, new OnGetMSGOpenLisener() {
                    @Override
                    public void onResult(int status) {
                        saveAndsendMsg(to, isFriend, status, body, filePath);
                    }
                });
            } else if (chatOpenMap.get(to.getUid()) != Constants.MSG_NETWORK_EEROR) {
                // chatType is read when saveAndsendMsg runs, which after a server query is later
                // than this call, so the value current at that moment is the one sent.
                saveAndsendMsg(to, isFriend, chatOpenMap.get(to.getUid()), body, filePath);
            } else {
                ToastUtils.showToast(ChatActivity.this, "建立聊天失败");
            }
            // The editor is cleared and the list reloaded right away, even while the status query
            // is still in flight.
            msgEditText.setText("");
            refreshMessage();
        }
    }

    /**
     * 发送消息，发送失败时标记为失败并刷新
     */

    private void saveAndsendMsg(UserData toBean, String isFriend, int status, String body, String filePath) {
        // Passes the integer part of recodeTime as the duration, so 12.7 seconds becomes 12. On
        // any send error the message is marked MSG_FAILD in the database and the list reloaded;
        // status -990 also offers a dialog leading to TopUpActivity.
        YDMessageManager.dealsendMsg(this, status, body, chatType, mybean, toBean, filePath, (int) recodeTime, new onSendMessageError() {
            @Override
            public void onError(MyMessagebean msg, int status) {
                if (status == -990) {
                    new YDDialog.Builder(ChatActivity.this).setTitle("余额不足").setMessage("您的遇豆余额已不足").setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ChatActivity.this, TopUpActivity.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", null).show();
                }
                MessageDao.getInstance().updateMyMessageByMessageID(msg.getMessageID(), msg.getMsgtime(), Constants.MSG_FAILD);
                refreshMessage();
            }
        });
    }

    /**
     * 获取数据
     */
    void getMessageData() {
        // 获取所有有关联的消息
        allList = MessageDao.getInstance().getSiglMessageWithPin(bean.getUid(), mybean.getUid(), true);
        // With more than ten messages the list stacks from the bottom so the newest ones sit at
        // the lower edge.
        if (allList.size() > 10) {
            mListView.setStackFromBottom(true);
        } else {
            mListView.setStackFromBottom(false);
        }
        // Runs before the adapter is built so the partner's head and uid are adjusted first.
        dealKefuMsg();
        mAdapter = new ChatAdapter(this, getShowList(), mybean, bean);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        if (TextUtils.isEmpty(bean.getUremark())) {
            titleTv.setText(bean.getNick());
        } else {
            titleTv.setText(bean.getUremark());
        }
        // Scrolls to the last row, the newest message.
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    private void dealKefuMsg() {
        // Applies only to partner uid 950 or any uid from 901 to 999: the head is replaced with a
        // drawable URI, and the newest stored message whose oid is 950 supplies a new uid for
        // bean. With no stored messages only the head changes.
        if (950 == bean.getUid() || (bean.getUid() > 900 && bean.getUid() < 1000)) {
            bean.setHead(Uri.parse("drawable://2130837710").toString());
            if (allList == null || allList.size() == 0) {
                return;
            }
            // Scans from the end of allList, the newest message, and stops at the first match.
            for (int i = allList.size() - 1; i > -1; i--) {
                if (950 == allList.get(i).getOid()) {
                    bean.setUid(allList.get(i).getUid());
                    break;
                }
            }
        }
    }

    /**
     * Returns the newest current * 10 messages as a view of allList. Example: 25 stored messages
     * with current 1 gives indexes 15 to 24; current 3 asks for 30, more than 25, so all 25 are
     * returned. Because subList is backed by allList, the view belongs to the list loaded at that
     * time.
     */
    private List<MyMessagebean> getShowList() {
        //每次显示10条，根据按的次数判断显示的消息数目
        int num = 0;
        if (allList.size() > current * 10) {
            num = current * 10;
        } else {
            num = allList.size();
        }
        List<MyMessagebean> list = allList.subList(allList.size() - num, allList.size());
        return list;
    }

    /**
     * 刷 新消息未读标签
     */
    private void refreshMsgTag() {
        LogUtil.i("receiveMsg", "ChatActivity 刷新界面");
        // The badge shows the count from UserModel.getNotReadMsg: 7 shows "7", 150 shows "99+",
        // and 0 hides it.
        int unreadMsgCount = UserModel.getNotReadMsg(mybean);
        if (unreadMsgCount > 0) {
            noReadMsgTag.setVisibility(View.VISIBLE);
            noReadMsgTag.setText(unreadMsgCount > 99 ? "99+" : "" + unreadMsgCount);
        } else {
            noReadMsgTag.setVisibility(View.GONE);
        }
    }

    /**
     * Id of the newest shown message, stored by onScroll when the list reaches its end.
     */
    private long currntMsgId;

    /**
     * 刷新消息
     */
    private void refreshMessage() {
        if (bean != null) {
            // Reloads every message with the partner and re-slices it with the current page count,
            // so new and failed messages appear without rebuilding the adapter.
            allList = MessageDao.getInstance().getSiglMessageWithPin(bean.getUid(), mybean.getUid(), true);
            List<MyMessagebean> showlist = getShowList();
            mAdapter.setData(showlist);
            if (showlist.size() == 0)
                return;
            // 读取所有的消息未已读取
            for (MyMessagebean readmsg : showlist) {
                // Each shown message is passed to MessageDao with the user's uid, one call per
                // row, so a page of 20 makes 20 calls.
                MessageDao.getInstance().updateMyMessageByMessageID(readmsg.getMessageID(), mybean.getUid());
            }
            // 查找当前消息在列表中的位置
            if (currntMsgId != showlist.get(showlist.size() - 1).getMessageID()) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (currntMsgId == showlist.get(i).getMessageID()) {
                        break;
                    }
                }
            }
        }
        refreshMsgTag();
    }

    @Override
    protected void onDestroy() {
        // Clears the current-chat uid, stops voice playback and unregisters the receiver; the null
        // checks cover the path where onCreate finished early without a partner.
        super.onDestroy();
        BaseApplicasion.setCurChatOid(-1);
        if (mAdapter != null) {
            mAdapter.closeVoice();
        }
        System.gc();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 初始化语音消息处理动画
     */
    private void initAnimation() {
        // Both animations move the view vertically between 54 and 55 times its own height over 500
        // ms, in opposite directions.
        showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 54f, Animation.RELATIVE_TO_SELF, 55f);
        hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 55f, Animation.RELATIVE_TO_SELF, 54f);
        hideAction.setDuration(500);
        showAction.setDuration(500);
    }


    /**
     * 录音线程
     */
    private Runnable recordThread = new Runnable() {
        // Runs on its own thread while recordState is RECORD_ON. It starts recodeTime at 0.5, adds
        // 0.2 per 200 ms tick, and signals recordHandler after each volume reading so the dialog
        // is redrawn on the main thread. An interrupt from stopRecord ends the sleep early, and
        // the loop then sees RECORD_OFF.
        public void run() {

            recodeTime = 0.5f;
            while (recordState == RECORD_ON) {
                try {
                    Thread.sleep(200);
                    recodeTime += 0.2;
                    // The field is read once so a null assigned by the touch handler between the
                    // check and the call cannot be dereferenced.
                    MP3Recorder activeRecorder = recorder;
                    if (!isMove && activeRecorder != null) {
                        voiceValue = activeRecorder.getmVolume();
                        recordHandler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler recordHandler = new Handler() {
        // Any message redraws the volume frame and countdown; recordThread sends what 1.
        public void handleMessage(Message msg) {
            setDialogImage();
        }
    };
    /**
     * Set when the finger drags above the record button; on release it makes ACTION_UP delete the
     * clip instead of sending it.
     */
    boolean isCancel = false;

    /**
     * 动态改记录图标
     */
    protected void setDialogImage() {
        // Larger readings pick later frames: 150 gives frame 04 and 700 gives frame 11. A value
        // exactly on a bound such as 80.0 or 120.0 matches no branch and keeps the previous frame.
        if (voiceValue < 80.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_01);
        } else if (voiceValue > 80.0 && voiceValue < 120.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_02);
        } else if (voiceValue > 120.0 && voiceValue < 140.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_03);
        } else if (voiceValue > 140.0 && voiceValue < 160.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_04);
        } else if (voiceValue > 160.0 && voiceValue < 180.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_05);
        } else if (voiceValue > 180.0 && voiceValue < 200.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_06);
        } else if (voiceValue > 200.0 && voiceValue < 300.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_07);
        } else if (voiceValue > 300.0 && voiceValue < 400.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_08);
        } else if (voiceValue > 400.0 && voiceValue < 500.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_09);
        } else if (voiceValue > 500.0 && voiceValue < 600.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_10);
        } else if (voiceValue > 600.0 && voiceValue < 800.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_11);
        } else if (voiceValue > 800.0 && voiceValue < 1000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_12);
        } else if (voiceValue > 1000.0 && voiceValue < 1200.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_13);
        } else if (voiceValue > 1200.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_14);
        }
        // This is the number of whole seconds left. For example, recodeTime 12.7 gives (int) 17.3
        // = 17, shown as "--- 00:17 ---", and 7 seconds left shows "--- 00:07 ---". It only goes
        // below zero once recodeTime passes 30. The recording is then stopped here and uploaded
        // like a released recording, without waiting for the button to be released.
        int time = (int) (MAX_RECORD_TIME - recodeTime);
        // stopRecord sets RECORD_OFF first, so the later ACTION_UP finds recording off and skips
        // its send branch.
        if (time < 0) {
            stopRecord();
            chatType = 300;
            String path = recorder.getmRecordFile().getAbsolutePath();
            uploadAudio(path, Tools.getMyRemotePath(mybean.getUid(), Constants.AUDIO, FileUtils.generateFileName() + ".mp3", ""));
        } else {

            String s = time < 0 ? "录音超时" : time < 10 ? "--- 00:0" + time + " ---" : "--- 00:" + time + " ---";
            recordTimeTv.setText(s);
        }
    }

    /**
     * Builds the full-screen, untitled record dialog once and keeps its timer, volume image and
     * hint text, which the recording code updates while it is shown.
     */
    private void initVoiceDialog() {
        mRecordDialog = new Dialog(this, R.style.DialogStyle);
        mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mRecordDialog.setContentView(R.layout.record_dialog);
        recordTimeTv = (TextView) mRecordDialog.findViewById(R.id.record_dialog_timer);
        mIvRecVolume = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
        mTvRecordDialogTxt = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
        mTvRecordDialogTxt.setTextSize(14);
    }

    /**
     * flag 1 shows the cancel image and the drag-up hint; any other flag shows the first volume
     * frame and the move hint. The dialog is shown only if not already visible.
     */
    protected void showVoiceDialog(int flag) {
        switch (flag) {
            case 1:
                mIvRecVolume.setImageResource(R.drawable.record_cancel);
                mTvRecordDialogTxt.setText(getString(R.string.chat_dialog_record_cancel_up));
                break;
            default:
                mIvRecVolume.setImageResource(R.drawable.record_animate_01);
                mTvRecordDialogTxt.setText(getString(R.string.chat_dialog_record_cancel_move));
                break;
        }
        if (mRecordDialog != null && !mRecordDialog.isShowing())
            mRecordDialog.show();
    }

    /**
     * Tapping a message closes the emotion panel, the more panel and the keyboard.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mInputView.setVisibility(View.GONE);
        llOther.setVisibility(View.GONE);
        Tools.hideSoftKeyboard(ChatActivity.this);

    }

    /**
     * Opens a copy or delete sheet for text messages (chatType 100) only. List positions include
     * header rows, so those are subtracted before indexing the adapter data. Returning false
     * leaves the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final MyMessagebean msgbean = mAdapter.getDatas().get(position - mListView.getHeaderViewsCount());
        if (msgbean.getChatType() == 100) {
            Tools.hideSoftKeyboard(this);
            selectedMsg = position - mListView.getHeaderViewsCount();
            Log.i("ttt", "----select position:" + selectedMsg + "----" + msgbean.getBody());
            View bottomView = getLayoutInflater().inflate(R.layout.chat_bottom_layout, null);
            bottomView.findViewById(R.id.chat_copy_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (allList.get(selectedMsg).getOid() == mybean.getUid()) {
                        copy.setPrimaryClip(ClipData.newPlainText("Yudao", msgbean.getBody().trim()));
                    } else {
                        copy.setPrimaryClip(ClipData.newPlainText("Yudao", msgbean.getBody().trim()));
                    }
                    showToast("复制成功");
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    popupWindow = null;
                }
            });
            bottomView.findViewById(R.id.chat_delete_cancel).setOnClickListener(this);
            bottomView.findViewById(R.id.chat_delete_tv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // After a successful database delete the row leaves the adapter list, and the
                    // conversation record is updated from the new last message, or deleted when
                    // none remain.
                    if (MessageDao.getInstance().deleteByMessageID(msgbean.getMessageID())) {
                        ToastUtils.showToast(ChatActivity.this, "删除成功");
                        mAdapter.getDatas().remove(position - mListView.getHeaderViewsCount());
                        //同时修改recorddb，如果有列表的话
                        if (mAdapter.getDatas().size() > 0) {
                            // The record's summary text comes from getMsgBody, so it reflects the
                            // type of the message that is now last.
                            MyMessagebean msgbeanLast = mAdapter.getDatas().get(mAdapter.getDatas().size() - 1);
                            LogUtil.i("deleteMsg", msgbeanLast.toString() + "\n" + msgbean.toString());
                            RecordDao.getInstance().updateById(new Recordbean(Constants.MSG_TYPE, mybean.getUid(), msgbeanLast.getOid(), msgbeanLast.getMsgtime(), getMsgBody(msgbeanLast), msgbeanLast.getNick(), msgbeanLast.getHead()));
                        } else {
                            RecordDao.getInstance().deleteMsg(new Recordbean(Constants.MSG_TYPE, mybean.getUid(), msgbean.getOid(), msgbean.getMsgtime(), msgbean.getBody(), msgbean.getNick(), msgbean.getHead()));
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(ChatActivity.this, "删除失败");
                    }
                    popupWindow.dismiss();
                }
            });
            //底部弹出
            popupWindow = DialogUtil.showBottomWindow(getWindow().getDecorView(), this, bottomView);
            // showBottomWindow builds the popup; it is shown at the bottom only if not already
            // visible.
            popupWindow.setAnimationStyle(R.style.PopupAnimation2);
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
        return false;
    }

    /**
     * Produces the summary text stored in the conversation record: fixed labels for voice (300),
     * picture (200) and location (800), the body itself for text (100), and for codes below 100 a
     * notice built from the body. Any other code, such as 900, yields an empty string.
     */
    private String getMsgBody(MyMessagebean msg) {
        int chatType = msg.getChatType();
        String systemBody = "";
        if (chatType == 300) {
            systemBody = "[语音消息]";
        } else if (chatType == 200) {
            systemBody = "[图片]";
        } else if (chatType == 800) {
            systemBody = "[位置信息]";
        } else if (chatType == 100) {
            systemBody = msg.getBody();
        } else if (chatType < 100) {
            // The body is Base64-decoded JSON; codes 11 to 14 read their fields from it, and
            // calltype, type, num and cost are trimmed or parsed, so a missing key makes these
            // calls throw.
            Map<String, String> map = JSONObject.parseObject(StringUtills.getFromBase64(msg.getBody()), Map.class);
            switch (msg.getChatType()) {
                case 11:
                    int callType = Integer.valueOf(map.get("calltype").trim());
                    int type = Integer.valueOf(map.get("type").trim());
                    systemBody = YDMessageManager.getEndCallNotic(type, callType, map.get("nick"), map.get("min"), map.get("cost"));
                    break;
                case 12:
                    systemBody = YDMessageManager.getGiftNotic(true, map.get("nick"), map.get("giftname"), map.get("num").trim(), map.get("cost").trim());
                    break;
                case 14:
                    systemBody = YDMessageManager.getGiftNotic(false, map.get("nick"), map.get("giftname"), map.get("num").trim(), map.get("cost").trim());
                    break;
                case 13:
                    systemBody = YDMessageManager.getHBCallEndNotic(Integer.valueOf(map.get("type").trim()), map.get("nick"), map.get("min"), map.get("cost"));
                    break;
                default:
                    systemBody = "[通知消息]";
                    break;
            }
        }
        return systemBody;
    }

    public UserData getBean() {
        return this.bean;
    }

    /**
     * Callback for getChatOpen, receiving one of the Constants.MSG_* status codes.
     */
    public interface OnGetMSGOpenLisener {
        void onResult(int status);
    }

    /**
     * Registered for Constants.HAVE_NEW_MSG; each broadcast reloads the list and the unread badge.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMessage();
        }
    }

    /**
     * Back closes the topmost open layer in this order: message popup, history popup, gift window,
     * emotion panel, more panel; with none open it finishes. Back is always consumed, and every
     * other key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else if (popupWindow2 != null && popupWindow2.isShowing()) {
                popupWindow2.dismiss();
            } else if (giftPopWindow != null && giftPopWindow.isShowing()) {
                giftPopWindow.dismiss();
            } else if (mInputView.isShown()) {
                mInputView.setVisibility(View.GONE);
            } else if (llOther.getVisibility() == View.VISIBLE) {
                llOther.setVisibility(View.GONE);
            } else {
                finish();
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Loads one more page after a pull-down. The background step only waits one second; the reload
     * and the new page happen in onPostExecute on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {
        /**
         * Captured when the task is created in onPullDownToRefresh, before the reload, so it holds
         * the row count shown before the load.
         */
        int lastposition = mAdapter.getCount();

        @Override
        protected String doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            if (mListView.isStackFromBottom()) {
                mListView.setStackFromBottom(false);
            }
            allList = MessageDao.getInstance().getSiglMessageWithPin(bean.getUid(), mybean.getUid(), true);
            // Example: 10 rows shown and 25 stored: current becomes 2, 20 rows are shown, and
            // selecting 20 - 10 = 10 keeps the row that was first before the load in view. With
            // nothing older to load the list jumps to the top.
            if (allList.size() > lastposition) {
                current++;
                List<MyMessagebean> showList = getShowList();
                mAdapter.setData(showList);
                LogUtil.i("位置", showList.size() + "#" + lastposition + mListView.isStackFromBottom());
                mListView.setSelection(showList.size() - lastposition);
            } else {
                mListView.setSelection(0);
            }
            // The pull header is closed in both branches.
            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-down starts a new GetDataTask.
        new GetDataTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Matches only when the last visible position reaches the adapter count plus 2; then the
        // id of the newest shown message is kept in currntMsgId. totalItemCount is not part of the
        // test.
        if ((firstVisibleItem + visibleItemCount) == mAdapter.getCount() + 2) {
            List<MyMessagebean> list = mAdapter.getDatas();
            if (list.size() != 0)
                currntMsgId = list.get(list.size() - 1).getMessageID();
            LogUtil.i("@@@@@@@@@", firstVisibleItem + "$$$" + visibleItemCount + "@@" + totalItemCount + "$$" + allList.size() + "%" + mAdapter.getCount());
        } else {
            LogUtil.i("@@@@@@@@@", "没到底！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Each case sets chatType and hands a local file
        // to addUploadImage, whose first argument is the remote object key.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x09:
                    // Only the first selected path is used; the remote key comes from
                    // Tools.getImageRemotePath, and its first entry is also kept in pathlist.
                    List<String> abum = (List<String>) data.getExtras().get("selectedList");
                    if (abum != null && abum.size() > 0) {
                        List<String> remotepath = Tools.getImageRemotePath(this, Constants.IMAGE, FileUtils.generatePicFileName(), "");
                        pathlist.add(remotepath.get(0));
                        String path = remotepath.get(0);
                        if (StringUtills.isNotEmpty(abum.get(0))) {
                            chatType = 900;
                            addUploadImage(path, abum.get(0), "");
                        }
                    }
                    break;
                case 0x02:
                    // The place picker returns a MapData; its local image is uploaded under a
                    // Constants.VIDEO remote path, and the JSON of the whole MapData becomes the
                    // message body.
                    MapData mapData = (MapData) data.getSerializableExtra("mapData");
                    chatType = 800;
                    addUploadImage(Tools.getMyRemotePath(mybean.getUid(), Constants.VIDEO, FileUtils.generatePicFileName(), ""), mapData.getLocalPath(), JSON.toJSONString(mapData));
                    break;
                case 111:
                    if (camrofile != null && camrofile.exists()) {
                        // The photo is rotated in place to match its stored orientation before it
                        // is compressed and uploaded.
                        int degree = PictureUtil.readPictureDegree(camrofile.getAbsolutePath());
                        if (degree != 0) {
                            PictureUtil.rotaingImageView(degree, camrofile.getAbsolutePath());
                        }
                        List<String> remotepath = Tools.getImageRemotePath(this, Constants.IMAGE, FileUtils.generatePicFileName(), "");
                        chatType = 900;
                        addUploadImage(remotepath.get(0), camrofile.getAbsolutePath(), "");
                    } else {
                        ToastUtils.showToast(this, "图片保存失败");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // At the sensor's maximum range nothing is near and the audio mode is normal; any smaller
        // reading, such as the phone held close, switches the mode to MODE_IN_CALL.
        if (event.values[0] == mSensor.getMaximumRange()) {
            //远离传感器，正常模式
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            //靠近传感器，听筒模式
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * 删除消息记录
     */

    private void deleteMsg() {
        // Removes every stored message between the two users and their conversation record, then
        // lets YDMessageManager refresh the message list.
        MessageDao.getInstance().deleteByUid(mybean.getUid(), bean.getUid());
        RecordDao.getInstance().deleteMsg(mybean.getUid(), bean.getUid());
        YDMessageManager.refreshMessage(ChatActivity.this);
        popupWindow2.dismiss();
        mListView.setStackFromBottom(false);
    }

    /**
     * localPath is the remote object key and filePath the local file. PictureUtil.getimage is
     * given 600 for photos and 100 when mapData is set; the bytes are uploaded with OSS, and only
     * after success is the message sent, with the key as body for pictures or the MapData JSON for
     * locations. Nothing happens when either path is empty.
     */
    void addUploadImage(final String localPath, final String filePath, final String mapData) {
        msgEditText.setText("");
        msgEditText.requestFocus();
        if (StringUtills.isNotEmpty(filePath) && StringUtills.isNotEmpty(localPath)) {
            byte[] bytes = PictureUtil.getimage(filePath, TextUtils.isEmpty(mapData) ? 600 : 100);
            PutObjectRequest put = OSSManager.getImageOSSdata(bytes, localPath);
            // 调用异步上传方法
            OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The OSS callback arrives off the main thread, so the send is posted to
                    // mHandler, which was created on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(mapData))
                                dealMessage(bean, localPath, localPath);
                            else
                                dealMessage(bean, mapData, localPath);
                        }
                    });

                }

                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    Message msg = new Message();
                    // mHandler has no case for 153, so this message has no visible effect. No
                    // message is sent; the user is told on the main thread instead.
                    msg.what = 153;
                    mHandler.sendMessage(msg);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ChatActivity.this, "发送失败");
                        }
                    });
                }
            });

        }

    }

    /**
     * Created on the main thread, so its messages and posts run there. LUYIN shows the record
     * dialog and 11 refreshes the adapter; other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LUYIN:
                    showVoiceDialog(0);
                    break;
                case 11:
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uploads the MP3 at filePath to Constants.BUCKET_NAME under the key urlPath; on success the
     * key is sent as both body and file path of a voice message. On failure only a log line is
     * written, so no message is created.
     */
    public void uploadAudio(final String filePath, final String urlPath) {
        Log.i("ttt", "uploadAudio");
        PutObjectRequest put = new PutObjectRequest(Constants.BUCKET_NAME, urlPath, filePath);

        // 调用异步上传方法
        OSSManager.getInstance().getOssService().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 请求成功
                Log.i("ttt", "onSuccess");
                // dealMessage updates views, so it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealMessage(bean, urlPath, urlPath);
                    }
                });

            }

            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求失败
                Log.i("ttt", "onFailure");
            }
        });
    }
}
