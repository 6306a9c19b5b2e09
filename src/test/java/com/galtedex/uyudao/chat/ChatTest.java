/*
 * Exercises chatting for user A with A's message service started. Each test goes through start,
 * then either sends from the UI and reads what a peer's queue received, or has a peer send and
 * checks A's notification, stored messages and chat rows. The helpers read views as text, find
 * nested views, tap and then idle the main looper, and look messages up through MessageDao. stop
 * tears down the services and every peer made through peer. Tests cover text, voice, pictures,
 * places, gifts, failed sends, the connection check, being signed in elsewhere and system notices.
 */
package com.galtedex.uyudao.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dralalio.client.SignalService;
import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.feeds.FeedTestBase;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.ui.activity.ChatActivity;
import com.galtedex.uyudao.ui.activity.ChoosePlaceActivity;
import com.galtedex.uyudao.ui.activity.CommentActivity;
import com.galtedex.uyudao.ui.activity.DynamicDetailActivity;
import com.galtedex.uyudao.ui.activity.Login2Activity;
import com.galtedex.uyudao.ui.activity.PointMapActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.SystemMsgActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.imageCach.cach.FileCache;
import com.galtedex.uyudao.widget.emotion.EmoteInputView;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * User A is the app under test, its message service run as the system runs it. Users B and C are
 * other clients of the signal server, each the app's own SignalService on a connection of its own:
 * they send chat messages as the app's direct sends do and keep what reaches them.
 */
public class ChatTest extends AppTestBase {

    /**
     * The cells of A and B; their server uids are looked up at run time.
     */
    static final String CELL_A = "13811110001", CELL_B = "13811110002";

    static class Peer implements SignalService.MessageListener {
        /**
         * Created directly rather than started by the app; stop calls its onDestroy.
         */
        final SignalService service = Robolectric.buildService(SignalService.class).create().get();
        /**
         * Every message that reaches this peer, parsed, with the sender added under "from".
         */
        final LinkedBlockingQueue<JSONObject> got = new LinkedBlockingQueue<>();
        final String cell, nick;
        /**
         * The uid the server assigned when addUser registered this cell.
         */
        final int uid;

        Peer(String cell, String nick) {
            this.cell = cell;
            this.nick = nick;
            // Each peer registers a new user whose password is "pw" plus its cell, then stores its
            // nick on the server.
            uid = server().addUser(cell, "pw" + cell).getIntValue("uid");
            set(cell, "nick", nick);
            // MSG_ALL routes every message type to onMessage.
            service.registerMessageType(SignalService.MSG_ALL, this);
        }

        Peer online() {
            // The password is hashed with StringUtills.toPassword; login completes only once
            // isLogin turns true, hence the wait.
            service.login(cell, StringUtills.toPassword("pw" + cell));
            waitUntil(nick + " signed in", service::isLogin);
            return this;
        }

        /** Sends to uid the chat JSON of chatType with content and the pairs of more. */
        void send(int to, int chatType, String content, Object... more) {
            // The current time serves both as messageID inside the JSON and as the id passed to
            // sendMessage.
            long id = System.currentTimeMillis();
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            data.put("nick", nick);
            data.put("head", "");
            data.put("chatType", chatType);
            data.put("messageID", id);
            data.put("content", content);
            // more holds key, value pairs in turn, so it needs an even length; each pair goes into
            // the JSON unchanged, as with filePath and voiceDuration.
            for (int i = 0; i < more.length; i += 2) {
                data.put((String) more[i], more[i + 1]);
            }
            // Sent as message type 1, with the target uid and the id turned into strings.
            service.sendMessage(1, "" + to, data.toJSONString(), "" + id);
        }

        JSONObject next() throws InterruptedException {
            // Waits up to 15 seconds of wall time, idling the main looper before each 20 ms poll
            // so callbacks the service posts there can run and fill got.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                JSONObject m = got.poll(20, TimeUnit.MILLISECONDS);
                if (m != null) {
                    return m;
                }
            }
            throw new AssertionError("nothing reached " + nick);
        }

        public void onMessage(int msgType, String from, String data, String id, long st) {
            JSONObject o = JSON.parseObject(data);
            // from is the sender as text, which the tests compare with "" + a or with a fixed
            // sender.
            o.put("from", from);
            got.add(o);
        }

        public void onConnected() {
        }

        public void onResult(String id, int code) {
        }

        public void onError(String errMsg) {
        }

