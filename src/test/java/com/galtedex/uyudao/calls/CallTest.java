/*
 * Drives whole calls between the app and Peer clients of the StandInServer's signal server that
 * the test controls. The app is signed in through AppTestBase with its message service running.
 * The tests then check the screens, the ring tone, the coins the server holds, the notices sent to
 * the peer and the call record the app stores. Helpers create users and the signed-in app, build
 * the call screens the app asks for, wait for a peer's incoming messages and read views. Time
 * inside the app moves only through advance, so per-minute charges and time-outs are tested by
 * moving the looper clock.
 */
package com.galtedex.uyudao.calls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.RecordDao;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.services.PlayerService;
import com.galtedex.uyudao.ui.activity.CallActivity;
import com.galtedex.uyudao.ui.activity.RandomCallActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.VideoCallActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.Constants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls between the app and another phone: a plain client of the stand-in signal server driven by
 * the test (Peer), speaking what YuDaoRTCClient and MessageManagerService speak.
 */
public class CallTest extends AppTestBase {

    /**
     * Each Peer that phone opened during the current test; hangUpPhones closes them so no
     * connection outlives the test.
     */
    private final List<Peer> peers = new ArrayList<>();

    @After
    public void hangUpPhones() throws IOException {
        // The peers are closed first, then the app's services are destroyed.
        for (Peer p : peers) {
            p.close();
        }
        stopServices();
    }

    /** A user with a profile; returns its uid. */
    static String user(String cell, String nick, Object... fields) {
        // The password is "pw" followed by the cell number, the same form that signIn stores and
        // phone uses to connect.
        server().addUser(cell, "pw" + cell);
        Map<String, Object> p = new HashMap<>();
        p.put("nick", nick);
        // Fields are name and value pairs, so ("vedioCost", 8) sets that field to 8; an odd count
        // reads past the end of the array and throws.
        for (int i = 0; i < fields.length; i += 2) {
            p.put((String) fields[i], fields[i + 1]);
        }
        server().updateUser(cell, p);
        return server().user(cell).getString("uid");
    }

    Peer phone(String cell, String nick, Object... fields) throws IOException {
        // The user must exist on the server before the Peer connects with the same cell and
        // password.
        user(cell, nick, fields);
        Peer p = new Peer(cell, "pw" + cell);
        peers.add(p);
        return p;
    }

    /** The app signed in as cell, with its message service running and coins on the server. */
    static SlidMenuActivity me(String cell, String nick, int coin) throws Exception {
        // startMessageService needs only the start request that the Application sent, so it runs
        // before signIn builds any activity.
        startMessageService();
        SlidMenuActivity home = signIn(cell, nick);
        Map<String, Object> p = new HashMap<>();
        // Coins are written after signIn, which writes its own profile fields, and before any call
        // is placed.
        p.put("coin", coin);
        server().updateUser(cell, p);
        // Calls travel through the signal server, so nothing is placed until the app's
        // SignalService reports it is logged in.
        waitUntil("signed in to the signal server", () -> app().signalService != null && app().signalService.isLogin());
        // Starts left over from sign-in are dropped, so that opened(null, ...) sees only what the
        // service starts later.
        shadowOf(app()).clearNextStartedActivities();
        return home;
    }

    static BaseApplicasion app() {
        return (BaseApplicasion) RuntimeEnvironment.getApplication();
    }

    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int coin(String cell) {
        return server().user(cell).getIntValue("coin");
    }

    /** Starts the activity last asked for from from (null: by the app's service), keeping its lifecycle. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> expected) {
        // With no activity given, the application's queue is read, which is where a start made
        // from a service lands.
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        // Demands the exact class, unlike next, which also accepts subclasses.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The controller is returned after setup so a test can later pause, stop and destroy the
        // screen.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Waits for what the app sent the peer: type 3 (call) or 1 (system notice), data type. */
    static JSONObject await(Peer p, int type, String dataType) {
        // A one-slot array lets the lambda keep the message it found; waitUntil calls take on each
        // pass until it returns non-null.
        final JSONObject[] got = new JSONObject[1];
        waitUntil(dataType + " at the peer", () -> (got[0] = p.take(type, dataType)) != null);
        return got[0];
    }

