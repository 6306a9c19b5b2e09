/*
 * Tests what a signed-in user sees and can do on another user's detail page: the profile fields,
 * following, friend remarks and deletion, the menu items, and appraising a call. Each test first
 * sets up accounts on server() with user(), signs in through the home screen, and reaches the page
 * with page(). page() taps the home grid's newest-users header and then the row with the nickname.
 * Results are checked on screen, mostly through the toast a click raises, and in the server's
 * account data or the app's default preferences.
 */
package com.galtedex.uyudao.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.ui.activity.AppraiseActivity;
import com.galtedex.uyudao.ui.activity.CallActivity;
import com.galtedex.uyudao.ui.activity.ImpressActivity;
import com.galtedex.uyudao.ui.activity.MyDetailActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.UpdateRemarkActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.HomeApi;
import standin.ProfileApi;
import standin.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherProfileTest extends ProfileTestBase {

    @Test
    public void anotherUserOpensTheEditedPageFromTheUserGrid() throws Exception {
        // The owner signs in first so that addPhoto runs on the owner's own detail screen; the
        // viewer signs in afterwards.
        SlidMenuActivity home = signIn("13920000001", "小红");
        MyDetailActivity my = myDetail(home);
        String photo = addPhoto(my, 0xffcc3366);
        // Fields come as name/value pairs. The page texts asserted below follow from them; for
        // example, callCost 8 shows as the voice rate of 8 per minute.
        user("13920000001", "sign", "爱唱歌", "city", "210200", "sex", "f", "age", 25, "nofriendOpen", 1, "callCost", 8);
        user("13920000009", "nick", "送礼人", "coin", 100);
        // The gift count of 3 that the page shows below comes from this call.
        assertTrue(WalletApi.of(server()).giveGift(uid("13920000009"), uid("13920000001"), 1, 3));

        YudaoDetailsActivity page = page(signIn("13920000002", "小蓝"), "小红");
        assertEquals("小红", text(page, R.id.yudao_name));
        // assertEquals compares the whole string, so the double spaces between parts and the
        // trailing spaces must match exactly.
        assertEquals("女  25  大连市  ", text(page, R.id.yudao_city));
        assertEquals("爱唱歌", text(page, R.id.yudao_details_sign));
        assertEquals("全部", text(page, R.id.yudao_call_voiceopen));
        assertEquals("strangers may only make voice calls", "仅好友", text(page, R.id.yudao_call_videoopen));
        assertEquals("语音 8遇豆/分钟；视频 5遇豆/分钟", text(page, R.id.yudao_call_much));
        assertEquals("收到礼物（3）", text(page, R.id.yudao_details_giftsnum));
        assertEquals(1, ((GridView) page.findViewById(R.id.yudao_details_grid)).getAdapter().getCount());
        RecyclerView album = (RecyclerView) page.findViewById(R.id.yudao_activity_gallery);
        // The viewer's album holds only the owner's one photo. On the owner's own screen the count
        // is photos plus the add cell, so one photo there would count 2.
        waitUntil("the album, without an add cell", () -> album.getAdapter().getItemCount() == 1);
        // The photo added first became the owner's head, so the page shows the same key the server
        // holds.
        assertEquals(photo, server().user("13920000001").getString("head"));
    }

    @Test
    public void followAndUnfollowFromThePage() throws Exception {
        user("13920000011", "nick", "阿花");
        SlidMenuActivity home = signIn("13920000012", "阿草");
        YudaoDetailsActivity page = page(home, "阿花");
        // The following counts are checked both in the followed user's server data and in the
        // viewer's preferences. prefsInt returns -1 when the key is absent, so 1 proves the value
        // was written.
        assertEquals("关注成功", clickForToast(page.findViewById(R.id.yudao_care)));
        assertEquals("已关注", text(page, R.id.yudao_care));
        assertEquals(1, server().user("13920000011").getIntValue("cares"));
        assertEquals(1, prefsInt(Constants.USER_CAREDS));

        // The page is finished and reopened so that the followed state must come from a fresh
        // load, not from the old page's views.
        page.finish();
        YudaoDetailsActivity again = page(home, "阿花");
        assertEquals("已关注", text(again, R.id.yudao_care));
        // After one follow, the follower count shows 1.
        assertEquals("1", text(again, R.id.yudao_fame));
        assertEquals("已取消关注", clickForToast(again.findViewById(R.id.yudao_care)));
        assertEquals("关注", text(again, R.id.yudao_care));
        assertEquals(0, server().user("13920000011").getIntValue("cares"));
    }

    @Test
    public void aFriendGetsARemarkFromTheFriendsListAndIsDeletedFromThePage() throws Exception {
        user("13920000021", "nick", "阿月");
        int a = uid("13920000021");
        SlidMenuActivity home = signIn("13920000022", "阿星");
        int b = uid("13920000022");
        // The friendship is made directly through HomeApi, without the request flow, so the
        // friends list has a row to start from.
        HomeApi.befriend(b, a);
        home.findViewById(R.id.tab_message).performClick();
        waitUntil("the tab", () -> true);
        home.findViewById(R.id.ll_friend).performClick();
        // The list counts its header views as adapter items, so a count greater than the header
        // count means at least one friend row is there.
        waitUntil("the friends", () -> home.findViewById(R.id.friends_display) != null
                && ((ListView) home.findViewById(R.id.friends_display)).getAdapter().getCount()
                > ((ListView) home.findViewById(R.id.friends_display)).getHeaderViewsCount());
        ListView friends = (ListView) home.findViewById(R.id.friends_display);
        // The first friend row is built through the adapter just past the headers, and its text
        // "备注" is clicked.
        withText(friends.getAdapter().getView(friends.getHeaderViewsCount(), null, friends), "备注").performClick();
        UpdateRemarkActivity remark = next(home, UpdateRemarkActivity.class);
        // With no remark yet, the edit field is filled with the friend's nickname.
        assertEquals("no remark yet: the nickname is offered", "阿月", text(remark, R.id.remark_edit));
        // An empty remark is refused with a toast before a real one is entered.
        type(remark, R.id.remark_edit, "");
        assertEquals("请输出备注信息", clickForToast(remark.findViewById(R.id.remark_sure_btn)));
        type(remark, R.id.remark_edit, "月亮");
        assertEquals("备注成功", clickForToast(remark.findViewById(R.id.remark_sure_btn)));
        assertEquals("月亮", ProfileApi.remarkOf(b, a));

        YudaoDetailsActivity page = page(home, "阿月");
        // Because the two are friends, the add-friend button reads as delete.
        assertEquals("删除好友", text(page, R.id.yudao_detail_addfriend_text));
        page.findViewById(R.id.yudao_detail_addfriend).performClick();
        // The delete asks for confirmation in a dialog. Its confirm button is found by its text in
        // the latest dialog's decor view.
        assertEquals("删除成功", clickForToast(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")));
        assertTrue(HomeApi.friends(b).isEmpty());
        assertEquals("加好友", text(page, R.id.yudao_detail_addfriend_text));
    }

    @Test
    public void theMenuSetsDoNotDisturbReportsAndBlocks() throws Exception {
        user("13920000031", "nick", "阿雪");
        int a = uid("13920000031");
        YudaoDetailsActivity page = page(signIn("13920000032", "阿雨"), "阿雪");
        int b = uid("13920000032");
        // menuItem reopens the menu and checks the label each time. The label flips between
        // refusing and accepting this user's calls, so the second label check also proves the
        // first toggle took effect.
        assertEquals("设置成功", clickForToast(menuItem(page, R.id.lahei_refuse, "不接听此人电话")));
        assertTrue(ProfileApi.refuses(b, a));
        assertEquals("设置成功", clickForToast(menuItem(page, R.id.lahei_refuse, "接听此人电话")));
        assertFalse(ProfileApi.refuses(b, a));

        // The report item opens a second popup, and popup() then returns that one.
        menuItem(page, R.id.lahei_jubao, "举报").performClick();
        assertEquals("举报成功", clickForToast(popup().getContentView().findViewById(R.id.jubao_2)));
        com.alibaba.fastjson.JSONObject report = HomeApi.reports().get(HomeApi.reports().size() - 1);
        // The newest report must name the reported user's uid with type 8.
        assertEquals(a + ":8", report.getString("oid") + ":" + report.getString("type"));

        // Once the user is blocked, following is refused with the blacklist toast.
        assertEquals("添加黑名单成功", clickForToast(menuItem(page, R.id.lahei_lahei, "拉黑")));
        assertEquals("a blocked user cannot be followed", "你们之间有人在黑名单中",
                clickForToast(page.findViewById(R.id.yudao_care)));
    }

    @Test
    public void anAppraisalAfterACallShowsOnTheAppraisalScreens() throws Exception {
        user("13920000051", "nick", "阿山");
        startMessageService();
        SlidMenuActivity home = signIn("13920000052", "阿水");
        // The caller gets 100 coins after sign-in, before the call is started.
        user("13920000052", "coin", 100);
        BaseApplicasion app = (BaseApplicasion) RuntimeEnvironment.getApplication();
        // The call button is pressed only after the app's signal service exists and reports being
        // logged in.
        waitUntil("signed in to the signal server", () -> app.signalService != null && app.signalService.isLogin());
        YudaoDetailsActivity page = page(home, "阿山");
        page.findViewById(R.id.yudao_detail_layout_btn5).performClick();
        // A one-element array lets the lambda store the intent it finds, because captured locals
        // must be effectively final.
        Intent[] call = new Intent[1];
        waitUntil("the call screen", () -> {
            // Each check moves the main looper on by 100 ms so that delayed work toward the call
            // can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent i = shadowOf(page).getNextStartedActivity();
            // getNextStartedActivity takes one started intent per check. Only a CallActivity
            // intent is kept, and once one is kept, later non-matching intents leave call[0]
            // unchanged.
            return (call[0] = i != null && i.getComponent().getClassName().equals(CallActivity.class.getName()) ? i : call[0]) != null;
        });

        Dialog rate = callEnded(page, call[0]);
        ((RatingBar) rate.findViewById(R.id.dialog_rating)).setRating(4.5f);
        // 4.5 of 5 stars is shown as 90%.
        assertEquals("90%", ((TextView) rate.findViewById(R.id.dialog_ratingtext)).getText().toString());
        RecyclerView labels = (RecyclerView) rate.findViewById(R.id.dialog_labellist);
        // Labels at positions 0 and 2 are picked. cell lays out the list first so that their views
        // exist.
        cell(labels, 0).findViewById(R.id.item_text).performClick();
        cell(labels, 2).findViewById(R.id.item_text).performClick();
        ((TextView) rate.findViewById(R.id.dialog_edit)).setText("聊得很开心");
        assertEquals("评价成功", clickForToast(rate.findViewById(R.id.dialog_commit)));

        // The same call result, with call id 7001, comes back again, and the second commit is
        // refused.
        Dialog again = callEnded(page, call[0]);
        assertEquals("a call is appraised once", "已评价过这次通话", clickForToast(again.findViewById(R.id.dialog_commit)));

        page.findViewById(R.id.yudao_callcomment).performClick();
        AppraiseActivity appraisals = next(page, AppraiseActivity.class);
        ListView list = (ListView) appraisals.findViewById(R.id.listview);
        // The summary text fills in separately from the list, so the wait checks both the single
        // appraisal and a non-empty daily count.
        waitUntil("the appraisals", () -> list.getAdapter().getCount() == 1 && text(appraisals, R.id.d_num).length() > 0);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("阿水", ((TextView) item.findViewById(R.id.nick_tv)).getText().toString());
        assertEquals("本日通话1次", text(appraisals, R.id.d_num));
        assertEquals("好评率 90%", text(appraisals, R.id.d_snum));
        RecyclerView grid = (RecyclerView) appraisals.findViewById(R.id.appraise_grid);
        assertEquals("声音好听 +1", ((TextView) cell(grid, 0).findViewById(R.id.grid_text)).getText().toString());

        // Clicking the appraisal opens its detail. The stored 90% is shown back as 4.5 stars, and
        // the two labels picked earlier give a grid of 2.
        list.performItemClick(item, 0, 0);
        ImpressActivity impress = next(appraisals, ImpressActivity.class);
        assertEquals("90% is four and a half stars", 4.5f,
                ((RatingBar) impress.findViewById(R.id.dialog_rating)).getRating(), 0.01);
        assertEquals(2, ((GridView) impress.findViewById(R.id.impress_grid)).getAdapter().getCount());
    }

    /** Sets fields of the account with this cell (made if need be), as its owner would. */
    static void user(String cell, Object... fields) {
        // An account that is missing is created with the password "pw" followed by the cell
        // number. The given fields are then applied to both new and existing accounts.
        if (server().user(cell) == null) {
            server().addUser(cell, "pw" + cell);
        }
        Map<String, Object> p = new HashMap<>();
        // Fields are read in pairs. An odd count throws ArrayIndexOutOfBoundsException at fields[i
        // + 1], and a name that is not a String throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            p.put((String) fields[i], fields[i + 1]);
        }
        server().updateUser(cell, p);
    }

    static int uid(String cell) {
        // server().user returns null for an unknown cell, so calling uid() before the account
        // exists throws NullPointerException.
        return server().user(cell).getIntValue("uid");
    }

    static int prefsInt(String key) {
        // -1 is returned when the key is absent.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    /** The page of the user nick, opened from the newest users of the home grid. */
    static YudaoDetailsActivity page(SlidMenuActivity home, String nick) throws Exception {
        // Opening the users tab comes first. The header with head_new is looked for only after
        // that.
        home.findViewById(R.id.tab_yudao).performClick();
        PullToRefreshGridView users = (PullToRefreshGridView) home.findViewById(R.id.pull_refresh_grid);
        waitUntil("the grid's header", () -> {
            // Each check moves the main looper on by 20 ms until the grid's header with the
            // newest-users entry exists.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return home.findViewById(R.id.head_new) != null;
        });
        home.findViewById(R.id.head_new).performClick();
        // The wait ends only when the refresh has finished and a row with the nickname exists.
        waitUntil(nick + " in the grid", () -> !users.isRefreshing() && row(users.getRefreshableView(), nick) != null);
        row(users.getRefreshableView(), nick).findViewById(R.id.item_root).performClick();
        YudaoDetailsActivity page = next(home, YudaoDetailsActivity.class);
        // A non-empty video-call text is taken as the sign that the page's data has loaded.
        waitUntil("the page", () -> text(page, R.id.yudao_call_videoopen).length() > 0);
        return page;
    }

    private static View row(GridView grid, String nick) {
        // The adapter is read again on every pass and may still be null. A null adapter yields no
        // match.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Each row is built fresh through the adapter rather than taken from the grid's
            // children, so rows that are not on screen are found too.
            View v = grid.getAdapter().getView(i, null, grid);
            TextView name = v == null ? null : (TextView) v.findViewById(R.id.item_name);
            if (name != null && nick.contentEquals(name.getText())) {
                return v;
            }
        }
        return null;
    }

    /** The item of the page's menu (top right), checked by its text. */
    static View menuItem(YudaoDetailsActivity page, int id, String label) {
        // The condition is always true.
        waitUntil("the page", () -> true);
        // Tapping the title bar's right image opens the menu popup, which is then read as the
        // latest popup.
        page.findViewById(R.id.title_right_img).performClick();
        TextView item = (TextView) popup().getContentView().findViewById(id);
        assertEquals(label, item.getText().toString());
        return item;
    }

    /** The call screen ends, handing back the call's id; the page asks for an appraisal. */
    static Dialog callEnded(YudaoDetailsActivity page, Intent call) {
        // The dialog shown before is remembered, so the wait can tell the new appraisal dialog
        // from an older one, such as the one from a previous call.
        Dialog before = ShadowDialog.getLatestDialog();
        // The call screen's result is delivered as RESULT_OK carrying call id "7001". Both calls
        // in the test use this same id.
        shadowOf(page).receiveResult(call, Activity.RESULT_OK, new Intent().putExtra("callid", "7001"));
        waitUntil("the appraisal dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit) != null);
        return ShadowDialog.getLatestDialog();
    }
}