        public void onDisconnect() {
        }
    }

    /**
     * a is A's server uid, b the peer made by start, and service the context of A's message
     * service, used to reach its notifications.
     */
    int a;
    Peer b;
    Context service;
    /**
     * Every peer made through peer, so stop can destroy their services.
     */
    final List<Peer> peers = new ArrayList<>();

    /** A signed in from the launcher with its message service running; B known, online or not. */
    SlidMenuActivity start(boolean bOnline) throws Exception {
        // The message service starts before A signs in, and start returns only once A's own signal
        // connection reports it is logged in.
        service = startMessageService();
        SlidMenuActivity home = signIn(CELL_A, "小明");
        a = server().user(CELL_A).getIntValue("uid");
        waitUntil("A signed in to the signal server", () -> app().signalService.isLogin());
        // B exists on the server either way; with bOnline false it is never logged in.
        b = peer(CELL_B, "小红");
        if (bOnline) {
            b.online();
        }
        return home;
    }

    Peer peer(String cell, String nick) {
        Peer p = new Peer(cell, nick);
        peers.add(p);
        return p;
    }

    @After
    public void stop() {
        // A's services stop first, then each peer's service is destroyed.
        stopServices();
        for (Peer p : peers) {
            p.service.onDestroy();
        }
    }

    static void set(String cell, String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        // Only the given key goes into the update map.
        server().updateUser(cell, m);
    }

    static BaseApplicasion app() {
        return (BaseApplicasion) RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    ChatActivity openChat() {
        // The intent carries a UserData for B's uid, so the chat is with B.
        Intent intent = new Intent(app(), ChatActivity.class).putExtra("user", new UserData(b.uid, "小红", ""));
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static List<MyMessagebean> stored(int me, int other) {
        // The DAO takes the other uid first and the own uid second.
        return MessageDao.getInstance().getSiglMessageWithPin(other, me, true);
    }

    static ListView list(Activity chat) {
        return ((PullToRefreshListView) chat.findViewById(R.id.chat_activity_listview)).getRefreshableView();
    }

    static List<View> rows(ListView lv) {
        List<View> rows = new ArrayList<>();
        // Starts after the header views and builds a fresh view for each item, so rows can be read
        // even when not laid out; changes made on the on-screen rows are not seen here.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            rows.add(lv.getAdapter().getView(i, null, lv));
        }
        return rows;
    }

    static List<View> rows(Activity chat) {
        return rows(list(chat));
    }

    static View row(Activity chat, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = list(chat);
        // Returns the row as laid out after idling, converting the item index to a child index; it
        // is null when that row is off screen. Used where a click or a changing icon must hit the
        // real view.
        return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
    }

    static String text(View v) {
        // Hidden or gone views give nothing, each visible TextView gives its text plus a space,
        // and groups join their children's text depth first; an EditText counts too, and callers
        // trim the result.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth first: the root itself, then each child in order; null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static void click(View v) {
        // Fails when no listener took the click.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the message field (a tap focuses it). */
    static void type(Activity chat, String text) {
        EditText edit = (EditText) chat.findViewById(R.id.msg_text_editor);
        // Focus is set on the view and in the activity's shadow alike, so the app sees the editor
        // as the focused view.
        edit.requestFocus();
        shadowOf(chat).setCurrentFocus(edit);
        edit.setText(text);
        edit.setSelection(text.length());
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : text(t.getView()).trim();
    }

    static int shownRes(View v) {
        // The resource the image's drawable was created from, which tells a voice row's play
        // state.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    Notification notification() {
        final NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id R.layout.abc_alert_dialog_button_bar_material;
        // the wait covers delivery through the message service.
        waitUntil("a notification", () -> shadowOf(nm).getNotification(R.layout.abc_alert_dialog_button_bar_material) != null);
        return shadowOf(nm).getNotification(R.layout.abc_alert_dialog_button_bar_material);
    }

    static String notified(Notification n) {
        // EXTRA_TEXT holds the message body; the sender's nick is in EXTRA_TITLE.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static ListView records(SlidMenuActivity home) {
        // Switches to the message tab, whose list holds the chat records.
        click(home.findViewById(R.id.tab_message));
        return (ListView) home.findViewById(R.id.listview);
    }

    static void put(String key, byte[] data) throws Exception {
        // Uploads straight to the bucket with OSSManager's client, so a peer can send a key that
        // names a real object.
        OSSManager.getInstance().getOssService().putObject(new PutObjectRequest(Constants.BUCKET_NAME, key, data));
    }

    @Test
    public void textAndEmoticonsGoBothWays() throws Exception {
        SlidMenuActivity home = start(true);
        // Chat type 100 is text; the emoticon code goes in brackets.
        b.send(a, 100, "你好[微笑]");
        Notification n = notification();
        // The title is B's nick and the body the raw text.
        assertEquals("小红 你好[微笑]", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + notified(n));
        String record = "";
        for (View r : rows(records(home))) {
            // The record row naming B must carry the text.
            record += text(r).contains("小红") ? text(r) : "";
        }
        assertTrue(record, record.contains("你好[微笑]"));

        // The chat opens with the very intent the notification would fire.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        TextView shown = rows(chat).get(0).findViewById(R.id.message_etv_msgtext);
        assertEquals("你好[微笑]", shown.getText().toString());
        // The shown text keeps its bracket code, drawn through one ImageSpan.
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
        type(chat, "你也好");
        click(chat.findViewById(R.id.record_emotion_btn));
        ViewGroup kinds = (ViewGroup) chat.findViewById(R.id.type_iv_image);
        // Switching emoticon kinds away and back, then picking item 1, appends [大笑] to the typed
        // text.
        click(kinds.getChildAt(1));
        click(kinds.getChildAt(0));
        find(chat.findViewById(R.id.chat_eiv_inputview), EmoteInputView.class).performItemClick(null, 1, 1);
        click(chat.findViewById(R.id.send_btn));
        JSONObject got = b.next();
        assertEquals("" + a, got.getString("from"));
        assertEquals(100, got.getIntValue("chatType"));
        assertEquals("你也好[大笑]", got.getString("content"));
        // Index 1 is A's message, after B's; the wait lasts until the send counts as successful.
        waitUntil("A's text sent", () -> stored(a, b.uid).get(1).getIssendSucess() == Constants.MSG_SUCCESS);
        assertTrue(text(rows(chat).get(1)).contains("你也好[大笑]"));
        // The editor is emptied after sending.
        assertEquals("", text(chat.findViewById(R.id.msg_text_editor)).trim());

        ListView lv = list(chat);
        // A long press on A's row opens a popup whose delete entry removes only that message, from
        // the store and from the list.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(chat, 1), lv.getHeaderViewsCount() + 1, 1);
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.chat_delete_tv));
        assertEquals("删除成功", toast());
        assertEquals(1, stored(a, b.uid).size());
        assertEquals("你好[微笑]", stored(a, b.uid).get(0).getBody());
        assertEquals(1, rows(chat).size());

        // A third user writes; the notification shows that user's text.
        peer("13811110003", "小刚").online().send(a, 100, "在吗");
        assertEquals("在吗", notified(notification()));
        b.send(a, 100, "我在看你的聊天");
        waitUntil("B's text shown", () -> rows(chat).size() == 2);
        // B's text, arriving while the chat with B is open, appears there and leaves the other
        // user's notification in place.
        assertEquals("在吗", notified(notification()));
    }

    @Test
    public void voiceMessagesGoBothWays() throws Exception {
        start(true);
        // Any source played is reported as 2000 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = openChat();
        // The editor is emptied before switching to voice mode.
        type(chat, "");
        click(chat.findViewById(R.id.change_voice_img));
        View record = chat.findViewById(R.id.record_vioces_btn);
        // A long press starts recording; 1.3 s of wall time pass before release, so the voice is
        // at least a second long.
        record.performLongClick();
        final long until = System.currentTimeMillis() + 1300;
        waitUntil("a second of speech", () -> System.currentTimeMillis() > until);
        long t = SystemClock.uptimeMillis();
        // Lifting the finger ends the recording and sends it to B.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        JSONObject got = b.next();
        assertEquals(300, got.getIntValue("chatType"));
        assertTrue(got.getIntValue("voiceDuration") >= 1);
        String mine = got.getString("filePath");
        // A's voice is uploaded as an mp3 under audio/<A's uid>/ before B hears of it.
        assertTrue(mine, mine.startsWith("audio/" + a + "/") && mine.endsWith(".mp3"));
        assertTrue(server().object(mine).length > 0);

        // B reuses A's audio bytes under its own key, so its voice names a real object.
        put("audio/" + b.uid + "/hi.mp3", server().object(mine));
        b.send(a, 300, "[语音消息]", "filePath", "audio/" + b.uid + "/hi.mp3", "voiceDuration", 2);
        waitUntil("B's voice shown", () -> rows(chat).size() == 2);
        // A voice row shows its duration in seconds followed by a double quote.
        assertTrue(text(rows(chat).get(1)).contains("2\""));
        click(row(chat, 1).findViewById(R.id.left_message_layout_messagecontainer));
        View theirs = row(chat, 1).findViewById(R.id.voice_message_iv_msgimage);
        // The icon switching to voicerecord_stop marks playing; the wait covers fetching the file.
        waitUntil("B's voice playing", () -> shownRes(theirs) == R.drawable.voicerecord_stop);
        click(row(chat, 0).findViewById(R.id.right_message_layout_messagecontainer));
        View own = row(chat, 0).findViewById(R.id.voice_message_iv_msgimage);
        waitUntil("A's voice playing", () -> shownRes(own) == R.drawable.voicerecord_stop);
        // Starting A's own voice puts B's icon back to voicerecord_left, so only one voice plays
        // at a time.
        assertEquals(R.drawable.voicerecord_left, shownRes(theirs));
        FileCache cache = new FileCache(chat);
        // B's cached file is cut to one byte; a tap must still get it playing, fetched again from
        // the store.
        Files.write(cache.getFile("audio/" + b.uid + "/hi.mp3").toPath(), new byte[1]);
        click(row(chat, 1).findViewById(R.id.left_message_layout_messagecontainer));
        waitUntil("B's voice fetched again over a cut-short copy", () -> shownRes(theirs) == R.drawable.voicerecord_stop);

        // gone.mp3 is written to the cache only, never to the store, so it can play only from the
        // cache.
        Files.write(cache.getFile("audio/" + b.uid + "/gone.mp3").toPath(), server().object(mine));
        b.send(a, 300, "[语音消息]", "filePath", "audio/" + b.uid + "/gone.mp3", "voiceDuration", 2);
        waitUntil("B's second voice shown", () -> rows(chat).size() == 3);
        click(row(chat, 2).findViewById(R.id.left_message_layout_messagecontainer));
        View gone = row(chat, 2).findViewById(R.id.voice_message_iv_msgimage);
        waitUntil("a cached voice plays when the store cannot answer for it", () -> shownRes(gone) == R.drawable.voicerecord_stop);
    }

    @Test
    public void picturesGoBothWaysThroughTheObjectStore() throws Exception {
        start(true);
        ChatActivity chat = openChat();
        click(chat.findViewById(R.id.chat_other));
        // The more panel holds the photo entry, which starts a picker for a result.
        click(chat.findViewById(R.id.chat_photo));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        File photo = new File(app().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> selected = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        // The picker's answer is faked with one JPEG path in selectedList.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selectedList", selected));
        JSONObject got = b.next();
        assertEquals(900, got.getIntValue("chatType"));
        String key = got.getString("filePath");
        // Chat type 900 is a picture; its key lies under image/<A's uid>/ and names a stored
        // object.
        assertTrue(key, key.startsWith("image/" + a + "/"));
        assertTrue(server().object(key).length > 0);

        put("image/" + b.uid + "/p.jpg", server().object(key));
        b.send(a, 900, "[图片]", "filePath", "image/" + b.uid + "/p.jpg");
        waitUntil("B's picture shown", () -> rows(chat).size() == 2);
        click(row(chat, 1).findViewById(R.id.message_iv_msgimage));
        Intent view = shadowOf(chat).getNextStartedActivity();
        // Tapping B's picture opens a viewer whose imgUrlListb array starts with the store key.
        assertEquals("image/" + b.uid + "/p.jpg", ((String[]) view.getSerializableExtra("imgUrlListb"))[0]);
    }

    @Test
    public void aPlaceGoesBothWays() throws Exception {
        start(true);
        ChatActivity chat = openChat();
        click(chat.findViewById(R.id.chat_location));
        ShadowActivity.IntentForResult choose = shadowOf(chat).getNextStartedActivityForResult();
        // The place screen is built from the intent the chat started, and its result is passed
        // back by hand.
        Activity place = Robolectric.buildActivity(ChoosePlaceActivity.class, choose.intent).setup().get();
        // The test waits until the place text no longer says it is locating.
        waitUntil("the place found", () -> !text(place.findViewById(R.id.choose_place_tv)).contains("正在定位"));
        String address = text(place.findViewById(R.id.choose_place_tv)).trim();
        click(place.findViewById(R.id.choose_send));
        shadowOf(chat).receiveResult(choose.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        JSONObject got = b.next();
        assertEquals(800, got.getIntValue("chatType"));
        // Chat type 800 carries the address as content, both coordinates, and a stored object
        // under filePath.
        assertEquals(address, got.getString("content"));
        assertTrue(got.containsKey("latitude") && got.containsKey("longitude"));
        assertTrue(server().object(got.getString("filePath")).length > 0);

        // B's place reuses A's filePath so the object exists.
        b.send(a, 800, "上海市黄浦区南京东路", "latitude", 31.2397, "longitude", 121.4998, "filePath", got.getString("filePath"));
        waitUntil("B's place shown", () -> rows(chat).size() == 2);
        assertTrue(text(rows(chat).get(1)).contains("上海市黄浦区南京东路"));
        click(row(chat, 1).findViewById(R.id.bmapView));
        Activity map = next(chat, PointMapActivity.class);
        // The map screen shows the address, then latitude and longitude joined by a comma.
        assertEquals("上海市黄浦区南京东路\n31.2397, 121.4998", text(map.findViewById(R.id.point_address)).trim());
    }

    @Test
    public void aGiftSentInTheChatReachesTheOtherSide() throws Exception {
        start(true);
        set(CELL_A, "coin", 10);
        // A now holds 10 coins on the server, set before the chat opens.
        ChatActivity chat = openChat();
        click(chat.findViewById(R.id.chat_gift));
        View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
        GridView gifts = find(pop, GridView.class);
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        // The first gift costs 1, as its label shows.
        assertEquals("需要 1 遇豆", text(pop.findViewById(R.id.songli_much)).trim());
        click(pop.findViewById(R.id.songli_yes));
        JSONObject got = b.next();
        // The gift notice reaches B from sender 10000 with type 14, naming A's uid and the gift.
        assertEquals("10000", got.getString("from"));
        assertEquals(14, got.getIntValue("type"));
        assertEquals(a, got.getIntValue("uid"));
        assertEquals("鲜花", got.getString("giftname"));
        // The popup balance falls from 10 to 9, and the gift appears as the chat's one row.
        waitUntil("the balance shown", () -> text(pop.findViewById(R.id.songli_yd)).trim().equals("9"));
        waitUntil("the gift shown in the chat", () -> rows(chat).size() == 1);
        assertTrue(text(rows(chat).get(0)).contains("赠送Ta礼物(鲜花)"));

        // The gift at position 9 is refused: any toast but the success text ends the wait, the
        // server still holds 9 coins and no row is added.
        gifts.performItemClick(gifts.getAdapter().getView(9, null, gifts), 9, 9);
        click(pop.findViewById(R.id.songli_yes));
        waitUntil("the refusal", () -> toast() != null && !toast().equals("赠送成功"));
        assertEquals(9, server().user(CELL_A).getIntValue("coin"));
        assertEquals(1, rows(chat).size());
    }

    @Test
    public void messagesThatCannotBeDeliveredShowAsFailed() throws Exception {
        // B exists but is offline.
        start(false);
        ChatActivity chat = openChat();
        type(chat, "在吗");
        click(chat.findViewById(R.id.send_btn));
        // The send is stored as failed, with a toast and the failure mark on its row.
        waitUntil("the failure", () -> stored(a, b.uid).get(0).getIssendSucess() == Constants.MSG_FAILD);
        assertEquals("对方不在线,消息发送失败", toast());
        assertEquals(View.VISIBLE, rows(chat).get(0).findViewById(R.id.chatting_status).getVisibility());

        b.online();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network this send is marked failed at once, with no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(chat, "网断了");
        click(chat.findViewById(R.id.send_btn));
        assertEquals(Constants.MSG_FAILD, stored(a, b.uid).get(1).getIssendSucess());
        assertEquals(View.VISIBLE, rows(chat).get(1).findViewById(R.id.chatting_status).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        set(CELL_B, "messOpen", "0");
        // With the network back and B online, B's messOpen of "0" makes the send from a new chat
        // fail with the refusal toast.
        ChatActivity again = openChat();
        type(again, "你好");
        click(again.findViewById(R.id.send_btn));
        waitUntil("the refusal", () -> stored(a, b.uid).size() == 3 && stored(a, b.uid).get(2).getIssendSucess() == Constants.MSG_FAILD);
        assertEquals("对方拒绝接收所有消息", toast());
        // B's queue is still empty, so none of the three sends reached it.
        assertTrue(b.got.isEmpty());
    }

    @Test
    public void theConnectionIsKeptChecked() throws Exception {
        start(false);
        final long before = System.currentTimeMillis();
        // A hundred seconds of looper time let the periodic check run; CHECK_CONN_RES then holds a
        // time no earlier than the test's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        waitUntil("the check answered", () -> prefs().getLong(Constants.CHECK_CONN_RES, 0) >= before);

        // Backdating the last answer by 200 s makes the next check sign A out of the signal
        // server.
        prefs().edit().putLong(Constants.CHECK_CONN_RES, System.currentTimeMillis() - 200000).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertFalse(app().signalService.isLogin());
        waitUntil("A off the signal server", () -> !server().onlineUids().contains("" + a));
        // A further 100 s lets A sign back in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        waitUntil("A signed in again", () -> app().signalService.isLogin() && server().onlineUids().contains("" + a));

        // Opening a chat writes APP_CHECK_TIME afresh.
        prefs().edit().remove(Constants.APP_CHECK_TIME).commit();
        openChat();
        assertTrue(prefs().getLong(Constants.APP_CHECK_TIME, 0) >= before);
    }

    @Test
    public void signingInElsewhereSignsOut() throws Exception {
        start(false);
        // Another client logs in with A's credentials.
        peer("13811110009", "x").service.login(CELL_A, StringUtills.toPassword("pw" + CELL_A));
        // A's app then drops the stored password and starts Login2Activity with flag 2.
        waitUntil("A signed out", () -> !prefs().contains(Constants.USER_PASSWORD));
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("flag", 0));
    }

    @Test
    public void systemNoticesAreListedInSystemMessages() throws Exception {
        // 小明 posts; while he is away, 小红 praises and comments on the post from her app.
        FeedTestBase.user(CELL_A, "小明");
        // mid is the post's id, checked against the target of each notice.
        int mid = FeedTestBase.post(CELL_A, "今天天气好");
        // B signs in to the app itself here, not as a Peer; A is not signed in yet.
        SlidMenuActivity hers = signIn(CELL_B, "小红");
        ListView feed = FeedTestBase.feedList(hers);
        FeedTestBase.top(feed, "今天天气好");
        click(FeedTestBase.row(feed, 0).findViewById(R.id.item_dianzan));
        waitUntil("the praise", () -> "点赞成功".equals(toast()));
        click(FeedTestBase.row(feed, 0).findViewById(R.id.item_comment));
        DynamicDetailActivity detail = next(hers, DynamicDetailActivity.class);
        click(detail.findViewById(R.id.dynamicdetail_pinglunfl));
        CommentActivity comment = next(detail, CommentActivity.class);
        ((TextView) comment.findViewById(R.id.comment_edit)).setText("写得好");
        click(comment.findViewById(R.id.comment_send));
        waitUntil("the comment is sent", comment::isFinishing);

        // A starts only now; the praise and the comment are stored under uid 10000 once they
        // arrive.
        service = startMessageService();
        SlidMenuActivity home = signIn(CELL_A, "小明");
        a = server().user(CELL_A).getIntValue("uid");
        waitUntil("both stored", () -> stored(a, 10000).size() == 2);
        assertEquals("小红：新的评论", notified(notification()));
        ListView records = records(home);
        for (int i = 0; i < records.getAdapter().getCount(); i++) {
            Object r = records.getAdapter().getItem(i);
            // The record for uid 10000 opens the system message list.
            if (r instanceof Recordbean && ((Recordbean) r).getOid() == 10000) {
                records.performItemClick(records.getAdapter().getView(i, null, records), i, i);
            }
        }
        Activity system = next(home, SystemMsgActivity.class);
        ListView notices = (ListView) system.findViewById(R.id.sysmsg_listview);
        List<String> shown = new ArrayList<>();
        for (View v : rows(notices)) {
            shown.add(text(v).trim());
            // Each notice opens the post it refers to.
            click(v);
            waitUntil("the post", () -> shadowOf(system).peekNextStartedActivity() != null);
            assertEquals(mid, ((DynamicBean) shadowOf(system).getNextStartedActivity().getSerializableExtra("dynamic")).getUser_message_id());
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小红：评论 写得好", "小红：赞了我")));
        // The bin icon deletes every stored notice.
        click(system.findViewById(R.id.record_fragment_lajitong_img));
        assertEquals(0, stored(a, 10000).size());
    }
}