    static JSONObject sdp(String type, boolean video) {
        JSONObject o = new JSONObject();
        o.put("type", type);
        // A minimal SDP: one audio media line, plus a video line for video calls, which the tests
        // find by "m=video".
        o.put("sdp", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" + (video ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n" : ""));
        return o;
    }

    static JSONObject candidate(int port) {
        JSONObject o = new JSONObject();
        o.put("type", "candidate");
        o.put("id", "audio");
        o.put("label", 0);
        // The port is the only part that changes, so the candidates of one call differ from each
        // other.
        o.put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0");
        return o;
    }

    /** The peer calls the app as its YuDaoRTCClient would: offer, then candidates. */
    static void ring(Peer p, String to, String nick, boolean video) throws IOException {
        JSONObject offer = sdp("offer", video);
        // p.uid is a string, but the offer carries the uid as a number.
        offer.put("uid", Integer.parseInt(p.uid));
        offer.put("nickname", nick);
        offer.put("avater", "");
        offer.put("mediaType", video ? "video" : "audio");
        offer.put("isfriend", "0");
        // The offer goes first and the two candidates after it, the order in which the app's
        // screen is awaited later.
        p.media(to, offer);
        p.media(to, candidate(50001));
        p.media(to, candidate(50002));
    }

    /** A call of the peer's own app to the stand-in API, signed in as cell. */
    static JSONObject api(String cell, String path, Object... params) throws IOException {
        JSONObject body = new JSONObject();
        for (int i = 0; i < params.length; i += 2) {
            body.put((String) params[i], params[i + 1]);
        }
        // The base URL is the system property that the StandInServer sets. Basic auth uses the
        // password the server holds for the cell.
        Request r = new Request.Builder().url(System.getProperty(StandInServer.PROP_API) + path)
                .header("Authorization", Credentials.basic(cell, server().password(cell)))
                .post(RequestBody.create(MediaType.get("application/json"), body.toJSONString())).build();
        // A fresh OkHttpClient rather than the app's OkHttpUtils client, so requestsDone never
        // counts these calls; try-with-resources closes the response.
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return JSON.parseObject(resp.body().string());
        }
    }

    static Recordbean recordOf(String uid) {
        // A linear scan over every stored record, matched on oid; a uid that is not a number
        // throws here.
        for (Recordbean r : RecordDao.getInstance().getAllMessage()) {
            if (r.getOid() == Integer.parseInt(uid)) {
                return r;
            }
        }
        return null;
    }

    static String record(String uid) {
        Recordbean r = recordOf(uid);
        return r == null ? null : r.getNewmsg();
    }

    /** What the ring tone player was last told. */
    static String tone() {
        String action = null;
        // The loop keeps the last match, so the result is the action of the latest start of
        // PlayerService, or null if it was never started.
        for (Intent i : shadowOf(app()).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(PlayerService.class.getName())) {
                action = i.getAction();
            }
        }
        return action;
    }

    static String toast() {
        // Reads the custom toast layout's text view, so it works only for toasts that the app
        // builds with R.id.toast_text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The texts a danmaku view draws now. */
    static List<String> danmaku(View v) {
        final List<String> texts = new ArrayList<>();
        // Draws the view onto a bitmap-backed Canvas whose drawText records text instead of
        // painting it. Only this drawText overload is caught, and the view must already have a
        // non-zero size or createBitmap throws.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                texts.add(text.subSequence(start, end).toString());
            }
        });
        return texts;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the click's posted work, including the debouncing listener's re-enable,
        // before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int image(Activity a, int id) {
        // The resource id that the shown drawable was created from, so an icon swap can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A's profile page of B, loaded from the server as the user grid opens it. */
    static YudaoDetailsActivity profile(Activity home, String uid, String nick) {
        // Only the uid and nick are passed; the page fetches the rest, and a non-empty call-price
        // text shows that the server's answer has arrived.
        UserData b = new UserData(Integer.parseInt(uid), nick, "");
        Intent intent = new Intent(home, YudaoDetailsActivity.class).putExtra("user", b);
        YudaoDetailsActivity detail = Robolectric.buildActivity(YudaoDetailsActivity.class, intent).setup().get();
        waitUntil("the profile", () -> text(detail, R.id.yudao_call_videoopen).length() > 0);
        return detail;
    }

    @Test
    public void videoCallFromProfileIsAnsweredChargedByTheMinuteAndRecorded() throws Exception {
        // B's video price is 8 coins a minute.
        Peer b = phone("13700071002", "乙", "vedioCost", 8);
        SlidMenuActivity home = me("13700071001", "甲", 100);
        String a = server().user("13700071001").getString("uid");
        YudaoDetailsActivity detail = profile(home, b.uid, "乙");

        detail.findViewById(R.id.yudao_detail_layout_btn4).performClick();
        // The call screen is started for a result, which is checked after hang-up.
        waitUntil("the call screen", () -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ActivityController<VideoCallActivity> c = opened(detail, VideoCallActivity.class);
        VideoCallActivity call = c.get();
        assertTrue(shown(call, R.id.ll_calling_call));
        assertEquals("正在请求视频", text(call, R.id.videocall_wait2));
        // waitUntil only idles the looper and never moves its clock, so 300 ms are advanced first
        // to let delayed sending run.
        advance(300);
        JSONObject offer = await(b, 3, "offer");
        assertEquals("video", offer.getString("mediaType"));
        assertEquals("甲", offer.getString("nickname"));
        assertTrue(offer.getString("sdp").contains("m=video"));
        assertNotNull(await(b, 3, "candidate"));

        // B's answer and one candidate complete the exchange from its side.
        b.media(a, sdp("answer", true));
        b.media(a, candidate(50003));
        waitUntil("the call connected", () -> shown(call, R.id.videocall_communiting));
        // 100 - 8 = 92: the first minute is paid as soon as the call is answered.
        waitUntil("the first minute paid when the call is answered", () -> coin("13700071001") == 92);

        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        // The speaker starts on, and each click toggles a setting and its icon.
        click(call, R.id.videocall_laba);
        assertTrue(!audio.isSpeakerphoneOn());
        click(call, R.id.videocall_shengyin);
        assertEquals(R.mipmap.ic_jinyin, image(call, R.id.videocall_shengyin));
        click(call, R.id.videocall_shexiangtou);
        assertEquals(R.mipmap.btn_vedio_dis, image(call, R.id.videocall_shexiangtou));
        click(call, R.id.videocall_changecamera);

        click(call, R.id.videocall_liwu);
        View gifts = shadowOf(app()).getLatestPopupWindow().getContentView();
        GridView grid = (GridView) gifts.findViewById(R.id.grid);
        // The first gift in the grid costs 1 coin, as 92 - 1 = 91 below shows.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        gifts.findViewById(R.id.songli_yes).performClick();
        assertEquals("甲", await(b, 1, "14").getString("nick"));
        waitUntil("the gift flying over the call", () -> danmaku(call.findViewById(R.id.danmakuView)).contains("赠送给(乙)礼物(鲜花)"));
        assertEquals(91, coin("13700071001"));

        // 61 s of looper time pass the one-minute mark: the timer reads 01:0x and the second
        // minute takes 91 - 8 = 83.
        advance(61000);
        assertTrue(text(call, R.id.videocall_wait).startsWith("01:0"));
        waitUntil("the second minute paid", () -> coin("13700071001") == 83);
        call.findViewById(R.id.videocall_guaduan).performClick();
        assertEquals("video", await(b, 3, "hangup").getString("mediaType"));
        waitUntil("the call screen closed", call::isFinishing);
        // Notice type 11 reports 2 minutes × 8 = 16 coins; the gift is not part of the cost, and
        // hanging up charges nothing more.
        JSONObject notice = await(b, 1, "11");
        assertEquals("甲", notice.getString("nick"));
        assertEquals(2, notice.getIntValue("min"));
        assertEquals(16, notice.getIntValue("cost"));
        assertEquals(83, coin("13700071001"));
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
        // The screen hands a call id back to the profile page through its result.
        assertNotNull(shadowOf(call).getResultIntent().getStringExtra("callid"));
        waitUntil("the record", () -> "你与乙通话2分钟".equals(record(b.uid)));
    }

    @Test
    public void incomingVideoCallRingsIsAnsweredAndRecordedWhileOthersGetABusyLine() throws Exception {
        // A calls with 50 coins, C rings later to find the line busy, and the app's user B starts
        // with 0 coins.
        Peer a = phone("13700072001", "甲", "coin", 50);
        Peer c = phone("13700072003", "丙");
        me("13700072002", "乙", 0);
        String b = server().user("13700072002").getString("uid");

        ring(a, b, "甲", true);
        // The clock moves 100 ms on each poll, because the screen opens only a second after the
        // last candidate.
        waitUntil("the call screen, 1 s after the last candidate", () -> {
            advance(100);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        ActivityController<VideoCallActivity> ctl = opened(null, VideoCallActivity.class);
        VideoCallActivity call = ctl.get();
        assertTrue(shown(call, R.id.ll_calling_receive));
        assertEquals("甲", text(call, R.id.videocall_name));
        assertEquals("com.meida.startMusic.action", tone());
        // The call is already recorded as missed while it is still ringing.
        assertEquals("未接来电 甲发起的视频通话", record(a.uid));

        call.findViewById(R.id.videocall_jieting).performClick();
        JSONObject answer = await(a, 3, "answer");
        assertTrue(answer.getString("sdp").contains("m=video"));
        waitUntil("in the call", () -> shown(call, R.id.videocall_communiting));
        assertEquals("com.meida.stopMusic.action", tone());
        // The test charges the call through the API itself, as A's app would, keyed "7-" plus A's
        // uid; an IsError of 0 means success.
        assertEquals(0, api("13700072001", "/api/call/chargingcall", "uid", a.uid, "oid", b, "key", "7-" + a.uid,
                "type", 2, "callType", 2, "free", 1, "res", 1).getIntValue("IsError"));

        ring(c, b, "丙", false);
        // C's second call gets a busy line whose media type matches C's audio call.
        assertEquals("audio", await(c, 3, "busyline").getString("mediaType"));

        JSONObject hangup = new JSONObject();
        hangup.put("type", "hangup");
        a.media(b, hangup);
        waitUntil("the call screen closed", call::isFinishing);
        // The lifecycle is ended so that the screen's teardown runs before the coins and the
        // record are checked.
        ctl.pause().stop().destroy();
        // B goes from 0 to 5 coins for the one charged minute.
        assertEquals("the callee earns the minute", 5, coin("13700072002"));
        assertEquals(0, api("13700072001", "/api/call/hangupcall", "key", "7-" + a.uid).getIntValue("IsError"));
        waitUntil("the record", () -> "你与甲通话1分钟".equals(record(a.uid)));
    }

    @Test
    public void refusedRandomVoiceCallIsNotChargedAndKeptAsUnanswered() throws Exception {
        // The sex "f" and age 77, together with the filter set below, make B the only match for
        // the random search.
        Peer b = phone("13700073002", "乙", "sex", "f", "age", 77);
        SlidMenuActivity home = me("13700073001", "甲", 30);
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString(Constants.SEX, "f")
                .putInt(Constants.MIN_AGE, 77).putInt(Constants.MAX_AGE, 77).commit();

        home.findViewById(R.id.iv_find_boy).performClick();
        waitUntil("the random user", () -> shadowOf(home).peekNextStartedActivity() != null);
        RandomCallActivity random = opened(home, RandomCallActivity.class).get();
        assertEquals("乙", text(random, R.id.randomcall_nick));
        random.findViewById(R.id.randomcall_comfirm).performClick();
        ActivityController<CallActivity> ctl = opened(random, CallActivity.class);
        CallActivity call = ctl.get();
        assertEquals("正在等待对方接听...", text(call, R.id.calling_status));
        advance(300);
        JSONObject offer = await(b, 3, "offer");
        assertEquals("audio", offer.getString("mediaType"));

        JSONObject refuse = new JSONObject();
        refuse.put("type", "hangup");
        // The isRefuse field marks a refusal rather than a hang-up after an answer.
        refuse.put("isRefuse", "0");
        b.media(server().user("13700073001").getString("uid"), refuse);
        waitUntil("the call screen closed", call::isFinishing);
        ctl.pause().stop().destroy();
        // 30 coins unchanged: a refused call is never charged.
        assertEquals(30, coin("13700073001"));
        assertEquals("未接通 向乙发起的语音通话", record(b.uid));
        assertNull("no call notice for a call never answered", b.take(1, "11"));
    }

    @Test
    public void incomingVoiceCallRefusedByTheCallee() throws Exception {
        Peer a = phone("13700074001", "甲");
        me("13700074002", "乙", 0);
        String b = server().user("13700074002").getString("uid");

        ring(a, b, "甲", false);
        waitUntil("the call screen, 1 s after the last candidate", () -> {
            advance(100);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        ActivityController<CallActivity> ctl = opened(null, CallActivity.class);
        CallActivity call = ctl.get();
        // An incoming voice call shows the invitation text and the accept button.
        assertEquals("邀请你进行语音通话", text(call, R.id.calling_status));
        assertTrue(shown(call, R.id.calling_comfirm));

        call.findViewById(R.id.calling_refuse).performClick();
        JSONObject hangup = await(a, 3, "hangup");
        assertEquals("audio", hangup.getString("mediaType"));
        // Refusing finishes the screen at once, with no wait.
        assertTrue(call.isFinishing());
        ctl.pause().stop().destroy();
        assertNull("the callee answered nothing", a.take(3, "answer"));
        assertEquals("未接来电 甲发起的语音通话", record(a.uid));
        // The call time begins with today's ISO date, yyyy-MM-dd.
        assertTrue("the missed call is dated today", recordOf(a.uid).getCallTime().startsWith(LocalDate.now().toString()));
    }

    @Test
    public void callToAUserNotSignedInEndsUnansweredAfterFiftySeconds() throws Exception {
        // Only a server user and no Peer, so B is never signed in to the signal server.
        String b = user("13700075002", "乙");
        SlidMenuActivity home = me("13700075001", "甲", 40);
        YudaoDetailsActivity detail = profile(home, b, "乙");

        detail.findViewById(R.id.yudao_detail_layout_btn4).performClick();
        waitUntil("the push", () -> {
            advance(100);
            return shadowOf(detail).peekNextStartedActivityForResult() != null;
        });
        ActivityController<VideoCallActivity> ctl = opened(detail, VideoCallActivity.class);
        VideoCallActivity call = ctl.get();
        // The screen stays open at 49.5 s, the toast shows by 50.5 s, and the screen closes within
        // another second.
        advance(49500);
        assertTrue(!call.isFinishing());
        advance(1000);
        assertEquals("对方未接听", toast());
        advance(1000);
        waitUntil("the call screen closed", call::isFinishing);
        ctl.pause().stop().destroy();
        // 40 coins unchanged: an unanswered call costs nothing.
        assertEquals(40, coin("13700075001"));
        assertEquals("未接通 向乙发起的视频通话", record(b));
    }

    @Test
    public void callEndsWhenTheCoinsRunOutAtTheNextMinute() throws Exception {
        Peer b = phone("13700076002", "乙", "vedioCost", 8);
        // 12 coins against a price of 8 a minute.
        SlidMenuActivity home = me("13700076001", "甲", 12);
        String a = server().user("13700076001").getString("uid");
        YudaoDetailsActivity detail = profile(home, b.uid, "乙");
        detail.findViewById(R.id.yudao_detail_layout_btn4).performClick();
        waitUntil("the call screen", () -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        VideoCallActivity call = opened(detail, VideoCallActivity.class).get();
        advance(300);
        await(b, 3, "offer");
        b.media(a, sdp("answer", true));
        b.media(a, candidate(50004));
        waitUntil("the call connected", () -> shown(call, R.id.videocall_communiting));
        // 12 - 8 = 4 after the first minute.
        waitUntil("the first minute paid", () -> coin("13700076001") == 4);

        // At the next minute 4 is less than 8, so the call ends. The notice reports 1 minute and 8
        // coins, and the balance stays at 4.
        advance(61000);
        waitUntil("the call screen closed", call::isFinishing);
        assertEquals("您的遇豆余额已不足", toast());
        assertNotNull(await(b, 3, "hangup"));
        JSONObject notice = await(b, 1, "11");
        assertEquals(1, notice.getIntValue("min"));
        assertEquals(8, notice.getIntValue("cost"));
        assertEquals(4, coin("13700076001"));
    }
}
