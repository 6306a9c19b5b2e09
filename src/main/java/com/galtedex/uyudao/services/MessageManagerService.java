/*
 * Keeps a binding to SignalService and turns what it delivers into local message rows,
 * conversation records, notifications, call screens and forced logouts. The service binds on its
 * first start and registers itself as SignalService's listener. A Handler then runs a
 * self-rescheduling connection check every CHECK_PERIOD milliseconds. Each check either rebinds,
 * logs in from stored credentials, sends a heartbeat, or closes a connection whose last response
 * in SharedPreferences (CHECK_CONN_RES) is too old. onResult and onConnected refresh that
 * timestamp. An incoming call offer is queued in messageList and its candidates are appended to
 * it; one second after the last candidate, handler message 299 opens the call activity. Handler
 * callbacks and listener methods read sp, which is only assigned in onStartCommand, so that method
 * must have run before any connection callback arrives.
 */
package com.galtedex.uyudao.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dralalio.client.SignalService;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.FriendDao;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.db.RecordDao;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.entity.Location;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.PointInfo;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.ui.activity.AddFriendActivity;
import com.galtedex.uyudao.ui.activity.CallActivity;
import com.galtedex.uyudao.ui.activity.ChatActivity;
import com.galtedex.uyudao.ui.activity.Login2Activity;
import com.galtedex.uyudao.ui.activity.SystemMsgActivity;
import com.galtedex.uyudao.ui.activity.VideoCallActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.NotifyCationManger;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收消息
 */
public class MessageManagerService extends Service implements SignalService.MessageListener {
    private static final String TAG = "MessageService";
    /**
     * Default preferences, assigned only inside onStartCommand while signalService is still null.
     * checkConn, loginWebRTC, exitLogin, onResult and onConnected all depend on that assignment.
     */
    private SharedPreferences sp;
    /**
     * Handler codes: WHAT_RECONN only retries bindService, while WHAT_CHECKLOGIN runs the periodic
     * check. The bare codes 299 (open call screen) and 300 (forced logout) share the same handler.
     */
    private static final int WHAT_RECONN = 198;
    private static final int WHAT_CHECKLOGIN = 199;
    /**
     * Milliseconds between periodic checks (100 s). checkConn also uses it for its staleness
     * limit, 100000 + 1000 = 101000 ms.
     */
    private static final int CHECK_PERIOD = 100000;
    /**
     * Holds the bindService result from onStartCommand and decides whether a WHAT_RECONN retry is
     * posted there. It is reset on disconnect and on destroy.
     */
    private boolean initFlag = false;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected. The handler
     * branches on it to choose between rebinding and checkConn.
     */
    private SignalService signalService;
    /**
     * On connect, it publishes the bound SignalService in three places (this field,
     * app.signalService and SignalService.instance) and registers this object as its listener. On
     * disconnect, it clears all three plus initFlag, so the next WHAT_CHECKLOGIN rebinds.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "onServiceConnected");
            // The cast requires SignalService to return its MessageBinder from onBind.
            signalService = ((SignalService.MessageBinder) service).getService();
            app.signalService = signalService;
            SignalService.instance = signalService;
            // Registered with type -1; onMessage then acts only on msgType 3, 101 and 1 and
            // ignores the rest.
            signalService.registerMessageType(-1, MessageManagerService.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e(TAG, "onServiceDisconnected");
            app.signalService = null;
            signalService = null;
            initFlag = false;
            SignalService.instance = null;
        }
    };
    private BaseApplicasion app;
    private String uid;
    /**
     * A no-argument Handler uses the looper of the thread that builds the service, the main
     * thread, so bind attempts, checks, call launches and logout all run there in posting order.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // If unbound, it tries to bind and, when bindService refuses, schedules a one-second
            // WHAT_RECONN. Otherwise it runs checkConn. Either way it re-posts itself, so the loop
            // continues until something removes WHAT_CHECKLOGIN.
            if (msg.what == WHAT_CHECKLOGIN) {
                if (signalService == null) {
                    Intent serice = new Intent(getApplicationContext(),
                            SignalService.class);
                    boolean b = bindService(serice, conn,
                            Context.BIND_AUTO_CREATE);
                    if (!b) {
                        handler.sendEmptyMessageDelayed(WHAT_RECONN, 1000);
                    }
                } else {
                    checkConn();
                }
                // onConnected, onDisconnect and onMessage(101) remove this pending message before
                // deciding when, or whether, the next check happens.
                handler.sendEmptyMessageDelayed(WHAT_CHECKLOGIN, CHECK_PERIOD);
            } else if (msg.what == WHAT_RECONN) {
                Intent serice = new Intent(getApplicationContext(),
                        SignalService.class);
                boolean b = bindService(serice, conn,
                        Context.BIND_AUTO_CREATE);
                if (!b) {
                    handler.sendEmptyMessageDelayed(WHAT_RECONN, 1000);
                }

            } else if (msg.what == 299) {
                connectToRoom();
            } else if (msg.what == 300) {
                exitLogin();

            }
        };
    };
    /**
     * The pending incoming call. Index 0 is the offer JSON (with messageId added), followed by
     * each candidate message in arrival order. A new accepted offer or an answer clears it.
     */
    private ArrayList<String> messageList;

