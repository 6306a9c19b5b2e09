package com.galtedex.uyudao.social;

import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.AddFriendActivity;
import com.galtedex.uyudao.ui.activity.ApplyFriendAcitivty;
import com.galtedex.uyudao.ui.activity.BlackNameActivity;
import com.galtedex.uyudao.ui.activity.FocusActivity;
import com.galtedex.uyudao.ui.activity.SearchUserActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.HomeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends SocialTestBase {

    @Test
    public void aFindsBSendsARequestBAcceptsAndBothSeeTheFriend() throws Exception {
        // B exists only on the server; A signs in on the device and reaches B's page through the
        // search screen.
        int b = user("13900110002", "红豆");
        SlidMenuActivity home = signIn("13900110001", "明月");
        int a = uid("13900110001");
        YudaoDetailsActivity profile = openProfile(home, "红豆");
        profile.findViewById(R.id.yudao_detail_addfriend).performClick();
        ApplyFriendAcitivty apply = next(profile, ApplyFriendAcitivty.class);
        // The greeting comes prefilled as 我是 plus the sender's nick. Appending text checks that B
        // later sees the edited greeting and not the default one.
        assertEquals("我是明月", text(apply, R.id.zhaohu_tv));
        ((TextView) apply.findViewById(R.id.zhaohu_tv)).append("，交个朋友");
        apply.findViewById(R.id.add_tv).performClick();
        // The apply screen finishes itself once the request has gone out, so isFinishing marks
        // that the send completed.
        waitUntil("the request sent", apply::isFinishing);
        assertEquals("申请已发送", toast());
        // A third user C asks B with status 1 straight through the API, so B has two pending
        // requests: one sent from the device and one from outside.
        int c = user("13900110003", "灰鸽");
        Map<String, Object> ask = new HashMap<>();
        ask.put("uid", c);
        ask.put("oid", b);
        ask.put("status", 1);
        ask.put("description", "我是灰鸽");
        post("13900110003", "/api/users/applyfriend", ask);

        SlidMenuActivity bHome = signInAgain("13900110002");
        ListView records = messageTab(bHome, false);
        // The 好友申请 row in B's records carries the pending count, here 2 for A's and C's requests.
        waitUntil("B sees both requests", () -> texts(records).contains("好友申请")
                && texts(row(records, "好友申请")).contains("2"));
        clickRow(records, "好友申请");
        AddFriendActivity requests = next(bHome, AddFriendActivity.class);
        ListView rows = (ListView) requests.findViewById(R.id.all_listview);
        waitUntil("the requests listed", () -> texts(rows).containsAll(Arrays.asList("明月", "我是明月，交个朋友", "我是灰鸽")));
        // C is ignored before A is accepted, so each action is seen to remove only its own row.
        // The list is empty only after both.
        row(rows, "灰鸽").findViewById(R.id.add_friend_ignore).performClick();
        waitUntil("C's request ignored", () -> !texts(rows).contains("灰鸽"));
        assertEquals("已忽略", toast());
        row(rows, "明月").findViewById(R.id.add_friend_agree).performClick();
        waitUntil("the request accepted", () -> rows.getAdapter().getCount() == 0);
        assertEquals("添加好友成功", toast());
        // Acceptance is also checked on the server: B's friend list holds exactly A's uid.
        assertEquals(java.util.Collections.singletonList(a), HomeApi.friends(b));

        ListView bFriends = messageTab(bHome, true);
        waitUntil("B's friends show A", () -> texts(bFriends).contains("明月"));

        SlidMenuActivity aHome = signInAgain("13900110001");
        ListView aFriends = messageTab(aHome, true);
        waitUntil("A's friends show B", () -> texts(aFriends).contains("红豆"));
    }

    @Test
    public void anEmptySearchIsRefusedAndResultsComePageByPage() throws Exception {
        // Cells run from 13900120101 to 13900120121, nicks from 书页1 to 书页21. That is one more than
        // the first page of 20, so the second page holds a single row.
        for (int i = 1; i <= 21; i++) {
            user(String.format("139001201%02d", i), "书页" + i);
        }
        SlidMenuActivity home = signIn("13900120000", "读者");
        home.findViewById(R.id.iv_find_user).performClick();
        SearchUserActivity search = next(home, SearchUserActivity.class);
        TextView field = (TextView) search.findViewById(R.id.search_bar);
        Button button = (Button) search.findViewById(R.id.search_btn);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.nick_user_list)).getRefreshableView();
        // Whitespace-only input counts as empty and is refused with a toast, without a search
        // being run.
        field.setText("   ");
        button.performClick();
        assertEquals("搜索条件不能为空", toast());
        // Lets the refusal settle before the next tap is made.
        idle();

        field.setText("书页");
        button.performClick();
        waitUntil("the first page", () -> list.getAdapter().getCount() == 20);
        // A null argument stands in for the pull-up gesture. The first call loads the last row (20
        // → 21); the second finds nothing more, toasts 没有更多了 and leaves the count at 21.
        search.onPullUpToRefresh(null);
        waitUntil("the second page", () -> list.getAdapter().getCount() == 21);
        search.onPullUpToRefresh(null);
        waitUntil("the end of the list", () -> "没有更多了".equals(toast()));
        assertEquals(21, list.getAdapter().getCount());

        // 书页2 matches 书页2, 书页20 and 书页21, hence 3 rows. The new search replaces the paged list
        // rather than adding to it.
        field.setText("书页2");
        button.performClick();
        waitUntil("a new search", () -> list.getAdapter().getCount() == 3);
        field.setText("无此人");
        button.performClick();
        waitUntil("nothing found", () -> "没有找到相关用户".equals(toast()));
        assertEquals(0, list.getAdapter().getCount());

        // Once the field is empty, the button turns into 取消 and a tap closes the search screen.
        field.setText("");
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertTrue(search.isFinishing());
        idle();
    }

    @Test
    public void aFollowsBAndBothSeeItInTheirLists() throws Exception {
        user("13900130002", "兰草");
        SlidMenuActivity home = signIn("13900130001", "刚石");
        YudaoDetailsActivity profile = openProfile(home, "兰草");
        profile.findViewById(R.id.yudao_care).performClick();
        waitUntil("followed", () -> "关注成功".equals(toast()));
        // Closing the profile brings home back to the front, and the follows screen is then
        // started from home's mine tab.
        profile.finish();
        mineTab(home, R.id.mine_t_careds_but).performClick();
        FocusActivity follows = next(home, FocusActivity.class);
        assertEquals("我关注的", text(follows, R.id.yudao_black_title_text));
        ListView list = (ListView) follows.findViewById(R.id.listview);
        waitUntil("B in A's follows", () -> texts(list).contains("兰草"));
        // The follow count is also stored locally under USER_CAREDS. The -1 default tells a
        // missing value apart from 0.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt(Constants.USER_CAREDS, -1));

        SlidMenuActivity bHome = signInAgain("13900130002");
        // B's mine_t_cares_but opens the same FocusActivity, titled 关注我的 (who follows me) instead
        // of 我关注的.
        mineTab(bHome, R.id.mine_t_cares_but).performClick();
        FocusActivity followers = next(bHome, FocusActivity.class);
        assertEquals("关注我的", text(followers, R.id.yudao_black_title_text));
        ListView list2 = (ListView) followers.findViewById(R.id.listview);
        waitUntil("A in B's followers", () -> texts(list2).contains("刚石"));
    }

    @Test
    public void aBlocksBAndTakesBOffTheBlacklistAgain() throws Exception {
        user("13900140002", "紫藤");
        user("13900140003", "橙子");
        SlidMenuActivity home = signIn("13900140001", "黑猫");
        // Both users are blocked the same way: the title-right icon of the profile opens a popup
        // whose lahei item blocks that user.
        for (String nick : new String[]{"紫藤", "橙子"}) {
            YudaoDetailsActivity profile = openProfile(home, nick);
            profile.findViewById(R.id.title_right_img).performClick();
            // The latest popup window is the menu just opened by the title-right icon.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            pop.getContentView().findViewById(R.id.lahei_lahei).performClick();
            waitUntil("blocked", () -> "添加黑名单成功".equals(toast()));
            profile.finish();
        }
        // The blacklist button sits on the message tab, so that tab is opened first; the records
        // list it returns is not needed.
        messageTab(home, false);
        home.findViewById(R.id.black_name_list_btn).performClick();
        BlackNameActivity blacklist = next(home, BlackNameActivity.class);
        ListView list = (ListView) blacklist.findViewById(R.id.black_listview);
        waitUntil("the blacklist", () -> texts(list).contains("紫藤") && texts(list).contains("橙子"));

        // Removing the users one at a time checks that the list drops one row per removal.
        // Emptying it ends with the 暂无数据 toast instead of 已移出黑名单.
        removeRow(list, "紫藤");
        waitUntil("B taken off", () -> !texts(list).contains("紫藤"));
        assertEquals("已移出黑名单", toast());
        assertTrue(texts(list).contains("橙子"));
        removeRow(list, "橙子");
        waitUntil("the last one taken off", () -> !texts(list).contains("橙子"));
        assertEquals("暂无数据", toast());
    }

    /** Taps 移除 in the swipe menu of the row showing nick. */
    private static void removeRow(ListView list, String nick) {
        // Only the list's attached children are searched, so the row has to be on screen. Every
        // such row that shows nick gets its 移除 tapped, not just the first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(nick)) {
                clickText(list.getChildAt(i), "移除");
            }
        }
    }

    /**
     * Depth-first walk that taps each TextView whose text equals text exactly. Visibility is not
     * checked, so buttons of a closed swipe menu are reached too.
     */
    private static void clickText(android.view.View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
