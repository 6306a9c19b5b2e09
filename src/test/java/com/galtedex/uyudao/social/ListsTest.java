package com.galtedex.uyudao.social;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.MyDetailActivity;
import com.galtedex.uyudao.ui.activity.RankActivity;
import com.galtedex.uyudao.ui.activity.ShareActivity;
import com.galtedex.uyudao.ui.activity.ShareListActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.SuperActivity;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SocialApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ListsTest extends SocialTestBase {

    /**
     * Milliseconds in one day, used to back-date coin logs.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** The names page shows (0 关注榜, 1 土豪榜, 2 魅力榜), of the users named, in order. */
    private static List<String> ranked(ViewPager pager, int page, String... of) {
        // Takes the pager's child at index page. It keeps, in list order, only the texts equal to
        // one of the given nicks, so other users and labels in the rows drop out.
        ListView list = (ListView) pager.getChildAt(page).findViewById(R.id.ranklist_viewpager_list);
        List<String> names = new ArrayList<>();
        for (String text : texts(list)) {
            if (Arrays.asList(of).contains(text)) {
                names.add(text);
            }
        }
        return names;
    }

    @Test
    public void rankListsSwitchBetweenDayWeekAndTotal() throws Exception {
        long now = System.currentTimeMillis();
        // 日星 earns 50 now, and 周星 earns 80 three days back. 总星 earns 200 twenty days back and
        // recharges 60 two days back.
        SocialApi.logCoins(server(), user("13900150002", "日星"), "income", 50, now);
        SocialApi.logCoins(server(), user("13900150003", "周星"), "income", 80, now - 3 * DAY);
        int total = user("13900150004", "总星");
        SocialApi.logCoins(server(), total, "income", 200, now - 20 * DAY);
        SocialApi.logCoins(server(), total, "recharge", 60, now - 2 * DAY);
        SlidMenuActivity home = signIn("13900150001", "看榜");
        home.findViewById(R.id.iv_find_rank).performClick();
        RankActivity rank = next(home, RankActivity.class);
        ViewPager pager = (ViewPager) rank.findViewById(R.id.viewpager);
        String[] stars = {"日星", "周星", "总星"};

        // Day tab, the default: the charm page (2) has only 日星, and the rich page (1) is empty
        // because 总星's recharge is two days old.
        waitUntil("the day's list", () -> ranked(pager, 2, stars).equals(Arrays.asList("日星")));
        assertTrue(ranked(pager, 1, stars).isEmpty());
        rank.findViewById(R.id.rank_week).performClick();
        // Week tab: 周星 (80) comes before 日星 (50), and the two-day-old recharge of 60 puts 总星 on
        // page 1. The 200 income is twenty days old and stays out.
        waitUntil("the week's list", () -> ranked(pager, 2, stars).equals(Arrays.asList("周星", "日星")));
        assertEquals(Arrays.asList("总星"), ranked(pager, 1, stars));
        rank.findViewById(R.id.rank_totle).performClick();
        // Total tab: 200 > 80 > 50 gives 总星, 周星, 日星.
        waitUntil("the total list", () -> ranked(pager, 2, stars).equals(Arrays.asList("总星", "周星", "日星")));
        List<String> charm = texts(pager.getChildAt(2));
        assertTrue(charm.containsAll(Arrays.asList("提现遇豆：", "200", "80", "50")));
        assertTrue(texts(pager.getChildAt(1)).containsAll(Arrays.asList("充值遇豆：", "60")));

        // Going back to the day tab restores the first list, so the lists follow the tab rather
        // than building up.
        rank.findViewById(R.id.rank_day).performClick();
        waitUntil("the day's list again", () -> ranked(pager, 2, stars).equals(Arrays.asList("日星")));
    }

    @Test
    public void labelsArePickedUpToThreeAndSaved() throws Exception {
        SlidMenuActivity home = signIn("13900160001", "标签");
        mineTab(home, R.id.title_but).performClick();
        MyDetailActivity detail = next(home, MyDetailActivity.class);
        detail.findViewById(R.id.changedata_ll_label).performClick();
        SuperActivity labels = next(detail, SuperActivity.class);
        GridView offered = (GridView) labels.findViewById(R.id.super_list);
        GridView picked = (GridView) labels.findViewById(R.id.super_grid);
        // The offered grid holds six labels before any is picked.
        waitUntil("the labels offered", () -> texts(offered).size() == 6);

        // The fourth pick, 电影迷, is refused with a toast. idle runs between taps so each tap is
        // handled before the next.
        for (String name : new String[]{"爱旅行", "爱运动", "美食家", "电影迷"}) {
            cell(offered, name).performClick();
            idle();
        }
        assertEquals("最多选择3种，如需更改请先删除", toast());
        assertEquals(Arrays.asList("爱旅行", "爱运动", "美食家"), texts(picked));
        // Tapping the text of a picked cell removes it. That frees a slot, and 电影迷 is then added
        // at the end of the picked grid.
        cell(picked, "爱旅行").findViewById(R.id.super_item_text).performClick();
        idle();
        cell(offered, "电影迷").performClick();
        idle();
        assertEquals(Arrays.asList("爱运动", "美食家", "电影迷"), texts(picked));

        // titile_edite saves and closes the screen. The server's labels array then holds the three
        // in picked order, with 电影迷 third.
        labels.findViewById(R.id.titile_edite).performClick();
        waitUntil("the labels saved", labels::isFinishing);
        JSONArray saved = server().user("13900160001").getJSONArray("labels");
        assertEquals(3, saved.size());
        assertEquals("电影迷", saved.getJSONObject(2).getString("name"));
    }

    @Test
    public void anInviteCodeIsTakenOnceAndRewardsTheInviter() throws Exception {
        user("13900170002", "邀请人");
        // The inviter's code is read from the server so the test does not depend on how codes are
        // made.
        String code = server().user("13900170002").getString("sharecode");
        SlidMenuActivity home = signIn("13900170001", "新人");
        ShareActivity share = openShare(home);
        assertEquals(server().user("13900170001").getString("sharecode"), text(share, R.id.share_minecode));
        assertEquals("未填写邀请码", text(share, R.id.share_issq));
        TextView field = (TextView) share.findViewById(R.id.share_code);
        // Two refusals in turn: the user's own code, and a code no user has. Each waits for its
        // own toast.
        for (String[] refused : new String[][]{{text(share, R.id.share_minecode), "不能填写自己的邀请码"},
                {"YD1", "邀请码不存在"}}) {
            field.setText(refused[0]);
            share.findViewById(R.id.share_tijiao).performClick();
            waitUntil(refused[1], () -> refused[1].equals(toast()));
        }
        field.setText(code);
        share.findViewById(R.id.share_tijiao).performClick();
        // After a good code, the status text changes and the submit button is disabled. The server
        // credits the inviter with 10 coins.
        waitUntil("the code taken", () -> "已填写邀请码".equals(text(share, R.id.share_issq)));
        assertFalse(share.findViewById(R.id.share_tijiao).isEnabled());
        assertEquals(10, server().user("13900170002").getIntValue("coin"));

        // The inviter's side: title_right opens the reward records, where the 10-coin reward is
        // listed.
        ShareActivity inviters = openShare(signInAgain("13900170002"));
        inviters.findViewById(R.id.title_right).performClick();
        ShareListActivity records = next(inviters, ShareListActivity.class);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.bill_list_view)).getRefreshableView();
        waitUntil("the reward listed", () -> texts(list).containsAll(Arrays.asList("邀请新人注册", "10遇豆")));
    }

    /** Opens the invite screen as FindFragment's 邀请 does (no home tab holds FindFragment). */
    private static ShareActivity openShare(SlidMenuActivity home) {
        // Builds the activity from an intent based on home; setup takes it through create, start
        // and resume.
        return Robolectric.buildActivity(ShareActivity.class, new Intent(home, ShareActivity.class)).setup().get();
    }

    private static View cell(ViewGroup grid, String text) {
        // Returns the first child whose texts contain text, and fails the test if no child does.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(text)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell shows " + text);
    }
}