    /**
     * Needs signalService non-null, which the handler guarantees before calling. If not logged in,
     * it starts a login. If logged in, it either closes a stale connection or stamps the time and
     * sends a heartbeat whose reply, through onResult, marks the connection alive.
     */
    public void checkConn() {
        Log.i(TAG, "checkConn");
        // 正在登陆的时候就不要检查连接了，否则会一直断开连接
        if (BaseApplicasion.isLogining) {
            return;
        }
        if (!signalService.isLogin()) {
            // 没有连接上webrtc
            // 重新登陆
            loginWebRTC();
        } else {
            // 如果连接上了webrtc，检查时间
            long lastCheckConnRes = sp.getLong(Constants.CHECK_CONN_RES, 0);
            // Stale when more than 101000 ms have passed. For example, if the heartbeat path
            // stored now−10000 and no onResult overwrote it, the next check 100000 ms later sees
            // about 110000 ms and closes the connection. A reply in between stores the real time,
            // and the next gap is about 100000 ms.
            if (lastCheckConnRes != 0
                    && (System.currentTimeMillis() - lastCheckConnRes) > (CHECK_PERIOD + 1000)) {
                Log.i(TAG, "断开连接，等待登录....");
                signalService.closeConnect();
            } else {
                // 考虑到超时问题，因此，在保存时间减少10秒
                sp.edit()
                        .putLong(Constants.CHECK_CONN_RES,
                                System.currentTimeMillis() - 10000).apply();
                // Defaults to 0 when no uid is stored. This local shadows the field uid.
                int uid = sp.getInt(Constants.USER_UID, 0);

                // Heartbeat of type 1 to "10000" with body "checkconnect". Any result arriving
                // through onResult overwrites CHECK_CONN_RES.
                signalService.sendMessage(1, "10000",
                        "checkconnect",
                        Tools.getMsgId(uid + ""));

            }

        }
    }

