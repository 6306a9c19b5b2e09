/*
 * Drives the mine tab's settings screens for a signed-in user through Robolectric. It checks what
 * each screen shows and what the server stores for that user. Each test signs in with a fresh
 * number from newCell and opens a screen through open. It taps with tap, so the main looper runs
 * each tap's work before the next step, and reads back with text, shown and toast. Results of
 * child screens are passed back by hand with receiveResult, because Robolectric does not deliver
 * activity results on its own. After every test, stop stops the started services and clears the
 * content published to the server.
 */
package com.galtedex.uyudao.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.services.PlayerService;
import com.galtedex.uyudao.services.UpdateService;
import com.galtedex.uyudao.ui.activity.CallsettingsActivity;
import com.galtedex.uyudao.ui.activity.CallsettingsTimeActivity;
import com.galtedex.uyudao.ui.activity.PrivacySetActivity;
import com.galtedex.uyudao.ui.activity.RingSetActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.UpdateAppActivity;
import com.galtedex.uyudao.ui.activity.WebActivity;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.widget.WheelView;
import com.galtedex.uyudao.widget.YDDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import standin.HomeApi;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens of the mine tab, against the stand-in server. */
public class SettingsTest extends AppTestBase {

    /**
     * Counter behind newCell. It is static, so numbers keep rising across all tests in the same
     * JVM and no two tests share an account.
     */
    static int cells = 0;

    static String newCell() {
        // A fixed seven-digit prefix plus the counter padded to four digits: the first call gives
        // 15613130001, the second 15613130002.
        return "1561313" + String.format("%04d", ++cells);
    }

