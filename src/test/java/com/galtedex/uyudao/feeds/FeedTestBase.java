/*
 * Drives the feed tests through the app and through server(). UI helpers find the DynamicFragment
 * in the home activity, read its pull-to-refresh list, wait for a post to reach the top, open the
 * post screen and attach freshly written photos by answering the album request with a result, all
 * on Robolectric views and shadows. The HTTP helpers call the API and upload ports of server() as
 * the user of a given cell, with the password server() holds for that cell, so the user must be
 * added there first.
 */
package com.galtedex.uyudao.feeds;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.DeliverActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.fragments.DynamicFragment;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the feed tests do as a user would: on the feed screen, on the post screen, and through the API. */
public abstract class FeedTestBase extends AppTestBase {

    /**
     * Returns the first DynamicFragment the home activity's support manager holds; with none
     * attached the test fails instead of getting null.
     */
    static DynamicFragment fragment(SlidMenuActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                return (DynamicFragment) f;
            }
        }
        throw new AssertionError("no feed");
    }

    static PullToRefreshListView pullList(View screen) {
        return (PullToRefreshListView) screen.findViewById(R.id.dynamic_list);
    }

    public static ListView feedList(SlidMenuActivity home) {
        return pullList(fragment(home).getView()).getRefreshableView();
    }

    public static void top(ListView list, String text) {
        // getCount includes header views, hence the need for more than one; a first row lacking
        // the text view reads as an empty string, so polling goes on instead of throwing.
        waitUntil("\"" + text + "\" first in the feed", () -> list.getCount() > 1 && text.equals(text(row(list, 0), R.id.item_dynamic_text)));
    }

    public static View row(ListView list, int i) {
        // Index 0 is the first data row, past the headers; the adapter builds a fresh view with no
        // recycled one, so it is detached from the screen and fit only for reading.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static String text(View v, int id) {
        TextView t = (TextView) v.findViewById(id);
        // An empty string for a missing view spares callers a null check.
        return t == null ? "" : t.getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : text(t.getView(), R.id.toast_text);
    }

    /** Hands the finished activity's result to the one that started it, as the system would. */
    static void back(Activity finished, Activity to) {
        // Passing the finished activity's own intent as the request lets Robolectric match it to
        // the earlier startActivityForResult call and its request code.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static DeliverActivity openDeliver(SlidMenuActivity home, String text) throws Exception {
        fragment(home).getView().findViewById(R.id.title_right).performClick();
        DeliverActivity deliver = next(home, DeliverActivity.class);
        type(deliver, R.id.deliver_activity_edit_text, text);
        return deliver;
    }

    /** Taps the add cell and a choice of its popup (deliver_album, deliver_video). */
    static void add(DeliverActivity deliver, int choice) {
        RecyclerView photos = (RecyclerView) deliver.findViewById(R.id.deliver_recycler);
        // The last child of the recycler is taken to be the add cell.
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.deliver_activity_upload_img).performClick();
        // The popup is the latest one the application recorded, which is the one the add cell has
        // just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    /** Picks new photo files in the album, handed back as LocalIamgActivity returns them. */
    static void pick(DeliverActivity deliver, String... names) throws Exception {
        add(deliver, R.id.deliver_album);
        ArrayList<String> picked = new ArrayList<>();
        for (String name : names) {
            picked.add(photo(name));
        }
        // The intent the album tap started is taken off the queue and answered with RESULT_OK and
        // the paths under selectedList.
        shadowOf(deliver).receiveResult(shadowOf(deliver).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedList", picked));
    }

    static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 30 RGB image is written as JPEG; a file of the same name is overwritten.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        return f.getAbsolutePath();
    }

    public static void user(String cell, String nick) {
        // The password is pw plus the cell, so cell 13550000001 signs in with pw13550000001.
        server().addUser(cell, "pw" + cell);
        server().updateUser(cell, Map.of("nick", nick, "sex", "f"));
    }

    static String uid(String cell) {
        return server().user(cell).getString("uid");
    }

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A public post of the user, as the app sends it; returns its id. */
    public static int post(String cell, String text, String... files) throws Exception {
        // No files give type 2 and an empty file_path; with files the type is 0 and the paths are
        // joined with |, so a.jpg and b.jpg give a.jpg|b.jpg. The new id is the Additional field
        // of the reply.
        String type = files.length == 0 ? "2" : "0";
        return api(cell, "/api/message/addmessage", "content", b64(text), "file_type", type,
                "file_path", String.join("|", files), "power_value", "2", "is_audit", "1").getIntValue("Additional");
    }

    static JSONObject mine(String cell) throws Exception {
        return api(cell, "/api/message/getmessagelist", "type", "1", "stype", "3");
    }

    /** Puts a file to the OSS stand-in as the user's app would, with a token from URL_OSS. */
    static void put(String cell, String key, String file) throws Exception {
        String token = api(cell, "/api/system/policyoss").getJSONObject("Data").getString("SecurityToken");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().ossPort() + "/" + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("x-oss-security-token", token);
        c.getOutputStream().write(Files.readAllBytes(new File(file).toPath()));
        // getResponseCode completes the upload; any status but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    /** A call to the stand-in API as the user with this cell makes it. */
    static JSONObject api(String cell, String path, String... params) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            // Params are read as name, value pairs and need an even count; only values are
            // URL-encoded, so type, 1, stype, 3 gives ?type=1&stype=3.
            q.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().apiPort() + path + q).openConnection();
        String auth = cell + ":" + server().password(cell);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        // An error status makes getInputStream throw, ending the test with an IOException;
        // otherwise the body is parsed as one JSON object.
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