    /**
     * Returns without logging in if either the stored account or the stored password is empty.
     * That happens after exitLogin removes the password, so a forced logout is not undone by the
     * periodic check. The stored password is passed through StringUtills.toPassword before login.
     */
    private void loginWebRTC() {
        // 如果没有登陆，重新登陆
        String passwordStr = sp.getString(Constants.USER_PASSWORD, "");
        String accountStr = sp.getString(Constants.USER_ACCOUNT, "");
        if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(passwordStr)) {
            return;
        }
        LogUtil.e(TAG, "accountStr: " + accountStr);
        // Set before calling login so checks running meanwhile return early instead of closing the
        // half-open connection.
        BaseApplicasion.isLogining = true;
        signalService.login(accountStr,
                StringUtills.toPassword(passwordStr));
    }


    /**
     * Only the application reference and the empty call queue are prepared here; sp and the
     * binding wait for onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        app = (BaseApplicasion) getApplication();
        messageList = new ArrayList<String>();
    }

    /**
     * Returning null means clients cannot bind to this service; it runs only through startService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Setup happens only while signalService is null; later starts while connected just return
     * START_STICKY. SignalService is both started and bound, so it keeps running on its own when
     * this binding goes away. The first periodic check is scheduled CHECK_PERIOD after binding.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (signalService == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(this);
            LogUtil.e(TAG, "onStartCommand");
            Intent serice = new Intent(this, SignalService.class);
            startService(serice);
            initFlag = bindService(serice, conn, Context.BIND_AUTO_CREATE);
            if (!initFlag) {
                handler.sendEmptyMessageDelayed(WHAT_RECONN, 1000);
            }
            handler.sendEmptyMessageDelayed(WHAT_CHECKLOGIN, CHECK_PERIOD);
        }
        // START_STICKY asks the system to recreate the service after it is killed and call this
        // method again. The intent argument is not read here, so a null redelivered intent does
        // not matter.
        return START_STICKY;
    }

    /**
     * Drops every pending handler message first, so no rebind, check, call launch or logout runs
     * after destruction, and then unbinds conn.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        handler.removeCallbacksAndMessages(null);
        if (signalService != null) {
            signalService
                    .unRegisterMessageType(3, this);
            signalService.unRegisterMessageType(
                    0, this);
        }
        unbindService(conn);
        initFlag = false;
    }

    /**
     * Runs from handler message 299. During an ongoing call it only logs and leaves the queue as
     * it is. Otherwise it reads the queued offer and opens VideoCallActivity when mediaType is
     * "video", or CallActivity for any other value. Both receive the caller's UserData, the offer,
     * the isfriend flag (default "0") and the whole queue.
     */
    private void connectToRoom() {
        if (BaseApplicasion.iscallIng) {
            LogUtil.e(TAG, "calling");
        } else {
            try {
                // An empty queue (for example, after an answer cleared it) makes get(0) throw; the
                // catch below absorbs that and nothing starts.
                JSONObject json = new JSONObject(messageList.get(0));
                if (json.optString("type").equals("offer")) {
                    UserData userData = new UserData();
                    userData.setUid(json.optInt("uid"));
                    userData.setNick(json.optString("nickname"));
                    userData.setHead(json.optString("avater"));
                    // Example: mediaType "audio" gives false and CallActivity with VIDEO_CALL
                    // false; "video" gives VideoCallActivity with true.
                    boolean videoEnable = json.optString("mediaType").equals(
                            "video");
                    if (videoEnable) {
                        Intent cIntent = new Intent(MessageManagerService.this,
                                VideoCallActivity.class);
                        cIntent.putExtra("org.appspot.apprtc.ROOMID",
                                userData.getUid());
                        cIntent.putExtra("org.appspot.apprtc.VIDEO_CALL",
                                videoEnable);
                        cIntent.putExtra("com.uyudao.initator", messageList.get(0));
                        cIntent.putExtra("extra_userdata", userData);
                        cIntent.putExtra("isfriend", json.optString("isfriend", "0"));
                        // The entire ArrayList goes as a Serializable extra: the offer at index 0
                        // followed by every candidate collected so far.
                        cIntent.putExtra("cadidate", messageList);
                        // A Service context can only start an activity with
                        // FLAG_ACTIVITY_NEW_TASK.
                        cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(cIntent);
                    } else {
                        Intent cIntent = new Intent(MessageManagerService.this,
                                CallActivity.class);
                        cIntent.putExtra("org.appspot.apprtc.ROOMID",
                                userData.getUid());
                        cIntent.putExtra("org.appspot.apprtc.VIDEO_CALL",
                                videoEnable);
                        cIntent.putExtra("com.uyudao.initator", messageList.get(0));
                        cIntent.putExtra("extra_userdata", userData);
                        cIntent.putExtra("isfriend", json.optString("isfriend", "0"));
                        cIntent.putExtra("cadidate", messageList);
                        cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(cIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 异地登陆。 退出登陆，并清除当前用户保存的密码，每次进入应用的时候需要输入密码
     */
    private void exitLogin() {
        // Removing only the password makes loginWebRTC return early from then on. The account name
        // is kept.
        sp.edit().remove(Constants.USER_PASSWORD).apply();
        // The order here is: clear the login flag, close the connection, show the login screen
        // with flag 2, finish the other activities, then cancel this app's notifications.
        BaseApplicasion.isLogining = false;
        signalService.closeConnect();
        Intent cIntent = new Intent(this, Login2Activity.class);
        // CLEAR_TOP plus NEW_TASK reuses an existing login activity in its task and removes the
        // activities above it.
        cIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cIntent.putExtra("flag", 2);
        startActivity(cIntent);
        BaseApplicasion.finishall();
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Dispatches by msgType: 3 is call signalling, 101 is a login from elsewhere, and 1 is chat.
     * For chat, type2 is parsed as the message id with Long.parseLong, which throws on non-numeric
     * text. Any other type is ignored.
     */
    @Override
    public void onMessage(int msgType, String from_id, String message,
                          String type2, long st) {
        if (msgType == 3) {
            dealCallMessage(from_id, message, st);
        } else if (msgType == 101) {
            // Stopping the periodic check first prevents a check from logging back in around the
            // logout. The loop restarts only when onConnected, onDisconnect or a fresh
            // onStartCommand posts it again.
            handler.removeMessages(WHAT_CHECKLOGIN);
            handler.sendEmptyMessage(300);
        } else if (msgType == 1) {
            dealChatMessage(from_id, message, st, Long.parseLong(type2));
        }
    }

    /**
     * Every result counts as proof of a live connection, whatever msg_id or code it carries, and
     * resets the staleness clock checkConn reads.
     */
    @Override
    public void onResult(String msg_id, int code) {
        sp.edit().putLong(Constants.CHECK_CONN_RES, System.currentTimeMillis())
                .apply();
    }

    /**
     * Answers a second caller during an ongoing call with a "busyline" message of type 3, echoing
     * the offer's media type ("video" or "audio") and addressed to the caller's id.
     */
    private void hangup(String uid, boolean videoEnable) {
        Log.i(TAG, "----第三方来电");
        try {
            JSONObject json = new JSONObject();
            json.put("type", "busyline");
            json.put("mediaType", videoEnable ? "video" : "audio");
            signalService.sendMessage(3, ""
                    + (uid), json.toString(), Tools.getMsgId(uid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears isLogining so the next check is allowed to log in, and shortens the wait to 10 s
     * instead of the full CHECK_PERIOD so reconnection starts sooner.
     */
    @Override
    public void onDisconnect() {
        Log.e(TAG, "onDisconnect");
        BaseApplicasion.isLogining = false;
        handler.removeMessages(WHAT_CHECKLOGIN);
        handler.sendEmptyMessageDelayed(WHAT_CHECKLOGIN, 10000);
    }

    /**
     * Restarts the check timer at the full period and stamps CHECK_CONN_RES, so the first check
     * after a login does not find an old timestamp and close the new connection.
     */
    @Override
    public void onConnected() {
        Log.e(TAG, "onConnected");
        BaseApplicasion.isLogining = false;
        handler.removeMessages(WHAT_CHECKLOGIN);
        handler.sendEmptyMessageDelayed(WHAT_CHECKLOGIN, CHECK_PERIOD);
        sp.edit().putLong(Constants.CHECK_CONN_RES, System.currentTimeMillis())
                .apply();
    }

    /**
     * Errors are only logged; connection state and timers are left unchanged.
     */
    @Override
    public void onError(String arg0) {
        Log.e(TAG, "ERROR:" + arg0);
    }

    /**
     * 处理呼叫消息 offer answer candidate消息
     */
    private void dealCallMessage(String from_id, String message, long st) {

        // The message id for an offer is st / 1000, for example st 5000123 gives 5000. The same id
        // is later removed by the msgType 11 summary in dealChatMessage.
        try {
            JSONObject json = new JSONObject(message);
            String type = json.optString("type");
            if (type.equals("offer")) {
                List<MyMessagebean> beans = MessageDao.getInstance()
                        .getbeanByMessageID(st / 1000);
                // Only an offer whose id is not already stored is handled, so a redelivered offer
                // neither saves a second missed-call row nor replaces the queue.
                if (beans == null || beans.size() <= 0) {
                    // 如果数据库一条这样的信息保存 ,这是根据messageid来的
                    saveMsgToLocal(json, st / 1000);

                    boolean videoEnable = json.optString("mediaType").equals(
                            "video");
                    Log.e(TAG, "videoEnable:" + videoEnable);
                    // While busy, the offer is saved as missed and refused with busyline, and the
                    // queue is left untouched.
                    if (BaseApplicasion.iscallIng) {
                        hangup(from_id, videoEnable);
                    } else {
                        json.put("messageId", st / 1000);

                        uid = from_id;

                        // Clearing drops candidates of any earlier offer so they are never mixed
                        // with this one.
                        messageList.clear();
                        messageList.add(json.toString());

                    }

                }

            } else if (type.equals("candidate")) {
                // Candidates are kept only after an accepted offer. Each one restarts the
                // one-second timer. For example, candidates at 0, 300 and 600 ms make message 299
                // fire at about 1600 ms.
                if (messageList.size() != 0) {
                    messageList.add(message);
                    handler.removeMessages(299);
                    handler.sendEmptyMessageDelayed(299, 1000);
                }

            } else if (type.equals("answer")) {
                // An answer empties the queue. A 299 still pending then reaches connectToRoom with
                // an empty list and starts nothing.
                messageList.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records every new offer as an unread missed call before its outcome is known. The body is
     * the Base64 of JSON with nick, time, type "2" and callType ("1" video, "2" audio). A matching
     * conversation record with preview text is also written. A missing "uid" makes getInt throw;
     * that is caught here, so dealCallMessage still goes on to handle the call.
     */
    private void saveMsgToLocal(JSONObject json, long st) {
        try {
            UserData userData = new UserData();
            userData.setUid(json.getInt("uid"));
            userData.setNick(json.optString("nickname"));
            userData.setHead(json.optString("avater"));
            int uid = UserModel.getMyUid(MessageManagerService.this);
            // 保存未接来电的信息
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nick", userData.getNick());
            jsonObject.put("time", Tools.formatDate(new Date(st)));
            jsonObject.put("type", "2");
            // 通话类型，视频还是音频
            boolean isVideo = json.optString("mediaType").equals("video");
            // Call kind for the stored entry: "1" for video, "2" for anything else.
            jsonObject.put("callType", isVideo ? "1" : "2");
            String body = StringUtills.stringToBase64(jsonObject.toString());

            MyMessagebean msgBean = new MyMessagebean(uid, userData.getUid(),
                    userData.getHead(), 100, body,
                    15, st, 0, userData.getNick(),
                    15, Tools.formatDate(new Date(st)), "",
                    userData.getUid());
            msgBean.setRead(false);
            MessageDao.getInstance().addMessage(msgBean);
            String newMsg = "未接来电 " + userData.getNick() + "发起的"
                    + (isVideo ? "视频通话" : "语音通话");
            Recordbean recordbean = new Recordbean(
                    1, uid, userData.getOid(),
                    msgBean.getMsgtime(), newMsg, userData.getNick(),
                    userData.getHead());
            RecordDao.getInstance().addMessage(recordbean);
            // Called after both rows are written so the UI re-reads complete data.
            refreshMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理聊天消息
    private void dealChatMessage(String from_id, String str, long st,
                                 long messageid) {
        // Messages from "10000" carry a numeric JSON "type" and become system, gift, call-summary,
        // friend or text entries. "sys_msg" is only logged. Every other sender is handled as a
        // peer chat message by saveChatMessage.
        if (from_id.equals("10000")) {
            // Values of st above this threshold are divided by 1000. For example, 2000000000000000
            // becomes 2000000000000, while smaller values are kept as they are.
            if (st > 1000618666754260L) {
                st = st / 1000;
            }
            int myuid = UserModel.getMyUid(MessageManagerService.this);
            try {
                JSONObject json = new JSONObject(str);
                // type, uid, nick and head are required; if any is missing, getX throws, the outer
                // catch absorbs it and nothing is stored.
                int msgtype = json.getInt("type");
                UserData user = new UserData(json.getInt("uid"),
                        json.getString("nick"),
                        json.getString("head"));
                MyMessagebean msg;
                // Comments (15) and likes (16) are saved as unread system messages with a plain
                // JSON body (not Base64) and recorded through Recordbean.getSystemRecord.
                if (msgtype == 15 || msgtype == 16) {
                    // 评论点赞
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", user.getUid());
                    jsonObject.put("nick", user.getNick());
                    jsonObject.put("head", user.getHead());
                    jsonObject.put("type", msgtype);
                    jsonObject.put("messageid", json.getLong("messageid"));
                    jsonObject.put("date", Tools.formatDate(new Date(st)));
                    jsonObject.put("content", json.getString("content"));
                    msg = new MyMessagebean(myuid,
                            10000, Constants.SYSXX_HEAD,
                            Constants.XTXX_TYPE, jsonObject.toString(), msgtype, messageid, 0, "系统消息",
                            0, Tools.formatDate(new Date(st)), "", 10000);
                    msg.setRead(false);
                    MessageDao.getInstance().addMessage(msg);
                    RecordDao.getInstance().addMessage(Recordbean.getSystemRecord(myuid, msg.getMsgtime(), msg.getBody()));
                } else if (msgtype == 14) {
                    // 收到的礼物通知消息
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("nick", user.getNick());
                    jsonObject.put("giftname",
                            json.getString("giftname"));
                    jsonObject.put("num", json.getString("num"));
                    jsonObject.put("cost", json.getString("cost"));
                    jsonObject
                            .put("giftid", json.getString("giftid"));
                    String newMsg1 = StringUtills.stringToBase64(jsonObject
                            .toString());
                    String newMsg = "收到礼物("
                            + json.getString("giftname") + ")";
                    msg = saveMessage(myuid, user, newMsg1, newMsg,
                            msgtype, messageid, st, msgtype);
                } else if (msgtype == 12) {
                    // 赠送的礼物通知消息
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("nick", user.getNick());
                    jsonObject.put("giftname",
                            json.getString("giftname"));
                    jsonObject.put("num", json.getString("num"));
                    jsonObject.put("cost", json.getString("cost"));
                    jsonObject
                            .put("giftid", json.getString("giftid"));
                    String newMsg1 = StringUtills.stringToBase64(jsonObject
                            .toString());
                    String newMsg = "赠送礼物("
                            + json.getString("giftname") + ")";
                    msg = saveMessage(myuid, user, newMsg1, newMsg,
                            msgtype, messageid, st, msgtype);
                    // msgtype礼物消息
                } else if (msgtype == 11) {
                    // The part of callid before the first "-" is the id of the missed-call row
                    // saved from the offer. For example, "5000-x" deletes the row with id 5000. An
                    // empty callid splits to one empty string, Long.parseLong throws, and the
                    // catch stops this branch before anything is saved.
                    String callid = json.optString("callid");
                    String calls[] = callid.split("-");
                    if (calls.length > 0) {
                        MessageDao.getInstance().deleteByMessageID(myuid, user.getUid(), Long.parseLong(calls[0]));
                    }

                    // 通话网络通知消息
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("nick", user.getNick());
                    jsonObject.put("calltype",
                            json.getString("calltype"));
                    jsonObject.put("type", json.getString("type"));
                    jsonObject.put("min", json.getString("min"));
                    jsonObject.put("cost", json.getString("cost"));

                    String newMsg1 = StringUtills.stringToBase64(jsonObject
                            .toString());
                    String newMsg = "你与" + json.getString("nick") + "通话"
                            + json.getString("min") + "分钟";
                    msg = saveMessage(myuid, user, newMsg1, newMsg,
                            msgtype, messageid, st, msgtype);
                    // After saving the summary, it broadcasts RECEVER_HUANGUP with state 4 and the
                    // original callid.
                    Intent intent = new Intent();
                    intent.putExtra("state", 4);
                    intent.putExtra("callid", json.optString("callid"));
                    intent.setAction(Constants.RECEVER_HUANGUP);
                    sendBroadcast(intent);

                } else if (msgtype == 523) {
                    // 添加好友申请
                    Friendbean friendbean = new Friendbean();
                    friendbean.setOid(json.getInt("uid"));

                    friendbean.setUid(myuid);
                    friendbean.setNick(json.getString("nick"));
                    friendbean.setHead(json.getString("head"));
                    friendbean.setApplytime(json.getString("applytime"));
                    friendbean.setStatus(json.getInt("status"));
                    friendbean.setDescription(json.getString("description"));
                    friendbean.setSign(json.getString("sign"));
                    // 添加对方

                    if (friendbean.getStatus() == 2) {// 收到别人的好友申请
                        friendbean.setStatus(1);
                    } else if (friendbean.getStatus() == 1) {
                        // 别人接受了我的加好友申请
                        friendbean.setStatus(2);
                    }
                    FriendDao.getInstance().addMessage(friendbean);

                    // The record uses type 2, the fixed id -10 and the application time as its
                    // time.
                    Recordbean recordbean = new Recordbean(2, myuid, -10, friendbean.getApplytime(), friendbean.getNick() + "  申请加为好友", friendbean.getNick(),
                            friendbean.getHead());
                    RecordDao.getInstance().addMessage(recordbean);
                    refreshMessage();
                    showNotification(friendbean);
                    // Returns here so the shared notification below, which needs a MyMessagebean,
                    // is skipped; the friend notification was already shown.
                    return;

                } else if (msgtype == 1) {
                    // Plain text is saved unencoded with chat type 100 and status 0; the same text
                    // serves as the preview.
                    String newMsg1 = json.getString("content");
                    msg = saveMessage(myuid, user, newMsg1,
                            newMsg1, 100, messageid, st,
                            0);
                } else {
                    // Unknown types are dropped without refresh or notification.
                    Log.i(TAG, "消息类型无法识别");
                    return;
                }
                // Runs for the comment, like, gift, call-summary and text branches, each of which
                // has set msg.
                refreshMessage();
                // No notification while the chat with this user is open.
                if (!BaseApplicasion.isChating(user.getUid())) {
                    showNotification(user, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (from_id.equals("sys_msg")) {
            LogUtil.i(TAG, "sys_msg");
        } else {
            saveChatMessage(str, st);
        }
    }


    /**
     * uid, nick, head, chatType and messageID are required, while content, voiceDuration and
     * filePath fall back to defaults. Chat type 800 (location) gets a fastjson PointInfo body
     * built from content, latitude and longitude. Chat type 900 (image) uses filePath as its body.
     * The conversation preview is then chosen by chat type, and the notification is skipped while
     * that chat is open.
     */
    private void saveChatMessage(String str, long st) {

        try {
            // Same timestamp normalisation as in dealChatMessage: values above the threshold are
            // divided by 1000.
            if (st > 1000618666754260L) {
                st = st / 1000;
            }
            JSONObject json = new JSONObject(str);
            UserData user = new UserData(json.getInt("uid"),
                    json.getString("nick"),
                    json.getString("head"));
            int myuid = UserModel.getMyUid(MessageManagerService.this);
            MyMessagebean bean = new MyMessagebean(myuid, user.getUid(),
                    user.getHead(), Constants.MSG_TYPE,
                    json.optString("content"),
                    json.getInt("chatType"),
                    json.getLong("messageID"),
                    json.optInt("voiceDuration", 0), user.getNick(),
                    Constants.MSG_SUCCESS, Tools.formatDate(new Date(st)),
                    json.optString("filePath", ""), user.getUid());
            if (bean.getChatType() == 800) {
                PointInfo info = new PointInfo();
                info.setAddress(json.getString("content"));
                info.setLocation(new Location(json.getDouble("latitude"),
                        json.getDouble("longitude")));
                bean.setBody(JSON.toJSONString(info));
            } else if (bean.getChatType() == 900) {
                bean.setBody(json.getString("filePath"));
            }

            // Saved after the body rewrite, so location and image rows store the rewritten body.
            MessageDao.getInstance().addMessage(bean);
            // Preview text: the body for 100, fixed labels for 300, 800 and 900, and an empty
            // string for any other chat type.
            String lastMsg = "";
            if (bean.getChatType() == 100) {
                // 文本消息
                lastMsg = bean.getBody();
            } else if (bean.getChatType() == 300) {
                // 语音
                lastMsg = "[语音消息]";
            } else if (bean.getChatType() == 800) {
                // 位置信息
                lastMsg = "[位置信息]";
            } else if (bean.getChatType() == 900) {
                // 图片
                lastMsg = "[图片]";
            }

            Recordbean re = new Recordbean(Constants.MSG_TYPE, myuid,
                    user.getUid(), bean.getMsgtime(), lastMsg, user.getNick(),
                    user.getHead());

            RecordDao.getInstance().addMessage(re);
            refreshMessage();
            if (!BaseApplicasion.isChating(user.getUid())) {
                showNotification(user, bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Shared by the gift, call-summary and text branches. The unread bean stores newMsg1 as its
     * body, messtage as its chat type and msgSuccess as its status, while the record shows newMsg
     * as its preview. The bean is returned so the caller can build a notification from it.
     */
    private MyMessagebean saveMessage(int myuid, UserData user,
                                      String newMsg1, String newMsg, int messtage, long messageid,
                                      long st, int msgSuccess) {
        MyMessagebean bean = new MyMessagebean(myuid, user.getUid(),
                user.getHead(), Constants.MSG_TYPE, newMsg1, messtage,
                messageid, 0, user.getNick(), msgSuccess,
                Tools.formatDate(new Date(st)), "", user.getUid());
        bean.setRead(false);
        MessageDao.getInstance().addMessage(bean);
        Recordbean re = new Recordbean(Constants.MSG_TYPE, myuid,
                user.getUid(), bean.getMsgtime(), newMsg,
                bean.getNick(), bean.getHead());
        RecordDao.getInstance().addMessage(re);
        return bean;
    }

    /**
     * Shows nothing during a call or when the "miandarao" preference is non-zero. A bean whose oid
     * is 10000 opens SystemMsgActivity with comment or like text. A chat type below 100 decodes
     * the Base64 body into a map and builds gift or call text through YDMessageManager. Any other
     * chat type uses the nick as title and getMsgBody as text.
     */
    private void showNotification(UserData userData, MyMessagebean bean) {
        if (!BaseApplicasion.iscallIng) {
            Log.i(TAG, "showNotification");
            SharedPreferences sharePreferenceInit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // 0, including the default for an unset key, means notifications are on.
            boolean isopen = sharePreferenceInit.getInt("miandarao", 0) == 0 ? true : false;
            if (isopen) {
                NotificationCompat.Builder mBuilder = NotifyCationManger
                        .getNotificationBuilder(this);
                String title = "";
                String content = "";
                Intent intent = null;
                if (10000 == bean.getOid()) {//消息互动的内容
                    intent = new Intent(getApplicationContext(),
                            SystemMsgActivity.class);
                    intent.putExtra("user", new UserData(10000, "系统消息", "" + Uri.parse("drawable://" + R.drawable.xtxx2)));
                    title = "新消息";
                    switch (bean.getChatType()) {
                        case 15:
                            content = userData.getNick() + "：" + "新的评论";
                            break;
                        case 16:
                            content = userData.getNick() + "：" + "新的点赞";
                            break;
                        default:
                            break;
                    }
                } else {
                    // Example: a received gift (14) gives the title "收到礼物" and
                    // getGiftNotic2(false, ...). Plain text (100) goes to the else branch below.
                    if (bean.getChatType() < 100) {
                        intent = new Intent(getApplicationContext(),
                                ChatActivity.class);
                        //转成map  11 12 13 14
                        Map<String, String> map = null;
                        try {
                            // If decoding or parsing fails, map stays null and the notification is
                            // still shown with empty title and text.
                            map = com.alibaba.fastjson.JSONObject.parseObject(StringUtills.getFromBase64(bean.getBody()), Map.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (map != null) {
                            switch (bean.getChatType()) {
                                case 12:
                                    title = "送出礼物";
                                    content = YDMessageManager.getGiftNotic2(true, map.get("nick"), map.get("giftname"), map.get("num").trim(), map.get("cost").trim());
                                    break;
                                case 14:
                                    title = "收到礼物";
                                    content = YDMessageManager.getGiftNotic2(false, map.get("nick"), map.get("giftname"), map.get("num").trim(), map.get("cost").trim());
                                    break;
                                case 13://免流量
                                    title = "免流量通话消息";
                                    content = YDMessageManager.getHBCallEndNotic(Integer.valueOf(map.get("type").trim()), map.get("nick"), map.get("min"), map.get("cost"));
                                    break;
                                case 11://通话
                                    title = "通话消息";
                                    // calltype and type must be numeric strings after trimming, or
                                    // Integer.valueOf throws.
                                    int calltype = Integer.valueOf(map.get("calltype").trim());
                                    int type = Integer.valueOf(map.get("type").trim());
                                    content = YDMessageManager.getEndCallNotic(type, calltype, map.get("nick"),
                                            map.get("min"), map.get("cost"));
                                    break;
                            }
                        }

                        intent.putExtra("user", userData);

                    } else {
                        title = bean.getNick();
                        content = getMsgBody(bean);
                        intent = new Intent(getApplicationContext(),
                                ChatActivity.class);
                        intent.putExtra("user", userData);
                    }
                }
                if (bean.getChatType() == 800) {
                    bean.setBody("[位置信息]");
                }

                // A random request code makes every notification's PendingIntent distinct, so
                // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification
                // that is still showing.
                PendingIntent contentIntent = PendingIntent
                        .getActivity(getApplicationContext(), UUID
                                .randomUUID().hashCode(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentTitle(title).setContentText(content)
                        .setContentIntent(contentIntent).setTicker(content)
                        .setWhen(System.currentTimeMillis()).setOngoing(false)
                        .setSmallIcon(R.mipmap.ic_launcher1)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                NotifyCationManger.showNoify(this, R.layout.abc_alert_dialog_button_bar_material, mBuilder);
            }
        }

    }

    /**
     * Maps chat type to notification text: 300 voice label, 900 image label, 800 location label,
     * 100 the body itself, and an empty string for anything else. The checks cannot overlap
     * because chatType is a single value.
     */
    private String getMsgBody(MyMessagebean bean) {
        int chatType = bean.getChatType();
        String body = "";
        // MessageType.VOICE
        if (chatType == 300) {
            body = "[语音消息]";
        } else if (chatType == 900) {
            body = "[图片]";
        }
        if (chatType == 800) {
            body = "[位置信息]";
        }
        if (chatType == 100) {
            body = bean.getBody();
        }
        return body;
    }

    // 收到好友申请时 调用通知
    private void showNotification(Friendbean friendbean) {

        // Same call and "miandarao" gating as the chat notification. A status of 1 (after the swap
        // in dealChatMessage) shows "<nick>同意了你的好友请求". Any other status shows "有新的好友请求" and opens
        // AddFriendActivity.
        if (!BaseApplicasion.iscallIng) {
            SharedPreferences sharePreferenceInit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean isopen = sharePreferenceInit.getInt("miandarao", 0) == 0 ? true : false;
            if (isopen) {
                String notiStr;
                if (friendbean.getStatus() == 1) {// 同意好友请求消息
                    notiStr = friendbean.getNick() + "同意了你的好友请求";
                } else {
                    // ----------申请好友
                    notiStr = "有新的好友请求";
                }
                NotificationCompat.Builder mBuilder = NotifyCationManger
                        .getNotificationBuilder(this);

                mBuilder.setContentTitle("遇到").setContentText(notiStr)
                        .setTicker(notiStr).setWhen(System.currentTimeMillis())
                        .setOngoing(false)
                        .setSmallIcon(R.mipmap.ic_launcher1)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                if (friendbean.getStatus() == 1) {
                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentText(notiStr);
                    // This branch wraps an Intent with no component or action and makes the
                    // notification auto-cancel.
                    PendingIntent contentIntent = PendingIntent
                            .getActivity(getApplicationContext(),
                                    UUID.randomUUID().hashCode(),
                                    new Intent(),
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    // 同意好友
                    mBuilder.setContentIntent(contentIntent);
                } else {
                    Intent intent = new Intent(getApplicationContext(),
                            AddFriendActivity.class);
                    PendingIntent contentIntent = PendingIntent
                            .getActivity(getApplicationContext(),
                                    UUID.randomUUID().hashCode(), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentText("有新的好友请求");
                    mBuilder.setContentIntent(contentIntent);
                }
                NotifyCationManger.showNoify(this, R.layout.abc_alert_dialog_button_bar_material, mBuilder);
            }
        }
    }

    /**
     * Called after every database write in this class so YDMessageManager can update the message
     * UI.
     */
    private void refreshMessage() {
        YDMessageManager.refreshMessage(this);
    }
}