    static void tap(View v) {
        // performClick returns true only when a click listener ran. A CompoundButton such as a
        // ToggleButton changes its checked state even without one, so it passes too. Any other
        // view with no listener fails the test here instead of doing nothing quietly.
        assertTrue("nothing happens on a tap", v.performClick() || v instanceof android.widget.CompoundButton);
        // Runs everything the click posted to the main looper, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest toast's text, or null when none has been shown. Toasts built on the app's
     * layout carry their text in toast_text; plain text toasts have no such view and fall back to
     * the shadow's recorded text.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null && t.getView().findViewById(R.id.toast_text) != null) {
            return ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static int shown(Activity a, int id) {
        // Gives the resource id that the ImageView's current drawable was created from, so a test
        // can compare it with an R.drawable id such as callsetting_choice_yes.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The last start of the service cls that the app asked for. */
    static Intent started(Class<?> cls) {
        Intent last = null;
        // Walks every started service in order and keeps the latest match, so a service started
        // twice yields its newest intent.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            last = cls.getName().equals(i.getComponent().getClassName()) ? i : last;
        }
        assertNotNull("the app did not start " + cls.getSimpleName(), last);
        return last;
    }

    /** The mine tab of a signed-in user, and the screen its entry id opens. */
    static <T extends Activity> T open(SlidMenuActivity home, int entry, Class<T> screen) throws Exception {
        // The tab is tapped first so that its entry can be tapped. Then next is asked for the
        // activity the entry started, as the given class.
        tap(home, R.id.tab_mine);
        tap(home, entry);
        return next(home, screen);
    }

    @Test
    public void callPricesAndSwitchesAreSavedAndFoundAgain() throws Exception {
        String cell = newCell();
        SlidMenuActivity home = signIn(cell, "小明");
        CallsettingsActivity settings = open(home, R.id.mine_ll_callsetting, CallsettingsActivity.class);
        // Waits for the requests and for the server's starting voice price of 5; asserting before
        // the load returns could see values not yet filled in.
        waitUntil("the server's settings", () -> requestsDone() && "5".equals(text(settings, R.id.callsetting_yuyin_edit)));
        assertEquals("5", text(settings, R.id.callsetting_shiping_edit));
        assertEquals("全天   每天", text(settings, R.id.callsetting_backopen_time_text));
        assertTrue(((ToggleButton) settings.findViewById(R.id.callsetting_f_shipin)).isChecked());

        // Prices step by five above five and by one at or below it. Voice 5 plus one step gives
        // 10, and video 5 minus one step gives 4: the callCost 10 and vedioCost 4 checked on the
        // server below.
        tap(settings, R.id.yuyin_jia);
        tap(settings, R.id.shiping_jian);
        // Turns off friend video, which the server had on, and flips non-friend voice and the
        // callback switch. The friend video icon then changes to icon_vedio2.
        tap(settings, R.id.callsetting_f_shipin);
        tap(settings, R.id.callsetting_n_yuyin);
        tap(settings, R.id.callsetting_backopen_img);
        assertEquals(R.drawable.icon_vedio2, shown(settings, R.id.callsetting_friend_shipin));
        // The title's right button saves. The screen finishes only once the save is done, and then
        // its toast is checked.
        tap(settings, R.id.title_right);
        waitUntil("the saved settings", settings::isFinishing);
        assertEquals("设置成功", toast());
        // Hands the settings result to the home screen by hand; home then refreshes the voice
        // price per minute it shows.
        shadowOf(home).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        waitUntil("the new price", () -> "10遇豆/分钟".equals(text(home, R.id.mine_t_audiorice)));
        JSONObject p = server().user(cell);
        assertEquals(10, p.getIntValue("callCost"));
        assertEquals(4, p.getIntValue("vedioCost"));
        // The reopened screen below shows what these codes mean: friendOpen 1 is friend voice on
        // and friend video off, and nofriendOpen 2 is non-friend voice off and non-friend video
        // on.
        assertEquals(1, p.getIntValue("friendOpen"));
        assertEquals(2, p.getIntValue("nofriendOpen"));
        assertEquals(1, p.getIntValue("freeBackOpen"));
        assertEquals(1, p.getIntValue("backOpen"));

        // Changes only the voice price on the server, as another device would. This shows the
        // screen reloads from the server instead of keeping what was saved here.
        server().updateUser(cell, Map.of("callCost", 20));
        // A second entry of the mine tab opens the same settings screen.
        CallsettingsActivity again = open(home, R.id.mine_ll_audio, CallsettingsActivity.class);
        waitUntil("the price set on another phone", () -> "20".equals(text(again, R.id.callsetting_yuyin_edit)));
        // Video stays at 4 and the toggles keep their saved states, since updateUser only changed
        // callCost.
        assertEquals("4", text(again, R.id.callsetting_shiping_edit));
        assertTrue(((ToggleButton) again.findViewById(R.id.callsetting_f_yuyin)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.callsetting_f_shipin)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.callsetting_n_yuyin)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.callsetting_n_shipin)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.callsetting_backopen_img)).isChecked());
    }

    @Test
    public void pricesStepByFiveAboveFiveAndTheFreeCallbackIsNotOfferedToServiceAccounts() throws Exception {
        SlidMenuActivity home = signIn(newCell(), "小明");
        CallsettingsActivity settings = open(home, R.id.mine_ll_callsetting, CallsettingsActivity.class);
        waitUntil("the server's settings", () -> requestsDone() && "5".equals(text(settings, R.id.callsetting_yuyin_edit)));
        EditText voice = (EditText) settings.findViewById(R.id.callsetting_yuyin_edit);
        // Seven is above five, so the first minus steps by five to 2. From there it steps by one,
        // 2 to 1 to 0, and it stops at zero, so the fourth tap leaves 0.
        voice.setText("7");
        String seen = "";
        for (int i = 0; i < 4; i++) {
            tap(settings, R.id.yuyin_jian);
            seen += voice.getText() + " ";
        }
        assertEquals("2 1 0 0 ", seen);
        // Text that is not a number counts as zero, so one plus gives 1.
        voice.setText("x");
        tap(settings, R.id.yuyin_jia);
        // Video 5 plus gives 10, and minus from 10 takes off five again, back to 5.
        tap(settings, R.id.shiping_jia);
        tap(settings, R.id.shiping_jian);
        assertEquals("1", voice.getText().toString());
        assertEquals("5", text(settings, R.id.callsetting_shiping_edit));
        // The free callback row is visible to this ordinary account and must be hidden for the
        // next one.
        assertTrue(settings.findViewById(R.id.callsetting_freebackopen).isShown());

        // Replaces the leading 156 with 100: when newCell gives 15613130003 this is 10013130003.
        // Its screen is checked without waiting for the server.
        SlidMenuActivity service = signIn("100" + newCell().substring(3), "客服");
        CallsettingsActivity own = open(service, R.id.mine_ll_callsetting, CallsettingsActivity.class);
        assertFalse(own.findViewById(R.id.callsetting_freebackopen).isShown());
        assertFalse(own.findViewById(R.id.callsetting_info).isShown());
    }

    @Test
    public void theTimeWindowIsSavedAndAnEndBeforeTheStartIsRefused() throws Exception {
        String cell = newCell();
        SlidMenuActivity home = signIn(cell, "小明");
        CallsettingsActivity settings = open(home, R.id.mine_ll_callsetting, CallsettingsActivity.class);
        waitUntil("the server's settings", () -> requestsDone() && "5".equals(text(settings, R.id.callsetting_yuyin_edit)));
        // Opens the time window screen. Its four wheels hold start hour, start minute, end hour
        // and end minute.
        tap(settings, R.id.callsetting_backopen_time);
        CallsettingsTimeActivity time = next(settings, CallsettingsTimeActivity.class);
        WheelView startHour = (WheelView) time.findViewById(R.id.wheel_m1);
        // Moves the start hour by a touch drag of eight item heights instead of setSelection; the
        // reopened screen below must show position 8.
        drag(startHour, -8 * startHour.getSelectedView().getHeight());
        ((WheelView) time.findViewById(R.id.wheel_s1)).setSelection(30);
        ((WheelView) time.findViewById(R.id.wheel_m2)).setSelection(7);
        // Chooses workdays, stored as timeType 1 below.
        tap(time, R.id.callsetting_gongzuori);
        // The end is still 07:00, before the 08:30 start, so the save is refused with a toast and
        // the screen stays open.
        tap(time, R.id.bt_submit);
        assertEquals("起始时间不能晚于截止时间！", toast());
        assertFalse(time.isFinishing());

        ((WheelView) time.findViewById(R.id.wheel_m2)).setSelection(18);
        // With the end hour at 18, the window 08:30 to 18:00 passes and is saved before the screen
        // finishes.
        tap(time, R.id.bt_submit);
        waitUntil("the saved window", time::isFinishing);
        JSONObject p = server().user(cell);
        assertEquals("08:30", p.getString("startTime"));
        assertEquals("18:00", p.getString("endTime"));
        assertEquals(1, p.getIntValue("timeType"));
        // Passes the time screen's result code and data intent back by hand; the settings row then
        // shows the window and the day choice.
        shadowOf(settings).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals("08:30 - 18:00   工作日", text(settings, R.id.callsetting_backopen_time_text));
        tap(settings, R.id.callsetting_backopen_time);
        CallsettingsTimeActivity again = next(settings, CallsettingsTimeActivity.class);
        // Wheel positions equal the values, so the saved 08:30 to 18:00 reopens at positions 8,
        // 30, 18 and 0.
        int[] wheels = {R.id.wheel_m1, R.id.wheel_s1, R.id.wheel_m2, R.id.wheel_s2};
        int[] shown = {8, 30, 18, 0};
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i], ((WheelView) again.findViewById(wheels[i])).getSelectedItemPosition());
        }
        assertEquals(R.drawable.callsetting_choice_yes, shown(again, R.id.callsetting_gongzuori_img));
    }

    @Test
    public void theTimeWindowNeedsHalfAnHourAndAllZeroMeansAllDay() throws Exception {
        SlidMenuActivity home = signIn(newCell(), "小明");
        CallsettingsActivity settings = open(home, R.id.mine_ll_callsetting, CallsettingsActivity.class);
        tap(settings, R.id.callsetting_backopen_time);
        CallsettingsTimeActivity time = next(settings, CallsettingsTimeActivity.class);
        // Each row is start hour, start minute, end hour, end minute. 9:50 to 10:10 is 20 minutes
        // apart and 8:30 to 8:45 is 15. 8:30 to 8:30 is also under 30 minutes but expects the
        // equal message. 8:45 to 8:30 and 12:00 to 11:59 expect the later message. So equality and
        // order are expected to be reported ahead of the gap.
        int[][] refused = {{9, 50, 10, 10}, {8, 30, 8, 30}, {8, 30, 8, 45}, {8, 45, 8, 30}, {12, 0, 11, 59}};
        String[] why = {"时间至少间隔30分钟！", "起始时间不能等于截止时间！", "时间至少间隔30分钟！",
                "起始时间不能晚于截止时间！", "起始时间不能晚于截止时间！"};
        for (int i = 0; i < refused.length; i++) {
            window(time, refused[i]);
            tap(time, R.id.bt_submit);
            // Each refusal must toast its own message; the screen staying open is checked once
            // after the loop.
            assertEquals(why[i], toast());
        }
        assertFalse(time.isFinishing());
        // All four at zero passes even though start equals end, and is shown as all day; weekends
        // are chosen before saving.
        window(time, new int[]{0, 0, 0, 0});
        tap(time, R.id.callsetting_zhoumo);
        tap(time, R.id.bt_submit);
        waitUntil("the saved window", time::isFinishing);
        shadowOf(settings).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals("全天   周末", text(settings, R.id.callsetting_backopen_time_text));
    }

    /** A finger drag over the wheel, by dy, that comes to rest before it lifts. */
    static void drag(View wheel, float dy) {
        // One down time t serves the whole gesture. Each event is stamped t plus its offset, and
        // the wheel measures the finger's speed from these times.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 40 ms apart, each a further tenth of dy. With dy of minus eight rows, each
        // step is 0.8 of a row.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // A last move at the end point, 600 ms after the previous one, means the finger is at rest
        // when it lifts, so there is no fling speed to carry the wheel on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs the wheel's posted scroll work so its selection is final on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the wheels in order start hour, start minute, end hour, end minute; hm needs four
     * entries, and each position equals its hour or minute.
     */
    static void window(Activity time, int[] hm) {
        int[] wheels = {R.id.wheel_m1, R.id.wheel_s1, R.id.wheel_m2, R.id.wheel_s2};
        for (int i = 0; i < 4; i++) {
            ((WheelView) time.findViewById(wheels[i])).setSelection(hm[i]);
        }
    }

    @Test
    public void privacyLevelsAreSavedAndFoundAgain() throws Exception {
        String cell = newCell();
        SlidMenuActivity home = signIn(cell, "小明");
        PrivacySetActivity privacy = open(home, R.id.mine_ll_safesetting, PrivacySetActivity.class);
        // The screen opens under the message settings title with layout_1 hidden.
        assertEquals("消息设置", text(privacy, R.id.toolbar_title));
        assertFalse(privacy.findViewById(R.id.layout_1).isShown());
        // The server's starting level selects the second message option.
        waitUntil("the server's levels", () -> requestsDone() && shown(privacy, R.id.mes_2_image) == R.drawable.callsetting_choice_yes);
        // The options are exclusive: picking the first clears the second.
        tap(privacy, R.id.privacy_set_mes_1);
        assertEquals(R.drawable.callsetting_choice_yes, shown(privacy, R.id.mes_1_image));
        assertEquals(R.drawable.callsetting_choice_no, shown(privacy, R.id.mes_2_image));
        tap(privacy, R.id.toolbar_right);
        waitUntil("the saved levels", privacy::isFinishing);
        JSONObject p = server().user(cell);
        // messOpen stores the first option as 1; infoOpen, which nothing here touched, is 2.
        assertEquals(1, p.getIntValue("messOpen"));
        assertEquals(2, p.getIntValue("infoOpen"));

        PrivacySetActivity again = open(home, R.id.mine_ll_safesetting, PrivacySetActivity.class);
        waitUntil("the server's levels", () -> requestsDone() && shown(again, R.id.mes_1_image) == R.drawable.callsetting_choice_yes);
        assertEquals(R.drawable.callsetting_choice_no, shown(again, R.id.mes_2_image));
    }

    @Test
    public void theChosenTonesAreTheOnesPlayed() throws Exception {
        // Gives every data source a one-second media info with no preparation delay, so the shadow
        // players can prepare whatever tone is chosen.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context service = startMessageService();
        String cell = newCell();
        SlidMenuActivity home = signIn(cell, "小明");
        RingSetActivity ring = open(home, R.id.mine_ll_ringsetting, RingSetActivity.class);
        // Default names of the message tone and the incoming call tone.
        assertEquals("叮咚", text(ring, R.id.ring_xiaoxi_text));
        assertEquals("扬琴", text(ring, R.id.ring_laidian_text));
        tap(ring, R.id.ring_xiaoxi);
        // Choosing a tone in the popup shows its name and loads it into the preview player, whose
        // source resource is checked.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ring1_2));
        assertEquals("极简", text(ring, R.id.ring_xiaoxi_text));
        assertEquals(R.raw.ringback2, shadowOf(RingSetActivity.mMediaPlayer).getSourceResId());
        tap(ring, R.id.ring_laidian);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ring2_3));
        assertEquals("嗨嗨", text(ring, R.id.ring_laidian_text));
        assertEquals(R.raw.ring_incoming3, shadowOf(RingSetActivity.mMediaPlayer).getSourceResId());
        // Finishes the screen so the next open is a fresh one showing the saved choices.
        ring.finish();

        String other = newCell();
        // The peer's password is pw plus its number, the same one signal logs in with.
        server().addUser(other, "pw" + other);
        int me = server().user(cell).getIntValue("uid");
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The peer connection stays open for both messages and is closed when the block ends.
        try (Socket peer = signal(other)) {
            int from = server().user(other).getIntValue("uid");
            // A message from the peer must bring a notification that sounds ringback2, the tone
            // chosen above.
            assertEquals("ringback2", tone(nm, peer, from, me, "你好"));

            RingSetActivity again = open(home, R.id.mine_ll_ringsetting, RingSetActivity.class);
            assertEquals("极简", text(again, R.id.ring_xiaoxi_text));
            assertEquals("嗨嗨", text(again, R.id.ring_laidian_text));
            tap(again, R.id.ring_xiaoxi);
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ring1_4));
            // The mute choice leaves no preview player, and the next notification has no sound, so
            // tone gives null.
            assertEquals("静音", text(again, R.id.ring_xiaoxi_text));
            assertNull(RingSetActivity.mMediaPlayer);
            assertNull(tone(nm, peer, from, me, "再见"));
        }
        // Asks the app to start its music service, then builds PlayerService from that same intent
        // to check it plays the incoming tone chosen above.
        Tools.StartMusicService(service, "com.meida.startMusic.action", false);
        ServiceController<PlayerService> player = Robolectric.buildService(PlayerService.class, started(PlayerService.class)).create().startCommand(0, 1);
        assertEquals(R.raw.ring_incoming3, shadowOf(PlayerService.mMediaPlayer).getSourceResId());
        player.destroy();
    }

    @After
    public void stop() {
        // Runs after every test, pass or fail, so services and published server content do not
        // carry into the next test.
        stopServices();
        HomeApi.clearContent();
    }

    /** The name of the raw tone of the notification that a message from a peer brings, or null. */
    static String tone(NotificationManager nm, Socket peer, int from, int to, String text) throws Exception {
        message(peer, from, to, text);
        // The message notification is looked up under this id. A newer message replaces the
        // notification under the same id, so the wait also matches the text to skip an older one.
        int id = R.layout.abc_alert_dialog_button_bar_material;
        waitUntil("the notification", () -> shadowOf(nm).getNotification(id) != null
                && text.equals(String.valueOf(shadowOf(nm).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT))));
        Uri sound = shadowOf(nm).getNotification(id).sound;
        // The sound Uri's last segment is the raw tone's numeric resource id. It is turned back
        // into its entry name, for example ringback2.
        return sound == null ? null : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(Integer.parseInt(sound.getLastPathSegment()));
    }

    /** A client of the signal server signed in as cell. */
    static Socket signal(String cell) throws Exception {
        // The host comes from the system property the server sets, and the port from the running
        // server.
        Socket s = new Socket(System.getProperty(StandInServer.PROP_SIGNAL), server().signalPort());
        JSONObject login = new JSONObject();
        // Logs in with the phone number as uid and toPassword of the same pw-plus-number password
        // that addUser was given.
        login.put("uid", cell);
        login.put("pwd", StringUtills.toPassword("pw" + cell));
        login.put("info", "peer");
        s.getOutputStream().write((login.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
        // Reads one reply line and discards it, so the login is finished before the socket is
        // returned; the caller closes it.
        new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
        return s;
    }

    /** A text chat message from uid to the user to, as the app sends one. */
    static void message(Socket s, int uid, int to, String content) throws Exception {
        // The current time serves as both the inner messageID and the outer id.
        long id = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("nick", "小红");
        data.put("head", "");
        data.put("chatType", 100);
        data.put("messageID", id);
        data.put("content", content);
        JSONObject m = new JSONObject();
        // to and id go as strings, and data as a serialized JSON string inside the outer object
        // rather than a nested object.
        m.put("to", "" + to);
        m.put("id", "" + id);
        m.put("type", 1);
        m.put("data", data.toJSONString());
        // One JSON object per line, ended by a newline.
        s.getOutputStream().write((m.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void anUpdateDownloadsToAFileWithItsProgressShown() throws Exception {
        server();
        // 256 KiB from a fixed seed, so the downloaded file can be compared byte for byte.
        byte[] apk = new byte[256 * 1024];
        new Random(5).nextBytes(apk);
        HomeApi.publishVersion("9.2", "修复问题", apk);
        signIn(newCell(), "小明");
        // Signing in finds version 9.2 and offers it in the app's dialog.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof YDDialog);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载更新"));
        Application app = RuntimeEnvironment.getApplication();
        Intent download = started(UpdateService.class);
        // Builds the service from the intent the app started and runs its command directly, so the
        // download happens inside the test.
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().get();
        service.onStartCommand(download, 0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        // Inflates the notification's RemoteViews to read its title.
        View bar = n.contentView.apply(app, null);
        assertEquals("正在下载新版本", ((TextView) bar.findViewById(R.id.progree_title)).getText().toString());
        // Opens the progress page from the notification's own content intent.
        UpdateAppActivity page = Robolectric.buildActivity(UpdateAppActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        waitUntil("the whole file", () -> "下载进度：100%".equals(text(page, R.id.progres_text)));
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.n_progress)).getProgress());
        assertTrue(page.findViewById(R.id.cancel_btn).isShown());
        // Progress broadcasts must rise strictly and number more than two, so progress is reported
        // in steps and not just once at the end.
        int last = 0;
        int steps = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.galtedex.uyudao.UPDATE_PROGRESS".equals(i.getAction())) {
                assertTrue(i.getIntExtra("progress", 0) > last);
                last = i.getIntExtra("progress", 0);
                steps++;
            }
        }
        assertTrue(steps > 2);

        // The file name carries the published version.
        File file = new File(BaseApplicasion.FILE_PATH, "yudao_9.2.apk");
        waitUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file).getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertNull(shadowOf(nm).getNotification(0));
        tap(page, R.id.cancel_btn);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWebBannerOpensItsPageAndItsLinksStayInIt() throws Exception {
        server();
        String page = System.getProperty(StandInServer.PROP_API) + "/theme/help.html";
        HomeApi.addBanner("", page, "帮助");
        SlidMenuActivity home = signIn(newCell(), "小明");
        // The banner's first child holds its pages; exactly one page means this banner has loaded.
        waitUntil("the banner", () -> home.findViewById(R.id.banner) != null
                && ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildCount() == 1);
        tap(((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0));
        WebActivity web = next(home, WebActivity.class);
        assertEquals("帮助", text(web, R.id.web_title));
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        String link = System.getProperty(StandInServer.PROP_API) + "/theme/faq.html";
        // The client returns true and loads the link in the same view, so links stay in the page
        // and no other activity is started.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).peekNextStartedActivity());
        tap(web, R.id.web_back);
        assertTrue(web.isFinishing());
    }
}
