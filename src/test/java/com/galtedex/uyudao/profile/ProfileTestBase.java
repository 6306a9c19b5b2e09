/*
 * Shared steps for the profile tests, built on AppTestBase: reading the app's toasts, which have
 * their own view with a toast_text field; clicking and waiting for the toast that answers;
 * searching view trees; and reaching the latest popup. Further steps open the user's own detail
 * screen, pass activity results back, lay out RecyclerView cells so their views exist, and add an
 * album photo through a faked picker result. All of them are static and work through the
 * Robolectric shadows of the application, the activities and the main looper.
 */
package com.galtedex.uyudao.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.MyDetailActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the profile tests share. */
abstract class ProfileTestBase extends AppTestBase {

    /** The app's latest toast (its own view), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Clicks v and waits for the toast that answers it. */
    static String clickForToast(View v) {
        // Earlier toasts are cleared so that an older one is not read as the answer to this click.
        ShadowToast.reset();
        v.performClick();
        waitUntil("a toast", () -> toast() != null);
        return toast();
    }

    /**
     * The search is depth-first with the parent before its children, and hidden views are
     * included.
     */
    static List<View> find(View v, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(v)) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) v).getChildAt(i), match));
        }
        return found;
    }

    static View withText(View root, String text) {
        // Returns the first match in that order. If nothing matches, get(0) throws
        // IndexOutOfBoundsException.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).get(0);
    }

    /**
     * The text is set directly, with no key events. Checks run only when the target screen's
     * buttons are clicked.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static PopupWindow popup() {
        // Each call reads the latest popup again, so after a new popup opens it returns the new
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static MyDetailActivity myDetail(SlidMenuActivity home) throws Exception {
        // The mine tab is opened before its head image is tapped. The tap starts the detail
        // screen, which next() then fetches.
        home.findViewById(R.id.tab_mine).performClick();
        home.findViewById(R.id.mine_i_head).performClick();
        MyDetailActivity my = next(home, MyDetailActivity.class);
        waitUntil("the screen", () -> true);
        return my;
    }

    /** Hands done's result to from, as the system does when done finishes. */
    static void returnResult(Activity from, Activity done) {
        // The finished activity's own intent is used as the request, and its result code and data
        // are read from its shadow.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        waitUntil("the result", () -> true);
    }

    static View cell(RecyclerView list, int position) {
        // Cells only get view holders once the list is measured and laid out. A position outside
        // the 2000 by 200 area has no holder, and then itemView throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A picture chosen in the picker for the album's add cell; returns its object key once in. */
    static String addPhoto(MyDetailActivity my, int color) throws Exception {
        RecyclerView album = (RecyclerView) my.findViewById(R.id.deliver_activity_gallery);
        // The count includes the add cell, which is the last cell at count - 1.
        int count = album.getAdapter().getItemCount();
        // The server's object keys are noted before the upload so the new key can be found by
        // difference.
        List<String> before = server().objectKeys();
        waitUntil("the screen", () -> true);
        cell(album, count - 1).findViewById(R.id.deliver_activity_upload_img).performClick();
        popup().getContentView().findViewById(R.id.changdata_album).performClick();
        // The picker's intent is taken from the activity, so the result below can be delivered
        // against it.
        Intent pick = shadowOf(my).getNextStartedActivity();
        File f = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        // A 60 by 40 bitmap filled with the given color is written to a temporary file as a JPEG
        // at quality 90.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(f.getAbsolutePath()));
        // The picker's answer is faked: RESULT_OK with the file path in the "selectedList" extra.
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedList", chosen));
        waitUntil("the photo in the album", () -> album.getAdapter().getItemCount() == count + 1);
        assertEquals("上传成功！", toast());
        // Exactly one key must be new after the upload, and that key is returned.
        List<String> added = new ArrayList<>(server().objectKeys());
        added.removeAll(before);
        assertEquals(1, added.size());
        return added.get(0);
    }

    static String prefs(String key) {
        // Returns null when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }
}
