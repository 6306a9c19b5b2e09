package com.galtedex.uyudao.social;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.MainActivity;
import com.galtedex.uyudao.ui.activity.SearchUserActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

abstract class SocialTestBase extends AppTestBase {

    @After
    public void stop() {
        stopServices();
    }

    /** An account with a set-up profile that has not signed in on this device. */
    static int user(String cell, String nick) {
        // The password is "pw" followed by the cell. The profile then gets nick, age 22 and a
        // birthday, and the new uid is returned.
        int uid = server().addUser(cell, "pw" + cell).getIntValue("uid");
        Map<String, Object> p = new HashMap<>();
        p.put("nick", nick);
        p.put("age", 22);
        p.put("bday", "2004-04-04");
        server().updateUser(cell, p);
        return uid;
    }

    static int uid(String cell) {
        return server().user(cell).getIntValue("uid");
    }

    /** The device signs in as cell, as after an earlier sign-in there, with its message service. */
    static SlidMenuActivity signInAgain(String cell) throws Exception {
        // The old account's services are stopped and a fresh message service is started before the
        // new account's sign-in state is written.
        stopServices();
        startMessageService();
        // Writes what an earlier sign-in leaves behind: not the first run, plus this account's
        // uid, cell and server-side password. MainActivity then signs in with these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Constants.IS_FIRST_RUNING, false)
                .putInt(Constants.USER_UID, uid(cell))
                .putString(Constants.USER_ACCOUNT, cell)
                .putString(Constants.USER_PASSWORD, server().password(cell))
                .commit();
        allowPermissions();
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the main looper's clock on by three seconds so MainActivity's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Waits until MainActivity has started its next screen, which next then takes as the home
        // screen.
        waitUntil("the home screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, SlidMenuActivity.class);
    }

    /** Finds the user by nick from the home screen's search and opens their page. */
    static YudaoDetailsActivity openProfile(SlidMenuActivity home, String nick) throws Exception {
        home.findViewById(R.id.iv_find_user).performClick();
        SearchUserActivity search = next(home, SearchUserActivity.class);
        ((TextView) search.findViewById(R.id.search_bar)).setText(nick);
        search.findViewById(R.id.search_btn).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.nick_user_list)).getRefreshableView();
        waitUntil("the search result", () -> texts(list).contains(nick));
        clickRow(list, nick);
        YudaoDetailsActivity profile = next(search, YudaoDetailsActivity.class);
        // The profile counts as loaded once the latest dialog, its loading dialog, is no longer
        // showing.
        waitUntil("the profile", () -> !ShadowDialog.getLatestDialog().isShowing());
        return profile;
    }

    /** Opens the mine tab and returns its view id. */
    static View mineTab(SlidMenuActivity home, int id) {
        home.findViewById(R.id.tab_mine).performClick();
        // Waits until a view with id is found in home's view tree after the tab switch, then
        // returns that view.
        waitUntil("the mine tab", () -> home.findViewById(id) != null);
        return home.findViewById(id);
    }

    /** Opens the message tab, then its friends list (friends true) or its records. */
    static ListView messageTab(SlidMenuActivity home, boolean friends) {
        home.findViewById(R.id.tab_message).performClick();
        waitUntil("the message tab", () -> home.findViewById(R.id.black_name_list_btn) != null);
        View tab = home.findViewById(R.id.black_name_list_btn);
        // Climbs from the blacklist button, parent by parent, to the first ancestor holding
        // friend_content. That ancestor is the tab's root, whose sub-tabs are then tapped.
        while (tab.findViewById(R.id.friend_content) == null) {
            tab = (View) tab.getParent();
        }
        tab.findViewById(friends ? R.id.ll_friend : R.id.ll_message).performClick();
        final View contact = tab;
        // The friends list and the records list have different ids, so the id waited on follows
        // the same flag.
        waitUntil("the list", () -> contact.findViewById(friends ? R.id.friends_display : R.id.listview) != null);
        return (ListView) contact.findViewById(friends ? R.id.friends_display : R.id.listview);
    }

    /** Lets the screen handle what is posted (a tap is taken again only after this). */
    static void idle() {
        // The condition holds at once, so the wait ends after waitUntil's first pass.
        waitUntil("the screen", () -> true);
    }

    static String toast() {
        // Reads the toast's custom text view. It returns null before any toast is shown; callers
        // compare with a literal's equals, so null simply fails the check.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts shown in v and the views inside it. */
    static List<String> texts(View v) {
        List<String> list = new ArrayList<>();
        // An invisible view hides its whole subtree. Otherwise texts come depth-first, a view's
        // own text before those of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return list;
        }
        if (v instanceof TextView) {
            list.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return list;
    }

    /** The row of list that shows text. */
    static View row(ListView list, String text) {
        // Only attached children are searched, so a row that has scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row of list that shows text. */
    static void clickRow(ListView list, String text) {
        View row = row(list, text);
        // The position comes from the list itself and matches the adapter. performItemClick then
        // fires the list's item listener as a tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** What cell's own phone asks: params posted as JSON to the API path, as the app posts them. */
    static void post(String cell, String path, Map<String, Object> params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StandInServer.PROP_API) + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Basic authentication with "cell:password" in UTF-8 and Base64, using the password the
        // server holds for that cell.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                (cell + ":" + server().password(cell)).getBytes(StandardCharsets.UTF_8)));
        c.getOutputStream().write(JSON.toJSONString(params).getBytes(StandardCharsets.UTF_8));
        // The call fails the test unless the JSON answer has IsError 0.
        assertEquals(0, JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getIntValue("IsError"));
    }
}
