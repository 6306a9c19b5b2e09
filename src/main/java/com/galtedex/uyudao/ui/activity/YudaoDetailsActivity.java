/*
 * Shows another user's profile, passed in as the "user" extra, and lets the viewer follow, add or
 * delete as a friend, send gifts, chat, report, block or place a paid voice or video call.
 * onCreate reads the extra and initView wires the views, then getData fires three independent
 * requests whose callbacks fill userNum, the photo albums and the call flags. refreshView copies
 * userNum into the views and back into bean. The callbacks write the fields f_y, f_s, n_y, n_s and
 * the four call booleans, and onClick reads them before outGoingCall runs. A finished call returns
 * through onActivityResult with request code 998 and opens a rating dialog for that call.
 */
package com.galtedex.uyudao.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mylhyl.acp.Acp;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.FriendDao;
import com.galtedex.uyudao.entity.CallData;
import com.galtedex.uyudao.entity.CallInfo;
import com.galtedex.uyudao.entity.Expensesbean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.Lablebean;
import com.galtedex.uyudao.entity.PhotoAlbum;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.entity.UserNum;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.ChangeDataPhotoAdapter;
import com.galtedex.uyudao.ui.adapter.LabelAdapter;
import com.galtedex.uyudao.ui.adapter.PhotoAdapter;
import com.galtedex.uyudao.ui.adapter.YudaoGridViewAdapter;
import com.galtedex.uyudao.util.ChannelUtil;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DialogUtil;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.AbstractFileCache;
import com.galtedex.uyudao.util.imageCach.cach.FileCache;
import com.galtedex.uyudao.util.videoCach.VoiceCalback;
import com.galtedex.uyudao.util.videoCach.VoiceLoader;
import com.galtedex.uyudao.widget.CustomTextView;
import com.galtedex.uyudao.widget.GiftPopWindow;
import com.galtedex.uyudao.widget.NoScroolGridView;
import com.galtedex.uyudao.widget.YDDialog;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshScrollView;
import com.galtedex.uyudao.widget.pulltorefresh.ScrollViewListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class YudaoDetailsActivity extends Activity implements PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener, ScrollViewListener, ChangeDataPhotoAdapter.OnItemClickListener {
    PullToRefreshScrollView refresh;
    CustomTextView much;
    TextView totalTime;
    private NoScroolGridView gridView;
    private YudaoGridViewAdapter gridAdapter;
    private UserData bean;
    private int uid;
    private TextView nick;
    private TextView age_text;
    ImageView tvRecord;
    ImageView record_img;
    private ImageView is_authentication;
    private RelativeLayout but1;
    private ImageView btn4;
    private ImageView btn5;
    private TextView btn4_text;
    private TextView btn5_text;
    private TextView posts_num;
    private TextView pics_num;
    private TextView movs_num;
    private View bottomView;
    private PopupWindow reportPop;
    private PopupWindow laheiPop;
    private ImageView sex_miage;
    private TextView city;
    ImageView title_right;
    private TextView tvZsign;
    /**
     * Each of these four flags stays 1 until getSet overwrites it from the server's friendOpen and
     * nofriendopen codes. refreshView and the call buttons in onClick read them to decide whether
     * voice or video is open to friends (f_) or to non-friends (n_).
     */
    private int f_y = 1;// 好友语音
    private int f_s = 1;// 好友视频
    private int n_y = 1;// 非好友语音
    private int n_s = 1;// 非好友视频
    private SharedPreferences preferences;
    private ImageView ivRenzheng;
    private TextView tvPraiseRate;
    private RatingBar ratingBar;
    TextView super1;
    TextView super2;
    TextView super3;
    ImageView super1Img;
    ImageView super2Img;
    ImageView super3Img;
    TextView sign;
    private ViewPager viewPager;
    private TextView voice_open;
    private TextView video_open;
    private TextView fame;
    private RelativeLayout title_layout;
    ScrollView scrollView;
    private TextView tvCare;
    public AbstractFileCache fileCache;
    private UserData myself;
    private String channel;
    private BaseApplicasion app;
    private PhotoAdapter photoAdapter;
    /**
     * True only between a successful MediaPlayer.start in palyVoice and the next closeVoice or
     * natural completion. It guards both release paths, so the same player is not released twice.
     */
    private boolean isPlay = false;
    private AnimationDrawable anim;
    private TextView gifts;
    /**
     * Starts empty and is handed to both photo adapters. getPhotoAlbum later replaces the
     * reference with the parsed list and passes the new list to each adapter.
     */
    private List<PhotoAlbum> albums = new ArrayList<>();
    private ChangeDataPhotoAdapter mAdapter;
    RelativeLayout rlPlaying;
    private GiftPopWindow giftPopWindow;
    FragmentManager manager;
    /**
     * Starts as an empty UserNum, so taps made before getUserNum answers read its default fields.
     * getUserNum replaces it with the parsed response.
     */
    private UserNum userNum = new UserNum();
    private RecyclerView recyclerView;
    TextView tvTimeDetail;
    private MediaPlayer mMediaPlayer;
    View listView;
    /**
     * The enable flags decide whether the call buttons in onClick may go on to outGoingCall. When
     * calling is disabled, the charge flags decide whether a tap opens the top-up dialog instead.
     * getOnlineData can set both kinds true or false, while refreshView only clears the enable
     * flags. A button disabled by refreshView alone therefore does nothing when tapped.
     */
    private boolean videoCallEnable = true;
    private boolean audioCallEnable = true;
    private boolean videoCallCharge = true;
    private boolean audioCallCharge = true;
    private TextView addfriend;
    private RelativeLayout add;
    /**
     * Set on entry to outGoingCall and cleared on each failure path or at the end of gotoCall.
     * Repeated taps while a price check or the delayed push path is pending are ignored.
     */
    private boolean videoClick = false;

    /**
     * Static, so each onCreate replaces it with the newest instance. outGoingCall posts a delayed
     * Runnable to it, and palyVoice's download callback sends it message 1.
     */
    public static MyHandler handler;

    /**
     * Reads the viewer's own uid, the channel and the signed-in user before any view exists,
     * because initView and the request methods use them. A missing "user" extra finishes the
     * activity without building views. Otherwise a "come" value of 3 sets result code 3 for the
     * caller before initView runs.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_yudaodetails);
        BaseApplicasion.activitylist.add(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        uid = UserModel.getMyUid(YudaoDetailsActivity.this);
        initWindow();
        channel = ChannelUtil.getChannel(this);
        app = (BaseApplicasion) getApplication();
        myself = UserModel.getMyself(this);
        handler = new MyHandler();
        bean = (UserData) getIntent().getSerializableExtra("user");
        int come = getIntent().getIntExtra("come", 0);
        if (bean == null) {
            finish();
        } else {
            if (come == 3) {
                setResult(3);
            }
            initView();
        }

    }

    /**
     * Binds every view and click listener and shows what bean already carries: nick, sex, age,
     * zsign and the city line. It then calls getData, so refreshView can overwrite these with
     * server values. initPhoto must run before getData because getPhotoAlbum's callback uses
     * recyclerView and mAdapter.
     */
    @SuppressLint("NewApi")
    private void initView() {
        manager = getFragmentManager();
        fileCache = new FileCache(this);
        bottomView = findViewById(R.id.bottom_layout);
        but1 = (RelativeLayout) findViewById(R.id.yudao_table_bu1);
        but1.setOnClickListener(this);
        findViewById(R.id.yudao_table_bu2).setOnClickListener(this);
        findViewById(R.id.yudao_table_bu3).setOnClickListener(this);
        findViewById(R.id.yudao_table_bu4).setOnClickListener(this);
        findViewById(R.id.yudao_callcomment).setOnClickListener(this);
        tvRecord = (ImageView) findViewById(R.id.detail_voice);
        record_img = (ImageView) findViewById(R.id.detail_voice_img);
        rlPlaying = (RelativeLayout) findViewById(R.id.detaile_palying);
        tvRecord.setOnClickListener(this);
        totalTime = (TextView) findViewById(R.id.yudao_totaltime);
        much = (CustomTextView) findViewById(R.id.yudao_call_much);
        tvTimeDetail = (TextView) findViewById(R.id.yudao_timedetail);
        super1 = (TextView) findViewById(R.id.yudao_item1_label1);
        super1Img = (ImageView) findViewById(R.id.yudao_item1_label1_img);
        super2 = (TextView) findViewById(R.id.yudao_item1_label2);
        super2Img = (ImageView) findViewById(R.id.yudao_item1_label2_img);
        super3 = (TextView) findViewById(R.id.yudao_item1_label3);
        super3Img = (ImageView) findViewById(R.id.yudao_item1_label3_img);
        video_open = (TextView) findViewById(R.id.yudao_call_videoopen);
        voice_open = (TextView) findViewById(R.id.yudao_call_voiceopen);
        is_authentication = (ImageView) findViewById(R.id.is_authentication);
        tvZsign = (TextView) findViewById(R.id.yudao_zsign);
        fame = (TextView) findViewById(R.id.yudao_fame);
        gifts = (TextView) findViewById(R.id.yudao_details_giftsnum);
        gridView = (NoScroolGridView) findViewById(R.id.yudao_details_grid);
        // The gift grid starts from the empty UserNum's gift list; refreshView refills it through
        // gridAdapter.refresh.
        gridAdapter = new YudaoGridViewAdapter(userNum.getUsergift(), this);
        gridView.setAdapter(gridAdapter);
        tvCare = (TextView) findViewById(R.id.yudao_care);
        ivRenzheng = (ImageView) findViewById(R.id.yudao_renzheng);
        TextView tvId = (TextView) findViewById(R.id.yudao_uid);
        tvId.setText("(ID:" + bean.getUid() + ")");
        ratingBar = (RatingBar) findViewById(R.id.yudao_rating);
        tvPraiseRate = (TextView) findViewById(R.id.yudao_praiserate);
        viewPager = (ViewPager) findViewById(R.id.yudao_photo);
        photoAdapter = new PhotoAdapter(YudaoDetailsActivity.this, albums);
        // The pager and the thumbnail strip both show albums, and getPhotoAlbum updates both
        // together.
        viewPager.setAdapter(photoAdapter);
        tvCare.setOnClickListener(this);
        refresh = (PullToRefreshScrollView) findViewById(R.id.yudao_refresh);
        refresh.setOnRefreshListener(this);
        // The voice animation drawable is created once. palyVoice, closeVoice and the completion
        // listener all start and stop this same instance.
        anim = (AnimationDrawable) getResources().getDrawable(R.drawable.detail_voice_img);
        record_img.setImageDrawable(anim);
        scrollView = refresh.getRefreshableView();
        // The refreshable view's concrete class differs by SDK level, so the cast picks the
        // matching subclass. Both branches register this activity as the scroll listener.
        if (Build.VERSION.SDK_INT >= 9) {
            PullToRefreshScrollView.InternalScrollViewSDK9 scrollView = (PullToRefreshScrollView.InternalScrollViewSDK9) refresh.getRefreshableView();
            scrollView.setScrollViewListener(this);
        } else {
            PullToRefreshScrollView.ObservableScrollView scrollView = (PullToRefreshScrollView.ObservableScrollView) refresh.getRefreshableView();
            scrollView.setScrollViewListener(this);
        }
        bottomView.setBackgroundResource(R.color.white);
        city = (TextView) findViewById(R.id.yudao_city);
        title_right = (ImageView) findViewById(R.id.title_right_img);
        title_right.setOnClickListener(this);
        // The report menu is built once here. Its dismiss listener restores full window alpha,
        // undoing the 0.5 dim applied when the menu is shown from the block menu.
        reportPop = DialogUtil.creatReportPop(YudaoDetailsActivity.this, this);
        reportPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Tools.backgroundAlpha(YudaoDetailsActivity.this, 1f);
            }
        });
        nick = (TextView) findViewById(R.id.yudao_name);
        if (bean != null) {
            if (bean.getNick() != null) {
                nick.setText(bean.getNick());
            }
        }
        sex_miage = (ImageView) findViewById(R.id.yudao_sex_image);
        age_text = (TextView) findViewById(R.id.yudao_age);
        posts_num = (TextView) findViewById(R.id.yudao_details_posts);
        pics_num = (TextView) findViewById(R.id.yudao_details_pics);
        movs_num = (TextView) findViewById(R.id.yudao_details_movs);
        sign = (TextView) findViewById(R.id.yudao_details_sign);
        findViewById(R.id.yudao_detail_layout_btn2).setOnClickListener(this);
        findViewById(R.id.yudao_detail_layout_btn3).setOnClickListener(this);
        findViewById(R.id.yudao_detail_layout_btn4).setOnClickListener(this);
        findViewById(R.id.yudao_detail_layout_btn5).setOnClickListener(this);
        btn4 = (ImageView) findViewById(R.id.yudao_detail_btn4);
        btn5 = (ImageView) findViewById(R.id.yudao_detail_btn5);
        btn4_text = (TextView) findViewById(R.id.yudao_detail_btn4_text);
        btn5_text = (TextView) findViewById(R.id.yudao_detail_btn5_text);
        findViewById(R.id.yudao_back).setOnClickListener(this);
        addfriend = (TextView) findViewById(R.id.yudao_detail_addfriend_text);
        add = (RelativeLayout) findViewById(R.id.yudao_detail_addfriend);
        add.setOnClickListener(this);
        // Sex "m" gets the male icon and any other non-empty value gets the female icon; an empty
        // value leaves the layout's default.
        if (!TextUtils.isEmpty(bean.getSex())) {
            if ("m".equals(bean.getSex())) {
                sex_miage.setImageResource(R.drawable.nan_bai);
            } else {
                sex_miage.setImageResource(R.drawable.nv_bai);
            }
        }
        // Age is shown as-is, so a bean without an age shows 0 until refreshView runs.
        age_text.setText("" + bean.getAge());
        if (bean.getSex() != null) {
            if ("m".equals(bean.getSex())) {
                age_text.setTextColor(getResources().getColor(R.color.blueage));
            } else {
                age_text.setTextColor(getResources().getColor(R.color.redage));
            }
        }
        if (TextUtils.isEmpty(bean.getZsign())) {
            tvZsign.setVisibility(View.GONE);
        } else {
            tvZsign.setText(bean.getZsign());
            tvZsign.setVisibility(View.VISIBLE);
        }
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // The header becomes a square whose side is the display width; for example, a display 1080
        // px wide gives 1080 x 1080.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        title_layout.setLayoutParams(layoutParams);
        initPhoto();
        // When the viewer opens their own profile, matched by uid, the call bar, the menu icon,
        // the follow button and the add-friend button are hidden. INVISIBLE on the follow button
        // keeps its space in the layout.
        if (uid == bean.getUid()) {
            bottomView.setVisibility(View.GONE);
            title_right.setVisibility(View.GONE);
            tvCare.setVisibility(View.INVISIBLE);
            add.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            title_right.setVisibility(View.VISIBLE);
            tvCare.setVisibility(View.VISIBLE);
            add.setVisibility(View.VISIBLE);
        }
        city.setText(getCityString());
        getData();
    }

    /**
     * On KitKat and later, tints the status bar with the transparent color so the header shows
     * behind it, and leaves the navigation bar untinted. Earlier versions get no tint.
     */
    @TargetApi(19)
    protected void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Starts a voice call (type 1) or a video call (type 2) once the server confirms the caller
     * may call and pay. The re-entry guard, the login check and the price check run in that order.
     * Every path that does not reach gotoCall clears videoClick itself.
     */
    void outGoingCall(final boolean isVedio, final int type) {
        if (videoClick) {
            return;
        }
        videoClick = true;
        closeVoice();
        if (!app.checkLogin()) {
            showToast("请稍后重试");
            videoClick = false;
            return;
        }
        // calltime goes both into the key and to the call screen. The key is the decimal text of
        // calltime followed by uid; for example, 123456 and 42 give "12345642".
        final long calltime = Tools.getgenerateTime();
        // For these two channel values the expense request is skipped, and the call starts at once
        // with expenses "normal".
        if (channel.equals("and-7") || channel.equals("and-10")) {
            gotoCall(true, isVedio, Constants.DEFUALT_TYPE, "normal", userNum.getIsfriend() + "", calltime);
            return;
        }
        OkHttpUtils.get()//
                .url(URLConstants.URL_GET_EXPENSES)//
                .addParams("uid", uid)//
                .addParams("oid", bean.getUid())//
                .addParams("type", type)//
                .addParams("key", "" + (calltime) + uid)//
                .build()//
                .execute(new DialogCallback(this) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                        videoClick = false;
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        // Only the first CallData entry is used. iscall 1 allows the call; any
                        // other value shows that entry's data text as the reason.
                        if (resultBean.getIsError() == 0) {
                            Expensesbean expensesbean = JSON.parseObject(resultBean.getData(), Expensesbean.class);
                            if (expensesbean.getCallData().size() > 0) {
                                CallData callData = expensesbean.getCallData().get(0);
                                if (callData.getIscall() == 1) {
                                    // An additional value of "0" first sends a push through
                                    // callIos. The call screen then opens 500 ms later through the
                                    // handler with expenses "callios", and videoClick stays set
                                    // during that delay.
                                    if (resultBean.getAdditional().equals("0")) {
                                        callIos(isVedio, calltime + "");
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                gotoCall(true, isVedio, Constants.DEFUALT_TYPE, "callios", userNum.getIsfriend() + "", calltime);
                                            }
                                        }, 500);
                                    } else {
                                        // A code of 1 also opens the friend request screen, but
                                        // the call still starts right after it.
                                        if (callData.getCode() == 1) {
                                            Intent intent = new Intent(YudaoDetailsActivity.this, ApplyFriendAcitivty.class);
                                            intent.putExtra("bean", bean);
                                            startActivity(intent);
                                        }
                                        gotoCall(true, isVedio, Constants.DEFUALT_TYPE, "normal", userNum.getIsfriend() + "", calltime);
                                    }
                                } else {
                                    showToast(callData.getData());
                                    videoClick = false;
                                }
                            } else {
                                showToast("拨号失败");
                                videoClick = false;
                            }
                        } else {
                            showToast(resultBean.getErrorMessage());
                            videoClick = false;
                        }
                    }
                });
    }

    /**
     * Builds a push payload whose aps block carries an alert naming the caller, badge 1 and a
     * sound name. It adds the caller's uid, nick and head, the media type, and apskey as the
     * identifier, then posts it for bean's uid. build is "release" when URL_IP ends with "3031"
     * and "debug" otherwise. The response is not inspected beyond the base callback.
     */
    private void callIos(boolean isVedio, String apskey) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("alert", "来自：" + myself.getNick() + " 正在呼叫您……");
        jsonObject1.put("badge", 1);
        jsonObject1.put("sound", "KCustomSound");
        jsonObject.put("aps", jsonObject1);
        jsonObject.put("apsidentifier", apskey);
        jsonObject.put("call_action", "KOffline_Offer");
        jsonObject.put("fromuid", myself.getUid() + "");
        jsonObject.put("nickName", myself.getNick());
        jsonObject.put("headPath", myself.getHead());
        jsonObject.put("media_type", isVedio ? "video" : "audio");

        OkHttpUtils.postJson()
                .url(URLConstants.URL_PULLVOIPMSG)
                .addParams("uid", uid)
                .addParams("oid", bean.getUid())
                .addParams("build", URLConstants.URL_IP.endsWith("3031") ? "release" : "debug")
                .addParams("msg", jsonObject.toJSONString())
                .build()
                .execute(new DialogCallback(this, false) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);


                    }
                });
    }

    /**
     * Sets up the horizontal thumbnail strip. The adapter gets the current albums and this
     * activity as its click listener, so taps arrive in onItemClick.
     */
    private void initPhoto() {
        recyclerView = (RecyclerView) findViewById(R.id.yudao_activity_gallery);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ChangeDataPhotoAdapter(albums, false, this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Opens the video or the voice call screen for bean with request code 998, so the result
     * returns to onActivityResult. Both kinds of call first check camera and record-audio
     * permission; if either is missing, it stops and clears videoClick. ischarge, type, text,
     * isfriend and calltime pass through unchanged as extras.
     */
    public void gotoCall(boolean ischarge, boolean isVideo, int type, String text, String isfriend, long calltime) {
        if (!Acp.getInstance(this).checkSelfPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            showToast("相机或录音权限未开启,请前往设置开启权限");
            videoClick = false;
            return;
        }
        // The callee record copies bean's uid into both uid and oid and takes nick, sex and head
        // from userNum. Before getUserNum answers, these come from the empty default UserNum.
        UserData user = new UserData();
        user.setOid(bean.getUid());
        user.setUid(bean.getUid());
        user.setNick(userNum.getNick());
        user.setSex(userNum.getSex());
        user.setHead(userNum.getHead());
        Intent intent;
        if (isVideo) {
            intent = new Intent(YudaoDetailsActivity.this, VideoCallActivity.class);
            intent.putExtra("org.appspot.apprtc.ROOMID", user.getUid());
            intent.putExtra("org.appspot.apprtc.VIDEO_CALL", true);
            intent.putExtra("com.uyudao.initator", "");
            intent.putExtra("extra_userdata", user);
            intent.putExtra("charge", ischarge);
            intent.putExtra("chargeCallingType", type);
            intent.putExtra("expenses", text);
            intent.putExtra("calltime", calltime);
            intent.putExtra("isfriend", isfriend);
            startActivityForResult(intent, 998);
        } else {
            intent = new Intent(YudaoDetailsActivity.this, CallActivity.class);
            intent.putExtra("org.appspot.apprtc.ROOMID", user.getUid());
            intent.putExtra("org.appspot.apprtc.VIDEO_CALL", false);
            intent.putExtra("com.uyudao.initator", "");
            intent.putExtra("extra_userdata", user);
            intent.putExtra("charge", ischarge);
            intent.putExtra("chargeCallingType", type);
            intent.putExtra("expenses", text);
            intent.putExtra("calltime", calltime);
            intent.putExtra("isfriend", isfriend);
            startActivityForResult(intent, 998);
        }
        // Cleared only after startActivityForResult, so taps stay blocked until the call screen
        // has been requested.
        videoClick = false;
    }

    /**
     * Fires the three requests without waiting for one another. Their callbacks can finish in any
     * order, and both getUserNum's refreshView and getOnlineData write the call enable flags.
     */
    private void getData() {
        getUserNum();
        getPhotoAlbum();
        getOnlineData();
    }

    /**
     * Asks for call permissions with type 1 and the viewed user's oid. cancall 0 only greys both
     * buttons and leaves the flags alone. Otherwise each kind of call is judged by its first
     * entry: iscall 0 with a non-empty message disables it and marks it as needing top-up, and any
     * other iscall enables it. iscall 0 with an empty message leaves that kind's flags unchanged.
     * Errors are ignored without a toast.
     */
    private void getOnlineData() {
        OkHttpUtils
                .get()
                .url(URLConstants.URL_GET_EXPENSES_N)
                .addParams("uid", uid)
                .addParams("oid", bean.getOid())
                .addParams("type", 1)
                .build()
                .execute(new DialogCallback(this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            CallInfo callInfo = JSON.parseObject(resultBean.getData(), CallInfo.class);
                            if (callInfo.getCancall() == 0) {
                                btn5.setImageResource(R.drawable.yudao_dianhua_hui);
                                btn5_text.setTextColor(getResources().getColor(R.color.text_light2));
                                btn4.setImageResource(R.drawable.yudao_shipin_hui);
                                btn4_text.setTextColor(getResources().getColor(R.color.text_light2));
                            } else {
                                if (callInfo.getCallVideoData().get(0).getIscall() == 0) {//视频
                                    if (!TextUtils.isEmpty(callInfo.getCallVideoData().get(0).getData())) {
                                        videoCallEnable = false;
                                        videoCallCharge = false;
                                    }
                                } else {
                                    videoCallEnable = true;
                                    videoCallCharge = true;
                                }
                                if (callInfo.getCallVoiceData().get(0).getIscall() == 0) {//语音
                                    if (!TextUtils.isEmpty(callInfo.getCallVoiceData().get(0).getData())) {
                                        audioCallEnable = false;
                                        audioCallCharge = false;
                                    }
                                } else {
                                    audioCallEnable = true;
                                    audioCallCharge = true;
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 网络获取数据
     */
    private void getUserNum() {
        // Fetches the viewed user's counts and settings; both success and error end the
        // pull-to-refresh spinner. A successful parse copies the profile fields into bean and
        // calls refreshView. A null parse result leaves the screen unchanged.
        OkHttpUtils
                .get()
                .url(URLConstants.URL_GET_USERCP_NUM)
                .addParams("uid", uid)
                .addParams("oid", bean.getUid())
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                        refresh.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        refresh.onRefreshComplete();
                        if (resultBean.getIsError() == 0) {
                            userNum = JSONObject.parseObject(resultBean.getData(), UserNum.class);
                            if (userNum != null) {
                                bean.setNick(userNum.getNick());
                                bean.setHead(userNum.getHead());
                                bean.setSex(userNum.getSex());
                                bean.setAge(userNum.getAge());
                                bean.setCity(userNum.getCity());
                                bean.setZsign(userNum.getZsign());
                                refreshView();
                            }
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Copies userNum into every profile view and back into bean, then applies the do-not-disturb
     * and friend settings to the call buttons. It is called only from getUserNum's success path,
     * after userNum has just been parsed.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(userNum.getSex())) {
            if ("m".equals(userNum.getSex())) {
                sex_miage.setImageResource(R.drawable.nan_bai);
            } else {
                sex_miage.setImageResource(R.drawable.nv_bai);
            }
        }
        age_text.setText("" + userNum.getAge());
        if ("m".equals(bean.getSex())) {
            age_text.setTextColor(getResources().getColor(R.color.blueage));
        } else {
            age_text.setTextColor(getResources().getColor(R.color.redage));
        }
        nick.setText(userNum.getNick());
        posts_num.setText(userNum.getPosts());

        pics_num.setText(userNum.getPics());
        movs_num.setText(userNum.getMovs());

        bean.setAge(userNum.getAge());
        bean.setSex(userNum.getSex());
        bean.setCity(userNum.getCity());
        bean.setNick(userNum.getNick());
        bean.setSign(userNum.getSign());
        bean.setZsign(userNum.getZsign());
        bean.setHead(userNum.getHead());
        city.setText(getCityString());
        findViewById(R.id.yudao_callcomment).setVisibility(View.VISIBLE);

        // praise_rate is a percentage and the bar has five stars, so 80 becomes 4.0 stars.
        ratingBar.setRating(userNum.getPraise_rate() / 20f);
        tvPraiseRate.setText("好评度 " + userNum.getPraise_rate() + "%  " + userNum.getReplay_call_num() + "条评论>");
        // Only isidentification 2 shows the badge; sex "f" picks b_logo and any other sex picks
        // g_logo.
        if (userNum.getIsidentification() == 2) {
            ivRenzheng.setVisibility(View.VISIBLE);
            if(userNum.getSex().equals("f")){
                ivRenzheng.setImageResource(R.mipmap.b_logo);
            }else{
                ivRenzheng.setImageResource(R.mipmap.g_logo);
            }
        } else {
            ivRenzheng.setVisibility(View.INVISIBLE);
        }
        if (StringUtills.isNotEmpty(bean.getState())) {
            bean.setSign(userNum.getSign());
        }
        // A zero age keeps the text already written a few lines above.
        if (userNum.getAge() != 0) {
            age_text.setText(userNum.getAge() + "");
            bean.setAge(userNum.getAge());
        }
        // getSet must run before the checks below, because they read the four flags it writes.
        getSet(userNum);
        // When the user has do-not-disturb on or callopen is not 1, both buttons are greyed,
        // labelled "免打扰" and their enable flags cleared, whatever the friend settings say.
        if (userNum.getUidisdisturbing() != 0 || userNum.getCallopen() != 1) {
            voice_open.setText("免打扰");
            btn5.setImageResource(R.drawable.yudao_dianhua_hui);
            btn5_text.setTextColor(getResources().getColor(R.color.text_light2));
            btn5_text.setText("免打扰");
            video_open.setText("免打扰");
            btn4.setImageResource(R.drawable.yudao_shipin_hui);
            btn4_text.setTextColor(getResources().getColor(R.color.text_light2));
            btn4_text.setText("免打扰");
            videoCallEnable = false;
            audioCallEnable = false;
        } else {
            // Voice has four cases. n_y 1 with f_y 1 is open to all. n_y 1 with f_y 0 is open only
            // to strangers, so a friend viewer gets a grey button. n_y 0 with f_y 1 is friends
            // only. Both 0 disables voice. For example, friendOpen 2 and nofriendopen 3 give f_y 0
            // and n_y 1, so the label is "陌生人" and a friend sees the voice button grey.
            if (n_y == 1) {
                if (f_y == 1) {
                    voice_open.setText("全部");
                } else {
                    voice_open.setText("陌生人");
                    if (userNum.getIsfriend() == 1) {
                        btn5.setImageResource(R.drawable.yudao_dianhua_hui);
                        btn5_text.setTextColor(getResources().getColor(R.color.text_light2));
                        audioCallEnable = false;
                    }
                }
            } else {
                if (f_y == 1) {
                    voice_open.setText("仅好友");
                    if (userNum.getIsfriend() == 0) {
                        btn5.setImageResource(R.drawable.yudao_dianhua_hui);
                        btn5_text.setTextColor(getResources().getColor(R.color.text_light2));
                        audioCallEnable = false;
                    }
                } else {
                    voice_open.setText("免打扰");
                    btn5.setImageResource(R.drawable.yudao_dianhua_hui);
                    btn5_text.setTextColor(getResources().getColor(R.color.text_light2));
                    btn5_text.setText("免打扰");
                    audioCallEnable = false;
                }
            }

            // Video follows the same four cases, using n_s and f_s and the btn4 views.
            if (n_s == 1) {
                if (f_s == 1) {
                    video_open.setText("全部");
                } else {
                    video_open.setText("陌生人");
                    if (userNum.getIsfriend() == 1) {
                        btn4.setImageResource(R.drawable.yudao_shipin_hui);
                        btn4_text.setTextColor(getResources().getColor(R.color.text_light2));
                        videoCallEnable = false;
                    }
                }
            } else {
                if (f_s == 1) {
                    video_open.setText("仅好友");
                    if (userNum.getIsfriend() == 0) {
                        btn4.setImageResource(R.drawable.yudao_shipin_hui);
                        btn4_text.setTextColor(getResources().getColor(R.color.text_light2));
                        videoCallEnable = false;
                    }
                } else {
                    video_open.setText("免打扰");
                    btn4.setImageResource(R.drawable.yudao_shipin_hui);
                    btn4_text.setTextColor(getResources().getColor(R.color.text_light2));
                    btn4_text.setText("免打扰");
                    videoCallEnable = false;
                }
            }
        }

        // careStatus takes true when iscare is 0, meaning the user is not yet followed.
        careStatus(userNum.getIscare() == 0 ? true : false);
        bean.setIsidentity(userNum.getIsidentity());
        if (userNum.getIsidentity() == 0) {
            is_authentication.setVisibility(View.GONE);
        }else{
            is_authentication.setVisibility(View.VISIBLE);
        }
        // bean's sex is filled here only when it is still empty, and this branch uses the nan and
        // nv icons. A value other than "m" or "f" leaves the icon unchanged.
        if (StringUtills.isEmpty(bean.getSex())) {
            bean.setSex(userNum.getSex());
            if ("m".equals(userNum.getSex())) {
                sex_miage.setImageResource(R.drawable.nan);
            } else if ("f".equals(userNum.getSex())) {
                sex_miage.setImageResource(R.drawable.nv);
            }
        }
        // Only the first three labels are shown, in slots super1 to super3. A label with an empty
        // color leaves its slot as it was. Color.parseColor expects a form such as "#RRGGBB" and
        // throws IllegalArgumentException otherwise.
        if (userNum.getLabels().size() != 0) {
            for (int i = 0; i < userNum.getLabels().size(); i++) {
                if (i == 0) {
                    if (StringUtills.isNotEmpty(userNum.getLabels().get(i).getColor())) {
                        int color = Color.parseColor(userNum.getLabels().get(i).getColor());
                        super1.setTextColor(color);
                        super1Img.setBackgroundColor(color);
                        super1Img.setImageResource(Tools.getSuperImgRes(userNum.getLabels().get(i).getId()));
                        super1.setText(userNum.getLabels().get(i).getName());
                    }
                }
                if (i == 1) {
                    if (StringUtills.isNotEmpty(userNum.getLabels().get(i).getColor())) {
                        int color = Color.parseColor(userNum.getLabels().get(i).getColor());
                        super2.setTextColor(color);
                        super2Img.setBackgroundColor(color);
                        super2Img.setImageResource(Tools.getSuperImgRes(userNum.getLabels().get(i).getId()));
                        super2.setText(userNum.getLabels().get(i).getName());
                    }
                }
                if (i == 2) {
                    if (StringUtills.isNotEmpty(userNum.getLabels().get(i).getColor())) {
                        int color = Color.parseColor(userNum.getLabels().get(i).getColor());
                        super3.setTextColor(color);
                        super3Img.setBackgroundColor(color);
                        super3Img.setImageResource(Tools.getSuperImgRes(userNum.getLabels().get(i).getId()));
                        super3.setText(userNum.getLabels().get(i).getName());
                    }
                }
            }
        }
        totalTime.setText(StringUtills.getTimeText(userNum.getTotalTime()));
        gridAdapter.refresh(userNum.getUsergift());
        gifts.setText("收到礼物（" + userNum.getGetgifts() + "）");
        fame.setText("" + userNum.getCares());
        // The schedule text joins the start-to-end text from StringUtills.getTime with the day
        // type, separated by two spaces. timeType 1 appends "工作日" and 2 appends "周末"; with no
        // times, the day type stands alone. Any other timeType leaves only the times.
        String timeType = "";
        if (StringUtills.isNotEmpty(userNum.getStarttime()) && StringUtills.isNotEmpty(userNum.getEndtime())) {
            timeType = StringUtills.getTime(userNum.getStarttime(), userNum.getEndtime());
        }
        if (userNum.getTimeType() == 1) {
            timeType = TextUtils.isEmpty(timeType) ? "工作日" : timeType + "  " + "工作日";
        } else if (userNum.getTimeType() == 2) {
            timeType = TextUtils.isEmpty(timeType) ? "周末" : timeType + "  " + "周末";
        }
        tvTimeDetail.setText(timeType);
        // Per-minute prices for voice and video, shown as returned.
        much.setText("语音 " + userNum.getCallcost() + "遇豆/分钟；视频 " + userNum.getVediocost() + "遇豆/分钟");
        if (StringUtills.isEmpty(bean.getHead())) {
            bean.setHead(userNum.getHead());
        }
        if (StringUtills.isNotEmpty(userNum.getSign())) {
            sign.setText(userNum.getSign());
        }
        // Only the friend case changes the button text here; deleteFriend sets it back to "加好友".
        if (userNum.getIsfriend() == 1) {
            addfriend.setText("删除好友");
        }
        // Scrolls to a small fixed offset after the content has been refilled.
        if (scrollView != null)
            scrollView.scrollTo(10, 10);
        // A voice signature is requested from VoiceLoader with flag false and an empty callback,
        // and its URL is stored in bean. Playback later reads the local file from fileCache.
        // Without a signature, the play controls are hidden.
        if (!TextUtils.isEmpty(userNum.getSign_voice().trim())) {
            if (!TextUtils.isEmpty(userNum.getSign_voice().trim()))
                new VoiceLoader(this).getVideo(new VoiceCalback() {
                    @Override
                    public void onDownSuccese(String result) {

                    }
                }, userNum.getSign_voice().trim(), false);
            bean.setSign_voice(userNum.getSign_voice());
        } else {
            rlPlaying.setVisibility(View.INVISIBLE);
            tvRecord.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 关注按钮状态
     *
     * @param isCare: true:表示关注,false:表示已关注；
     */
    private void careStatus(boolean isCare) {
        // false shows "已关注" and true shows "关注"; both branches set the same heart icon.
        if (false == isCare) {
            tvCare.setText("已关注");
            PictureUtil.setDrawableLeft(tvCare, R.mipmap.heart_2);
        } else {
            tvCare.setText("关注");
            PictureUtil.setDrawableLeft(tvCare,R.mipmap.heart_2);
        }
    }

    /**
     * 性别 年龄 星座 城市
     *
     * @return
     */
    private String getCityString() {
        // Builds the info line from sex, age, zsign and city, each followed by two spaces and each
        // skipped when absent; age 0 counts as absent. For example, sex "m", age 25, an empty
        // zsign and city "X" give "男  25  X  ". It runs once in initView with the passed-in bean
        // and again in refreshView after bean is updated.
        String citystring = "";
        if (!TextUtils.isEmpty(bean.getSex())) {
            if ("m".equals(bean.getSex())) {
                citystring = "男  ";
            } else {
                citystring = "女  ";
            }
        }
        if (bean.getAge() != 0) {
            citystring += bean.getAge() + "  ";
        }
        if (!TextUtils.isEmpty(bean.getZsign())) {
            citystring += bean.getZsign() + "  ";
        }
        if (StringUtills.isNotEmpty(bean.getCity())) {
            citystring += bean.getCity() + "  ";
        }
        return citystring;
    }

    /**
     * Receives message 1 from palyVoice's download callback. handleMessage reads what but takes no
     * branch on it, and outGoingCall uses the instance only to post a delayed Runnable.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    }

    private void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * Dispatches every click on this screen, including items inside the report and block popups,
     * because DialogUtil built them with this activity as their listener.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_img:
                // 判断一下用户权限, 显示不同popwindow
                if (UserModel.isManagerUser(YudaoDetailsActivity.this)) {
                    if (userNum.getOidisdisturbing() == 0) {
                        laheiPop = DialogUtil.creatLaheiAndLockPop(YudaoDetailsActivity.this, this, "不接听此人电话");
                    } else {
                        laheiPop = DialogUtil.creatLaheiAndLockPop(YudaoDetailsActivity.this, this, "接听此人电话");
                    }
                } else {
                    if (userNum.getOidisdisturbing() == 0) {
                        laheiPop = DialogUtil.creatLaheiPop(YudaoDetailsActivity.this, this, "不接听此人电话");
                    } else {
                        laheiPop = DialogUtil.creatLaheiPop(YudaoDetailsActivity.this, this, "接听此人电话");
                    }
                }
                laheiPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Tools.backgroundAlpha(YudaoDetailsActivity.this, 1f);
                    }
                });
                // The window is dimmed to 0.5 while the menu shows; the dismiss listener set just
                // above restores 1.
                laheiPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Tools.backgroundAlpha(this, 0.5f);
                break;
            case R.id.yudao_care:
                // care receives iscare: 1 unfollows, 0 follows, and other values send nothing.
                care(userNum.getIscare());
                break;
            case R.id.detail_voice:
                // The same button toggles playback. While playing, a tap stops it; otherwise it
                // plays the cached file for the signature URL. palyVoice does nothing when that
                // file does not exist yet.
                if (isPlay) {
                    closeVoice();
                } else {
                    if (!TextUtils.isEmpty(userNum.getSign_voice())) {
                        palyVoice(fileCache.getFile(userNum.getSign_voice()).toString());
                    } else {
                        showToast("用户没有语音签名");
                    }
                }
                break;
            case R.id.yudao_back:
                finish();
                break;
            case R.id.yudao_table_bu1:
                refresh.onRefreshComplete();
                break;
            // These three tabs share one visibility rule: postopen 0 is private, postopen 1 is
            // friends only, and any other value is open. They differ only by the type extra -1, 0
            // or 1.
            case R.id.yudao_table_bu2:
                if (userNum.getPostopen() == 0) {
                    showToast("该用户未公开动态信息");
                } else if (userNum.getPostopen() == 1 && userNum.getIsfriend() == 0) {
                    showToast("用户动态仅好友可见");
                } else {
                    Intent intent8 = new Intent(this, YudaoDynamic.class);
                    intent8.putExtra("user", bean);
                    intent8.putExtra("type", -1);
                    startActivity(intent8);
                }
                break;
            case R.id.yudao_table_bu3:
                if (userNum.getPostopen() == 0) {
                    showToast("该用户未公开动态信息");
                } else if (userNum.getPostopen() == 1 && userNum.getIsfriend() == 0) {
                    showToast("用户动态仅好友可见");
                } else {
                    Intent intent2 = new Intent(this, YudaoDynamic.class);
                    intent2.putExtra("user", bean);
                    intent2.putExtra("type", 0);
                    startActivity(intent2);
                }
                break;
            case R.id.yudao_table_bu4:
                if (userNum.getPostopen() == 0) {
                    showToast("该用户未公开动态信息");
                } else if (userNum.getPostopen() == 1 && userNum.getIsfriend() == 0) {
                    showToast("用户动态仅好友可见");
                } else {
                    Intent intent3 = new Intent(this, YudaoDynamic.class);
                    intent3.putExtra("user", bean);
                    intent3.putExtra("type", 1);
                    startActivity(intent3);
                }
                break;
            // isfriend 0 opens the friend request screen; any other value, and a null userNum,
            // asks to delete the friend instead.
            case R.id.yudao_detail_addfriend:
                if (userNum != null && userNum.getIsfriend() == 0) {
                    Intent intent = new Intent(this, ApplyFriendAcitivty.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                } else {
                    deleteDialog();
                }
                break;
            case R.id.yudao_callcomment:
                Intent intent1 = new Intent(YudaoDetailsActivity.this, AppraiseActivity.class);
                intent1.putExtra("user", bean);
                startActivity(intent1);
                break;
            case R.id.yudao_detail_layout_btn2:
                // The gift window is built once and reused on later taps.
                if (giftPopWindow == null) {
                    giftPopWindow = new GiftPopWindow(YudaoDetailsActivity.this, bean.getUid());
                }
                giftPopWindow.show();
                break;
            case R.id.yudao_detail_layout_btn3:
                gotoChat();
                break;
            case R.id.yudao_detail_layout_btn5:
                // return leaves onClick early when the audio permission check fails. With calling
                // enabled, the call starts only if callopen is not 0, uidisdisturbing is not 1,
                // and the matching friend or non-friend voice flag is open. With calling disabled,
                // only the needs-top-up state opens gotoTopup.
                if (!Tools.isVoicePermission()) {
                    showToast("音频限未开启,请前往设置开启权限");
                    return;
                } else {
                    if (audioCallEnable) {
                        if (userNum != null && userNum.getCallopen() != 0 && userNum.getUidisdisturbing() != 1) {
                            if ((userNum.getIsfriend() == 1 ? f_y != 0 : n_y != 0))
                                outGoingCall(false, 1);
                        }
                    } else {
                        if (!audioCallCharge) {
                            gotoTopup();
                        }
                    }
                }
                break;
            case R.id.yudao_detail_layout_btn4:
                // Video needs both camera and audio permission, checked in that order. The
                // remaining rules mirror the voice button, using f_s, n_s and type 2.
                if (!Tools.isCameraPermission()) {
                    showToast("相机限未开启,请前往设置开启权限");
                    return;
                } else if (!Tools.isVoicePermission()) {
                    showToast("音频限未开启,请前往设置开启权限");
                    return;
                }else{
                    if (videoCallEnable) {
                        if (userNum != null && userNum.getCallopen() != 0 && userNum.getUidisdisturbing() != 1) {
                            if ((userNum.getIsfriend() == 1 ? f_s != 0 : n_s != 0))
                                outGoingCall(true, 2);
                        }
                    } else {
                        if (!videoCallCharge) {
                            gotoTopup();
                        }
                    }
                }
                break;
            // The five report items pass codes 7 to 11 to UserModel.report together with the
            // shared reportPop.
            case R.id.jubao_1:
                UserModel.report(YudaoDetailsActivity.this, reportPop, bean.getUid(), 7, "", "", "");
                break;
            case R.id.jubao_2:
                UserModel.report(YudaoDetailsActivity.this, reportPop, bean.getUid(), 8, "", "", "");
                break;
            case R.id.jubao_3:
                UserModel.report(YudaoDetailsActivity.this, reportPop, bean.getUid(), 9, "", "", "");
                break;
            case R.id.jubao_4:
                UserModel.report(YudaoDetailsActivity.this, reportPop, bean.getUid(), 10, "", "", "");
                break;
            case R.id.jubao_5:
                UserModel.report(YudaoDetailsActivity.this, reportPop, bean.getUid(), 11, "", "", "");
                break;
            case R.id.jubao_cancel:
                reportPop.dismiss();
                break;
            // Switches from the block menu to the report menu. The first is dismissed and its
            // listener restores alpha, then the report menu is shown and the window dims again to
            // 0.5.
            case R.id.lahei_jubao:
                laheiPop.dismiss();
                reportPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Tools.backgroundAlpha(this, 0.5f);
                break;
            case R.id.lahei_lahei:
                UserModel.lahei(YudaoDetailsActivity.this, uid, bean.getOid());
                laheiPop.dismiss();
                break;
            // oidisdisturbing 0 means calls are currently accepted, so refuse runs and sets it to
            // 1; otherwise refuse_delete sets it back to 0. With a null userNum, the tap only
            // closes the menu.
            case R.id.lahei_refuse:
                if (userNum != null) {
                    if (userNum.getOidisdisturbing() == 0) {
                        refuse(uid, bean.getOid());
                    } else {
                        refuse_delete();
                    }
                }
                laheiPop.dismiss();
                break;
            case R.id.lahei_cancel:
                laheiPop.dismiss();
                break;
            case R.id.lahei_lock:
                lockUser();
                laheiPop.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * 锁定用户
     */
    private void lockUser() {
        // Posts a lock request for the viewed user and shows the outcome in a toast; no local
        // state changes.
        OkHttpUtils.postJson()
                .url(URLConstants.URL_USER_LOCK)
                .addParams("uid", uid)
                .addParams("oid", bean.getUid())
                .build()
                .execute(new DialogCallback(this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            showToast("操作成功");
                        } else {
                            showToast(resultBean.getErrorMessage());
                        }
                    }
                });
    }
    /**
     * 余额不足提示
     */
    private void gotoTopup() {
        // Opens the top-up screen with request code 101. On return, onActivityResult calls
        // getOnlineData whatever the result code, so the call flags are fetched again.
        new YDDialog.Builder(this)
                .setTitle("余额不足")
                .setMessage("您的遇豆余额已不足")
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(YudaoDetailsActivity.this, TopUpActivity.class);
                        startActivityForResult(intent, 101);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void gotoChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("user", bean);
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    /**
     * 关注或取消关注
     *
     * @param isCare: 1 取消关注，0 添加关注
     */
    public void care(int isCare) {
        // Unfollow sends uid and oid in the query string; follow posts JSON that also carries the
        // receiver's jid as "to". On success, both adjust the USER_CAREDS counter in
        // SharedPreferences by one and flip the button through careStatus. Both also update
        // userNum's iscare and cares, so the next tap takes the other branch. The new cares value
        // stays in memory; fame is redrawn only by the next refreshView.
        if (isCare == 1) {
            OkHttpUtils.post().url(URLConstants.URL_DELETE_CARES + "?uid="
                    + uid + "&oid=" + bean.getOid()).build().execute(new DialogCallback(this) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("网络异常");
                }

                @Override
                public void onResponse(HttpResultBean resultBean) {
                    super.onResponse(resultBean);
                    if (resultBean.getIsError() == 0) {
                        showToast("已取消关注");
                        int ca = preferences.getInt(Constants.USER_CAREDS, 0);
                        ca -= 1;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt(Constants.USER_CAREDS, ca);
                        editor.apply();
                        careStatus(true);
                        int cares = Integer.valueOf(userNum.getCares());
                        cares -= 1;
                        userNum.setCares(cares + "");
                        userNum.setIscare(0);
                    } else {
                        showToast(resultBean.getErrorMessage());
                    }
                }
            });
        } else if (isCare == 0) {
            OkHttpUtils.postJson().url(URLConstants.URL_ADDCARE).addParams("uid", uid).addParams("oid",
                    bean.getOid()).addParams("to", bean.getJidWithNoTag()).build().execute(new DialogCallback(this) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("网络异常");
                }

                @Override
                public void onResponse(HttpResultBean resultBean) {
                    super.onResponse(resultBean);
                    if (resultBean.getIsError() == 0) {
                        showToast("关注成功");
                        int ca = preferences.getInt(Constants.USER_CAREDS, 0);
                        ca += 1;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt(Constants.USER_CAREDS, ca);
                        editor.apply();
                        careStatus(false);
                        userNum.setIscare(1);
                        // An unparsable cares string is logged and counted as 0, so the follow
                        // makes it "1".
                        int cares =0;
                        try {
                            cares = Integer.valueOf(userNum.getCares());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        cares += 1;
                        userNum.setCares(cares + "");
                    } else {
                        showToast(resultBean.getErrorMessage());
                    }
                }
            });
        }
    }

    /**
     * Pull-to-refresh reloads the profile, and reloads the album only while no photos have loaded;
     * getOnlineData is not repeated.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getUserNum();
        if (albums.size() == 0) {
            getPhotoAlbum();
        }
    }

    /**
     * Passes every photo URL in album order, plus the tapped position, to the viewer with deletion
     * off and request code 10. onActivityResult takes no action for 10. A Java array is
     * Serializable, which the cast relies on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] str = new String[albums.size()];
        for (int i = 0; i < albums.size(); i++) {
            str[i] = albums.get(i).getPhoto_addr();
        }
        Intent intent = new Intent(this, PictureViewActivity.class);
        intent.putExtra("imgUrlListb", (Serializable) str);
        intent.putExtra("position", position);
        intent.putExtra("oid", bean.getUid());
        intent.putExtra("isDelete", false);
        startActivityForResult(intent, 10);
    }

    /**
     * 获取用户相册
     */
    private void getPhotoAlbum() {
        // Loads the album for the viewed uid and reverses the server order before both adapters
        // receive it. The pager jumps to the photo flagged isface 1; the loop does not break, so
        // the last flagged photo wins. Network and server errors leave the strip as it was.
        OkHttpUtils
                .get()
                .url(URLConstants.URL_GET_PHOTO_ALBUM)
                .addParams("uid", bean.getUid())
                .build()
                .execute(new DialogCallback(this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        if (resultBean.getIsError() == 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            albums = JSON.parseArray(resultBean.getData(), PhotoAlbum.class);
                            Collections.reverse(albums);
                            mAdapter.setList(albums);
                            photoAdapter.setDatas(albums);
                            for (int i = 0; i < albums.size(); i++) {
                                if (albums.get(i).getIsface() == 1) {
                                    viewPager.setCurrentItem(i);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Asks for confirmation; only the positive button calls deleteFriend.
     */
    private void deleteDialog() {
        new YDDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除该好友吗,删除后你也会从对面的好友名单中消失")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFriend();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 删除好友
     */
    private void deleteFriend() {
        // uid and oid go both in the query string and as form parameters. On success, the local
        // friend row is removed by userNum's oid before the button text and the refreshing state
        // change.
        OkHttpUtils.post().url(URLConstants.URL_DEL_FRIEND + "?uid=" + uid + "&oid=" + bean.getOid())
                .addParams("uid", uid).addParams("oid", bean.getOid()).build().execute(new DialogCallback(this) {

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("删除失败");
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    FriendDao.getInstance().deleteByOid(UserModel.getMyUid(YudaoDetailsActivity.this), userNum.getOid());
                    addfriend.setText("加好友");
                    refresh.setRefreshing();
                    showToast("删除成功");
                } else {
                    showToast(resultBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Marks the viewed user as refused for calls. On success it sets oidisdisturbing to 1, so the
     * block menu next offers "接听此人电话". Its failure toast uses the "删除失败" text.
     */
    public void refuse(int uid, int oid) {
        OkHttpUtils.postJson()
                .url(URLConstants.URL_REFUSE_ADD)
                .addParams("uid", uid)
                .addParams("oid", oid)
                .build().execute(new DialogCallback(this) {

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("删除失败");
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    userNum.setOidisdisturbing(1);
                    showToast("设置成功");
                } else {
                    showToast(resultBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Undoes refuse through a query-string POST; on success it sets oidisdisturbing back to 0, so
     * the menu again offers "不接听此人电话".
     */
    public void refuse_delete() {
        OkHttpUtils.post().url(URLConstants.URL_REFUSE_CHANGE + "?uid=" + uid + "&oid=" + bean.getOid()).build().execute(new DialogCallback(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("删除失败");
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    userNum.setOidisdisturbing(0);
                    showToast("设置成功");
                } else {
                    showToast(resultBean.getErrorMessage());
                }

            }
        });
    }

    /**
     * Splits each of the two server codes into a voice bit and a video bit: 0 gives neither, 1
     * voice only, 2 video only, 3 both. Any other value keeps the previous flags, which start at
     * 1.
     */
    private void getSet(UserNum setting) {
        switch (setting.getFriendOpen()) {
            case 0:
                f_y = 0;
                f_s = 0;
                break;
            case 1://好友语音
                f_y = 1;
                f_s = 0;
                break;
            case 2://好友视频
                f_y = 0;
                f_s = 1;
                break;
            case 3:
                f_y = 1;
                f_s = 1;
                break;
            default:
                break;
        }
        switch (setting.getNofriendopen()) {
            case 0:
                n_y = 0;
                n_s = 0;
                break;
            case 1://非好友语音
                n_y = 1;
                n_s = 0;
                break;
            case 2://非好友视频
                n_y = 0;
                n_s = 1;
                break;
            case 3:
                n_y = 1;
                n_s = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Stopping playback here keeps the voice signature from playing on after the screen leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeVoice();
    }

    /**
     * 播放音频文件
     */
    private void palyVoice(String filePath) {
        // Plays the local file at filePath only when it exists; otherwise nothing happens and no
        // toast is shown. When the signature URL is set, it also asks VoiceLoader for the file
        // with flag true, and a successful download posts message 1 to handler. The button image
        // and the animation switch to playing before the player is prepared.
        File resoursFile = new File(filePath);
        if (resoursFile.exists()) {
            if (!TextUtils.isEmpty(userNum.getSign_voice()) && !TextUtils.isEmpty(userNum.getSign_voice())) {
                new VoiceLoader(this).getVideo(new VoiceCalback() {
                    @Override
                    public void onDownSuccese(String result) {
                        handler.sendEmptyMessage(1);
                    }
                }, userNum.getSign_voice().trim(), true);
            }
            tvRecord.setImageResource(R.mipmap.play);
            anim.start();
            // A player still marked as playing is stopped and released before a new one replaces
            // it.
            if (isPlay) {
                isPlay = false;
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(filePath);
                // prepare() runs synchronously on the calling thread, so a long file delays the
                // tap handler. An IOException leaves isPlay false, stops the animation started
                // above and releases the new player.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                isPlay = true;
                // On natural completion, the same reset as closeVoice runs, except that
                // mMediaPlayer is not set to null. isPlay turning false keeps closeVoice from
                // releasing that player a second time.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        LogUtil.i("ispalying", mp.isPlaying());
                        if (isPlay) {
                            anim.stop();
                            isPlay = false;
                            tvRecord.setImageResource(R.mipmap.play_stop);
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                anim.stop();
                tvRecord.setImageResource(R.mipmap.play_stop);
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Acts only while isPlay is true. Calls from onPause, outGoingCall or the toggle when nothing
     * is playing change nothing.
     */
    public void closeVoice() {
        if (isPlay) {
            anim.stop();
            isPlay = false;
            tvRecord.setImageResource(R.mipmap.play_stop);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Code 101 comes back from the top-up screen and fetches the call flags again regardless of
     * the result. Code 998 with RESULT_OK comes from either call screen and starts the rating flow
     * with the "callid" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            getOnlineData();
        }
        if (resultCode == RESULT_OK && requestCode == 998 && null != userNum) {
            String callid = data.getStringExtra("callid");
            commitCall(callid);
        }
    }

    /**
     * The rating dialog is shown only after the label list arrives; a network or server error
     * means no dialog appears for that call.
     */
    private void commitCall(final String callid) {
        // 评论前重新获取标签列表
        OkHttpUtils.get().url(URLConstants.URL_CALL_LABEL_LIST).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    List<Lablebean> lableList = JSONObject.parseArray(resultBean.getData(), Lablebean.class);
                    showCommitDialog(lableList, callid);
                }
            }
        });


    }

    /**
     * Builds the rating dialog: a star bar whose percent label is rating times 20 (3.5 stars shows
     * "70%"), a three-column grid of selectable labels and a text field. Submit sends the callid,
     * both uids, the same percent, the selected label ids and the text. The dialog is shown before
     * the button listeners are attached.
     */
    private void showCommitDialog(List<Lablebean> lableList, final String callid) {
        View view = View.inflate(YudaoDetailsActivity.this, R.layout.dialog_commitcall, null);
        Button btCommit = (Button) view.findViewById(R.id.dialog_commit);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.dialog_cancel);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_labellist);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.dialog_rating);
        final TextView tvRating = (TextView) view.findViewById(R.id.dialog_ratingtext);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_edit);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tvRating.setText((int) (ratingBar.getRating() * 20) + "%");
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        final LabelAdapter adapter = new LabelAdapter(lableList);
        recyclerView.setAdapter(adapter);
        final Dialog dialog = new Dialog(YudaoDetailsActivity.this, R.style.Dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label ids are joined with commas and the trailing comma is dropped; ids 3 and 7
                // give "3,7", and no selection sends an empty string.
                List<Lablebean> selectedLabels = adapter.getSelectedLabels();
                String labelid = "";
                for (Lablebean lablebean : selectedLabels) {
                    labelid += lablebean.getId() + ",";
                }
                if (labelid.length() > 0)
                    labelid = labelid.substring(0, labelid.length() - 1);
                String content = editText.getText().toString();

                OkHttpUtils.postJson().url(URLConstants.URL_CALL_ADDREPLAYCALL)
                        .addParams("callid", callid).addParams("uid", myself.getUid())
                        .addParams("oid", bean.getUid())
                        .addParams("praise_rate", (int) (ratingBar.getRating() * 20))
                        .addParams("labelid", labelid)
                        .addParams("replay_content", content)
                        .build().execute(new DialogCallback(YudaoDetailsActivity.this) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("评论失败，请重试");
                    }

                    @Override
                    public void onResponse(HttpResultBean resultBean) {
                        super.onResponse(resultBean);
                        // The dialog closes only on success; the toast shows the server's message
                        // in both cases.
                        if (resultBean.getIsError() == 0) {
                            dialog.dismiss();
                        }
                        showToast(resultBean.getErrorMessage());
                    }
                });
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
