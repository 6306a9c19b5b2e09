/*
 * Runs the home screen against server() and HomeApi in Robolectric: the update offer, the banner
 * and tab switching, paging of the user grid, the sex filter and an empty tab, the random call,
 * and the mine tab's do-not-disturb switch and logout. Each test adds users on the server, signs
 * in with a fresh cell, waits on the UI and then checks views, preferences and server data alike.
 * The static helpers also serve ContactTabsTest: newCell keeps cells unique through one counter,
 * and users, nicks and others give the grid's contents and the order it should show. Content
 * published through HomeApi is cleared after each test.
 */
package com.galtedex.uyudao.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.services.UpdateService;
import com.galtedex.uyudao.ui.activity.Login2Activity;
import com.galtedex.uyudao.ui.activity.PhoneGuideActivity;
import com.galtedex.uyudao.ui.activity.RandomCallActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.adapter.UserAdapter;
import com.galtedex.uyudao.ui.fragments.YudaoFragment;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.widget.YDDialog;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshGridView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.HomeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Counter behind newCell; it is never reset, so cells stay unique across tests in the same
     * run.
     */
    private static int next = 0;

    static String newCell() {
        // Increments first, so the first cell is 13550000001; seven zero-padded digits keep it at
        // 11 digits up to a counter of 9999999.
        return String.format("1355%07d", ++next);
    }

    /** A user with a set-up profile, as others see them in the grid. */
    static int addUser(String nick, String sex) {
        String cell = newCell();
        // Every user added here signs in with the password pw; the uid comes from the addUser
        // reply.
        int uid = server().addUser(cell, "pw").getIntValue("uid");
        Map<String, Object> p = new HashMap<>();
        p.put("nick", nick);
        p.put("sex", sex);
        p.put("age", 25);
        server().updateUser(cell, p);
        return uid;
    }

    static SharedPreferences prefs() {
        // The default shared preferences, where the app keeps the signed-in uid and the settings
        // the tests read.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void takeBackServerContent() {
        // Clears content published through HomeApi so versions, resources and banners do not carry
        // into the next test.
        HomeApi.clearContent();
    }

    @Test
    public void homeShowsEachTabABannerAndOffersANewerVersion() throws Exception {
        server();
        String url = System.getProperty("uyudao.api.url") + "/app.apk";
        // The text holds a backslash and an n, not a line break; the dialog is expected to show
        // real line breaks plus a trailing line holding a space.
        HomeApi.publishVersion("9.1", "新的界面\\n更快的通话", url);
        HomeApi.setResource(164, 2);
        HomeApi.addBanner("", "2", "邀请好友");
        SlidMenuActivity home = signIn(newCell(), "小明");

        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof YDDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertNotNull(Screen.text(update.getWindow().getDecorView(), "新的界面\n更快的通话\n "));
        Screen.tap(Screen.text(update.getWindow().getDecorView(), "下载更新"));
        Intent download = null;
        // Scans every service the application started and keeps the last UpdateService intent,
        // whose extras must carry the published url and version.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (UpdateService.class.getName().equals(i.getComponent().getClassName())) {
                download = i;
            }
        }
        assertNotNull("the download did not start", download);
        assertEquals(url, download.getStringExtra("url"));
        assertEquals("9.1", download.getStringExtra("version"));
        // The value 2 given to setResource is expected to arrive as the USER_CHATTYPE preference.
        waitUntil("the chat setting", () -> prefs().getInt(Constants.USER_CHATTYPE, 0) == 2);

        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        View banner = home.findViewById(R.id.banner);
        // The banner's first child is a ViewPager; one page child means the single banner added
        // above is shown.
        waitUntil("the banner", () -> ((ViewPager) ((android.view.ViewGroup) banner).getChildAt(0)).getChildCount() == 1);
        Screen.tap(((ViewPager) ((android.view.ViewGroup) banner).getChildAt(0)).getChildAt(0));
        next(home, PhoneGuideActivity.class);

        Screen.tap(home.findViewById(R.id.tab_find));
        // Pager pages follow the tabs: yudao 0, find 1, message 2, mine 3.
        assertEquals(1, pager.getCurrentItem());
        Screen.tap(home.findViewById(R.id.tab_message));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.friend_content).isShown());
        Screen.tap(home.findViewById(R.id.tab_mine));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("小明", ((TextView) home.findViewById(R.id.mine_t_name)).getText().toString());
        // The mine tab shows ID: followed by the uid saved at sign-in.
        assertEquals("ID:" + prefs().getInt(Constants.USER_UID, 0), ((TextView) home.findViewById(R.id.mine_t_id)).getText().toString());
        Screen.tap(home.findViewById(R.id.tab_yudao));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void noUpdateIsOfferedForTheVersionRunning() throws Exception {
        server();
        HomeApi.publishVersion("1.0", "无", System.getProperty("uyudao.api.url") + "/app.apk");
        addUser("小红", "f");
        SlidMenuActivity home = signIn(newCell(), "小明");
        waitUntil("the user grid", () -> users(home).size() > 0);
        // An extra second of main-looper time lets delayed work show a dialog before the check, so
        // a late update offer would still be caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("an update is offered", d instanceof YDDialog);
        }
    }

    @Test
    public void userGridListsTheOthersAndPagesOnPullUp() throws Exception {
        for (int i = 0; i < 30; i++) {
            // Even i gives f and odd gives m, so 15 users of each sex.
            addUser("网友" + i, i % 2 == 0 ? "f" : "m");
        }
        SlidMenuActivity home = signIn(newCell(), "小明");
        // others is called after sign-in so the signed-in uid is known and left out.
        List<String> expected = others(home, null);
        // A first page holds 24 users, in the order others gives.
        waitUntil("the first page", () -> users(home).size() == 24);
        assertEquals(expected.subList(0, 24), nicks(users(home)));

        PullToRefreshGridView grid = (PullToRefreshGridView) home.findViewById(R.id.pull_refresh_grid);
        GridView inner = grid.getRefreshableView();
        String first = expected.get(0);
        assertNotNull("the first user is not shown", Screen.text(inner, first));
        // Drags from near the bottom to near the top of the grid to pull up; up to 20 tries,
        // stopping once the grid refreshes or the list grows past 24.
        for (int i = 0; i < 20 && users(home).size() == 24 && !grid.isRefreshing(); i++) {
            Screen.drag(grid, inner.getWidth() / 2f, inner.getHeight() - 10, inner.getWidth() / 2f, 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The second page brings at most 48 in all; with only these 30 others held, total is 30.
        final int total = Math.min(48, expected.size());
        waitUntil("the second page", () -> users(home).size() == total);
        assertEquals(expected.subList(0, total), nicks(users(home)));
    }

    @Test
    public void sexFilterAndAnEmptyTab() throws Exception {
        addUser("小红", "f");
        addUser("小刚", "m");
        SlidMenuActivity home = signIn(newCell(), "小明");
        PullToRefreshGridView grid = (PullToRefreshGridView) home.findViewById(R.id.pull_refresh_grid);
        // A choice made while the grid still loads is not taken: the user waits for it.
        Callable<Boolean> loaded = () -> {
            // Each poll first gives the main looper 50 milliseconds, then asks for a filled grid
            // that is not refreshing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return users(home).size() > 0 && !grid.isRefreshing();
        };
        waitUntil("the first pages", loaded);
        Screen.tap(home.findViewById(R.id.head_square));
        waitUntil("the square", loaded);
        Screen.tap(home.findViewById(R.id.head_select));
        PopupWindow pop = null;
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof YudaoFragment) {
                // The filter popup is read from YudaoFragment's private selectPop field; the last
                // matching fragment wins.
                pop = ReflectionHelpers.getField(f, "selectPop");
            }
        }
        Screen.tap(pop.getContentView().findViewById(R.id.pop_girl));
        List<String> girls = others(home, "f");
        // The girls from others in uid order, capped at the 24 of a first page.
        waitUntil("the girls", () -> nicks(users(home)).equals(girls.subList(0, Math.min(24, girls.size()))));
        // Choosing girls stores 2 as SELECT_SEX.
        assertEquals(2, prefs().getInt(Constants.SELECT_SEX, 0));

        Screen.tap(home.findViewById(R.id.head_focus));
        waitUntil("the empty follows tab", () -> users(home).isEmpty());
        assertEquals("暂无用户", Screen.toast());
        // The banner and the tabs stay on an empty tab, and lead back to the users.
        assertTrue(home.findViewById(R.id.banner).isShown());
        assertTrue(home.findViewById(R.id.head_recommand).isShown());
        Screen.tap(home.findViewById(R.id.head_recommand));
        // The sex choice still holds on return to the recommended tab.
        waitUntil("the recommended girls", () -> nicks(users(home)).equals(girls.subList(0, Math.min(24, girls.size()))));
    }

    @Test
    public void randomCallPicksSomeoneToCall() throws Exception {
        addUser("小红", "f");
        SlidMenuActivity home = signIn(newCell(), "小明");
        Screen.tap(home.findViewById(R.id.iv_find_boy));
        // peekNextStartedActivity leaves the intent queued for the next(...) call below.
        waitUntil("the random call", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent call = shadowOf(home).peekNextStartedActivity();
        UserData user = (UserData) call.getSerializableExtra("user");
        JSONObject held = null;
        for (JSONObject p : server().users()) {
            if (p.getIntValue("uid") == user.getUid()) {
                held = p;
            }
        }
        assertNotNull(held);
        assertFalse(held.getString("nick").isEmpty());
        // The user's call cost must equal the server profile's callCost, or 5 when the profile has
        // none.
        assertEquals(held.containsKey("callCost") ? held.getIntValue("callCost") : 5, user.getCallcost());
        assertTrue(call.getBooleanExtra("isCharge", false));
        Activity random = next(home, RandomCallActivity.class);
        assertEquals(held.getString("nick"), ((TextView) random.findViewById(R.id.randomcall_nick)).getText().toString());

        // No user added here is that old, as addUser sets age 25, so the second tap should only
        // toast and start nothing.
        prefs().edit().putInt(Constants.MIN_AGE, 150).apply();
        Screen.tap(home.findViewById(R.id.iv_find_boy));
        waitUntil("the answer", () -> "暂时没有合适的人，请稍后再试".equals(Screen.toast()));
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void mineTabSetsDoNotDisturbAndExitsLogin() throws Exception {
        String cell = newCell();
        SlidMenuActivity home = signIn(cell, "小明");
        Screen.tap(home.findViewById(R.id.tab_mine));
        TextView info = (TextView) home.findViewById(R.id.mine_info);
        assertEquals("你已关闭免打扰模式，别人可以对你发起呼叫", info.getText().toString());
        Screen.tap(home.findViewById(R.id.mine_tglSound));
        // The toggle must reach the server as callOpen 0 and the preference as 0; the default of 1
        // makes a missing key fail.
        waitUntil("do not disturb", () -> "0".equals(server().user(cell).getString("callOpen")));
        waitUntil("the text", () -> info.getText().toString().equals("你已开启免打扰模式，别人将无法对你发起呼叫"));
        assertEquals(0, prefs().getInt(Constants.USER_CALL_OPEN, 1));

        Screen.tap(home.findViewById(R.id.mine_ll_exit));
        Screen.tap(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        next(home, Login2Activity.class);
        assertTrue(home.isFinishing());
        // Logging out removes the saved password.
        assertFalse(prefs().contains(Constants.USER_PASSWORD));
    }

    static List<UserData> users(Activity home) {
        GridView grid = ((PullToRefreshGridView) home.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        // The grid's adapter is a wrapper; the wrapped UserAdapter's list is returned as the
        // adapter holds it.
        return ((UserAdapter) ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter()).getList();
    }

    static List<String> nicks(List<UserData> users) {
        List<String> list = new ArrayList<>();
        for (UserData u : users) {
            list.add(u.getNick());
        }
        return list;
    }

    /** The nicks of the users other than the signed-in one that the stand-in holds, oldest first. */
    static List<String> others(Activity home, String sex) {
        int me = prefs().getInt(Constants.USER_UID, 0);
        List<JSONObject> all = server().users();
        // Ascending uid is the oldest-first order the grid is expected to show.
        Collections.sort(all, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getIntValue("uid") - b.getIntValue("uid");
            }
        });
        List<String> list = new ArrayList<>();
        for (JSONObject p : all) {
            // Skips the signed-in uid and profiles with an empty nick; with a sex given, only
            // matching profiles stay, so f keeps only those with sex f.
            if (p.getIntValue("uid") != me && !p.getString("nick").isEmpty()
                    && (sex == null || sex.equals(p.getString("sex")))) {
                list.add(p.getString("nick"));
            }
        }
        return list;
    }
}
