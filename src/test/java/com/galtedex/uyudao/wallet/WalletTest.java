package com.galtedex.uyudao.wallet;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.AlipayActivity;
import com.galtedex.uyudao.ui.activity.BillListActivity;
import com.galtedex.uyudao.ui.activity.DepositActivity;
import com.galtedex.uyudao.ui.activity.PayModeActivity;
import com.galtedex.uyudao.ui.activity.PresentActivity;
import com.galtedex.uyudao.ui.activity.PresentDetailsActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;
import com.galtedex.uyudao.ui.activity.TixianListActivity;
import com.galtedex.uyudao.ui.activity.TopUpActivity;
import com.galtedex.uyudao.ui.activity.WithdrawActivity;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.widget.WheelView;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;

import com.zhl.CBPullRefresh.CBPullRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestBase {

    @Test
    public void giftsReceivedAndGivenListWhatTheServerHolds() throws Exception {
        SlidMenuActivity home = signIn("13700000001", "小王");
        int me = uid("13700000001");
        // The friend gets 5000 coins to pay for the gifts sent below.
        int friend = user("13700000002", "小红", 5000);
        WalletApi wallet = WalletApi.of(server());
        // Twenty single gifts of kind 2 at 2 coins each; later rows show this kind as 棒棒糖.
        for (int i = 0; i < 20; i++) {
            assertTrue(wallet.giveGift(friend, me, 2, 1));
        }
        // Kind 1 (鲜花, 1 coin each) twice, kind 18 (城堡, 1314 coins) once, and kind 1 three more
        // times. The user gives two of kind 5 (蛋糕, 40 coins for both).
        assertTrue(wallet.giveGift(friend, me, 1, 2));
        assertTrue(wallet.giveGift(friend, me, 18, 1));
        assertTrue(wallet.giveGift(friend, me, 1, 3));
        assertTrue(wallet.giveGift(me, friend, 5, 2));
        // 20×2 = 40 from the 棒棒糖, 1314 from the 城堡 and 5 from the 鲜花, minus the 40 spent on 蛋糕:
        // 1319.
        assertEquals(40 + 1314 + 5 - 40, coin("13700000001"));

        PresentActivity presents = open(home, R.id.mine_ll_gift, PresentActivity.class);
        final GridView grid = (GridView) presents.findViewById(R.id.present_grid);
        // Received gifts group by kind: 鲜花 X5 (2+3), 棒棒糖 X20 and 城堡 X1. That makes 26 in all, in
        // the order asserted below.
        waitUntil("received gifts", () -> grid.getAdapter().getCount() == 3);
        assertEquals("共收到26件礼物", text(presents, R.id.present_from));
        assertEquals("[鲜花, X5]", texts(grid.getAdapter().getView(0, null, grid)).toString());
        assertEquals("[棒棒糖, X20]", texts(grid.getAdapter().getView(1, null, grid)).toString());
        assertEquals("[城堡, X1]", texts(grid.getAdapter().getView(2, null, grid)).toString());

        // The right title button switches the same grid to gifts given; the two 蛋糕 are the only
        // ones.
        click(presents.findViewById(R.id.present_title_rightbtn));
        waitUntil("given gifts", () -> text(presents, R.id.present_from).equals("共送出2件礼物"));
        assertEquals("[蛋糕, X2]", texts(grid.getAdapter().getView(0, null, grid)).toString());
        // A null view is enough, since only the position and id choose the details screen.
        grid.performItemClick(null, 0, 0);
        PresentDetailsActivity given = next(presents, PresentDetailsActivity.class);
        ListAdapter rows = rows(given, R.id.present_details_list);
        waitUntil("given details", () -> rows.getCount() == 1);
        assertTrue(texts(rows.getView(0, null, null)).containsAll(List.of("小红", "消费40遇豆赠送2个“蛋糕”")));

        click(presents.findViewById(R.id.present_title_leftbtn));
        waitUntil("received gifts", () -> text(presents, R.id.present_from).equals("共收到26件礼物"));
        grid.performItemClick(null, 1, 1);
        PresentDetailsActivity received = next(presents, PresentDetailsActivity.class);
        ListAdapter rows2 = rows(received, R.id.present_details_list);
        // Details come newest first, 20 per page. The last 鲜花 gift (3 coins) is row 0 and the 城堡
        // is row 1.
        waitUntil("received details", () -> rows2.getCount() >= 20);
        assertTrue(texts(rows2.getView(0, null, null)).contains("消费3遇豆赠送给你3个“鲜花”"));
        assertTrue(texts(rows2.getView(1, null, null)).containsAll(List.of("小红", "消费1314遇豆赠送给你1个“城堡”")));
        ListView list = ((PullToRefreshListView) received.findViewById(R.id.present_details_list)).getRefreshableView();
        // The raw list adapter also holds the footer as its last view. Tapping footer_content
        // loads the rest: 20 + 1 + 1 + 1 = 23 records, with the oldest 棒棒糖 at row 22.
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.footer_content));
        waitUntil("the next page", () -> rows2.getCount() == 23);
        assertTrue(texts(rows2.getView(22, null, null)).contains("消费2遇豆赠送给你1个“棒棒糖”"));
    }

    @Test
    public void aTopUpMakesAnOrderThatStaysUnpaidAndLeavesTheBalance() throws Exception {
        SlidMenuActivity home = signIn("13700000011", "小李");
        // The balance is set on the server before the wallet screen first loads it.
        server().updateUser("13700000011", Map.of("coin", 100));
        DepositActivity deposit = open(home, R.id.mine_ll_wallet, DepositActivity.class);
        waitUntil("the balance", () -> text(deposit, R.id.deposit_all).equals("100"));
        click(deposit.findViewById(R.id.deposit_recharge));
        TopUpActivity topUp = next(deposit, TopUpActivity.class);
        final RecyclerView list = (RecyclerView) topUp.findViewById(R.id.topup_list);
        // Six packages; the first sells 60 coins for 6 yuan.
        waitUntil("the packages", () -> list.getChildCount() == 6);
        assertEquals("[60遇豆, 花费人民币 6元, 购买]", texts(list.getChildAt(0)).toString());
        click(list.getChildAt(0).findViewById(R.id.topup_item_but));
        PayModeActivity pay = next(topUp, PayModeActivity.class);
        assertEquals("60遇豆", text(pay, R.id.pay_mode_yd));
        assertEquals("花费人民币6元", text(pay, R.id.pay_mode_rmb));

        // Alipay answers 支付失败 here, and WeChat reports that its app is missing. The pay screen
        // stays open either way.
        click(pay.findViewById(R.id.pay_mode_zhifubao));
        waitUntil("the Alipay answer", () -> toasts().contains("支付失败"));
        click(pay.findViewById(R.id.pay_mode_weixin));
        waitUntil("the WeChat answer", () -> toasts().contains("未安装微信应用"));
        assertFalse(pay.isFinishing());
        // Each attempt still made an order: paytype 1 for Alipay, then 2 for WeChat. Both are
        // unpaid at 6 yuan, and the balance stays at 100.
        List<JSONObject> orders = WalletApi.of(server()).orders(uid("13700000011"));
        assertEquals(2, orders.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("unpaid", orders.get(i).getString("status"));
            assertEquals(6, orders.get(i).getIntValue("money"));
            assertEquals(i + 1, orders.get(i).getIntValue("paytype"));
        }
        assertEquals(100, coin("13700000011"));
    }

    @Test
    public void aBoundAlipayAccountTakesAWithdrawalWithinTheBalance() throws Exception {
        SlidMenuActivity home = signIn("13700000021", "小张");
        int fan = user("13700000022", "小美", 5000);
        // One gift of kind 18 brings 1314 coins. The withdrawable amount shown is 131 yuan, that
        // is 1314 / 10 rounded down, which matches the 200 coins taken for a 20-yuan withdrawal.
        assertTrue(WalletApi.of(server()).giveGift(fan, uid("13700000021"), 18, 1));
        DepositActivity deposit = open(home, R.id.mine_ll_wallet, DepositActivity.class);
        waitUntil("the balance", () -> text(deposit, R.id.deposit_money).equals("131"));
        assertEquals("1314", text(deposit, R.id.deposit_all));
        assertEquals("1314", text(deposit, R.id.deposit_day));
        click(deposit.findViewById(R.id.deposit_but1));
        WithdrawActivity withdraw = next(deposit, WithdrawActivity.class);
        TixianListActivity accounts = bindAlipay(withdraw, "13700000021");
        CBPullRefreshListView list = (CBPullRefreshListView) accounts.findViewById(R.id.listview);
        // Header views shift positions. Position header is the add row used by bindAlipay, and
        // header + 1 is the first bound account, shown masked.
        int header = list.getHeaderViewsCount();
        assertEquals(List.of(StringUtills.getXinghao("张三"), StringUtills.getXinghao("zs@example.com")),
                texts(list.getAdapter().getView(header + 1, null, list)).subList(0, 2));
        // Choosing the account closes the list with a result, which is handed to the withdraw
        // screen under request 101.
        list.performItemClick(null, header + 1, 1);
        returnResult(withdraw, 101, accounts);
        assertEquals("支付宝", text(withdraw, R.id.withdraw_type));
        waitUntil("the least amount", () -> text(withdraw, R.id.withdraw_tips).contains("10元"));

        // 132 is over the 131 allowed and 9 is under the 10-yuan minimum; both are refused on the
        // screen. 20 goes to the server and takes 1314 − 200 coins.
        assertEquals("最多可提现131元", submit(withdraw, "132"));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.withdraw_errorcount).getVisibility());
        assertEquals("最少提现10元", submit(withdraw, "9"));
        submit(withdraw, "20");
        waitUntil("the withdrawal", () -> coin("13700000021") == 1314 - 200);
        assertTrue(toasts().contains("提交成功"));
        // Confirming the success dialog closes the withdraw screen. Its result under request 1
        // makes the wallet reload and show 131 − 20 = 111.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_confirm));
        returnResult(deposit, 1, withdraw);
        waitUntil("the balance less the withdrawal", () -> text(deposit, R.id.deposit_money).equals("111"));

        click(deposit.findViewById(R.id.deposit_but2));
        BillListActivity bills = next(deposit, BillListActivity.class);
        ListAdapter rows = rows(bills, R.id.bill_list_view);
        // Two bills, newest first: the withdrawal in yuan and the gift in coins, both dated today.
        waitUntil("the bills", () -> rows.getCount() == 2);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(List.of("提现", today, "-20元"), texts(rows.getView(0, null, null)));
        assertEquals(List.of("收到礼物", today, "+1314遇豆"), texts(rows.getView(1, null, null)));

        click(bills.findViewById(R.id.select_type_tv));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) popup.findViewById(R.id.wheel_shengxiao)).setSelection(2);
        click(popup.findViewById(R.id.dialog_sureTv));
        assertEquals("收入", text(bills, R.id.select_type_tv));
        click(bills.findViewById(R.id.bill_search));
        waitUntil("the income", () -> rows.getCount() == 1);
        assertEquals("收到礼物", texts(rows.getView(0, null, null)).get(0));
    }

    @Test
    public void theServerRefusesMoreThanItHoldsAndAnAccountIsSwipedAway() throws Exception {
        SlidMenuActivity home = signIn("13700000031", "小周");
        int me = uid("13700000031");
        int fan = user("13700000032", "小丽", 5000);
        WalletApi wallet = WalletApi.of(server());
        // Kind 17 brings 999 coins, shown as 99 yuan.
        assertTrue(wallet.giveGift(fan, me, 17, 1));
        DepositActivity deposit = open(home, R.id.mine_ll_wallet, DepositActivity.class);
        waitUntil("the balance", () -> text(deposit, R.id.deposit_money).equals("99"));
        click(deposit.findViewById(R.id.deposit_but1));
        WithdrawActivity withdraw = next(deposit, WithdrawActivity.class);
        TixianListActivity accounts = bindAlipay(withdraw, "13700000031");
        CBPullRefreshListView list = (CBPullRefreshListView) accounts.findViewById(R.id.listview);
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        returnResult(withdraw, 101, accounts);
        waitUntil("the least amount", () -> text(withdraw, R.id.withdraw_tips).contains("10元"));

        // The user gives away 520 coins on the server after the screen has loaded, leaving 479, or
        // 47 yuan. The screen still allows 99, so the 50 passes its own checks and the server
        // refuses it.
        assertTrue(wallet.giveGift(me, fan, 16, 1));
        assertEquals("可提现金额不足", submit(withdraw, "50"));
        assertEquals(999 - 520, coin("13700000031"));

        click(withdraw.findViewById(R.id.bt_add));
        accounts = next(withdraw, TixianListActivity.class);
        list = (CBPullRefreshListView) accounts.findViewById(R.id.listview);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        // In the row's view, child 1 holds the swipe menu and its first child is the delete
        // button. After deletion only the add row is left besides the headers.
        click(((ViewGroup) row.getChildAt(1)).getChildAt(0));
        waitUntil("the deletion", () -> toasts().contains("删除成功"));
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        click(accounts.findViewById(R.id.bt_back));
        // Coming back without a chosen account leaves no method set, so the submit asks for one.
        // The balance stays at 479.
        returnResult(withdraw, 101, accounts);
        assertEquals("请选择提现方式", submit(withdraw, "20"));
        assertEquals(479, coin("13700000031"));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * On a withdraw screen of a user without accounts: the account list opens by itself; the user
     * adds an Alipay account (first with a wrong code) and is back on the list, which shows it.
     */
    static TixianListActivity bindAlipay(WithdrawActivity withdraw, String cell) throws Exception {
        // With no account bound, the withdraw screen opens the account list by itself; this waits
        // for that start.
        waitUntil("the account list", () -> shadowOf(withdraw).peekNextStartedActivity() != null);
        TixianListActivity accounts = next(withdraw, TixianListActivity.class);
        CBPullRefreshListView list = (CBPullRefreshListView) accounts.findViewById(R.id.listview);
        // Position getHeaderViewsCount() is the add row, which opens the binding form.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        AlipayActivity alipay = next(accounts, AlipayActivity.class);
        click(alipay.findViewById(R.id.alipay_zfb));
        ((EditText) alipay.findViewById(R.id.alipay_homeName)).setText("张三");
        ((EditText) alipay.findViewById(R.id.alipay_card)).setText("zs@example.com");
        click(alipay.findViewById(R.id.alipay_getcode));
        waitUntil("the SMS code", () -> server().lastSmsCode(cell) != null);
        String code = server().lastSmsCode(cell);
        EditText codeText = (EditText) alipay.findViewById(R.id.alipay_authcode);
        // A wrong code is made by swapping the first digit between 9 and 1, for example 4821 →
        // 9821 and 9123 → 1123. The rest stays the same.
        codeText.setText(code.startsWith("9") ? "1" + code.substring(1) : "9" + code.substring(1));
        click(alipay.findViewById(R.id.update_compelet_tv));
        waitUntil("the refusal", () -> toasts().contains("验证码错误"));
        assertFalse(alipay.isFinishing());
        codeText.setText(code);
        click(alipay.findViewById(R.id.update_compelet_tv));
        waitUntil("the binding", alipay::isFinishing);
        returnResult(accounts, 101, alipay);
        // Headers + 2 counts the add row plus the new account.
        waitUntil("the new account", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        return accounts;
    }

    /** Types amount on the withdraw screen, submits it and returns the toast it ends in. */
    static String submit(WithdrawActivity withdraw, String amount) {
        // Counts toasts before submitting and waits for one more. This works both for refusals
        // made on the screen and for answers from the server.
        int shown = toasts().size();
        ((EditText) withdraw.findViewById(R.id.withdraw_count)).setText(amount);
        click(withdraw.findViewById(R.id.update_compelet_tv));
        waitUntil("an answer", () -> toasts().size() > shown);
        List<String> t = toasts();
        return t.get(t.size() - 1);
    }

    /** Hands the result child finished with to from, as the system does. */
    static void returnResult(Activity from, int requestCode, Activity child) {
        // The result is taken from the child's shadow, so the child has to have finished. Idling
        // then runs the work that onActivityResult posted.
        assertTrue(child.isFinishing());
        shadowOf(from).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int uid(String cell) {
        return server().user(cell).getIntValue("uid");
    }

    static int coin(String cell) {
        return server().user(cell).getIntValue("coin");
    }

    /** Another user with a profile and coins; returns the uid. */
    static int user(String cell, String nick, int coin) {
        JSONObject u = server().addUser(cell, "pw" + cell);
        Map<String, Object> p = new HashMap<>();
        p.put("nick", nick);
        p.put("sex", "f");
        p.put("age", 24);
        p.put("city", "杭州");
        p.put("coin", coin);
        server().updateUser(cell, p);
        return u.getIntValue("uid");
    }

    /** Opens the "mine" tab of the home screen, taps view and follows the screen it starts. */
    static <T extends Activity> T open(SlidMenuActivity home, int view, Class<T> cls) throws Exception {
        click(home.findViewById(R.id.tab_mine));
        click(home.findViewById(view));
        return next(home, cls);
    }

    /** A tap; the looper runs on, as ButterKnife's debouncing needs before the next tap. */
    static void click(View v) {
        // Asserting the return value also fails the test if the view has no click listener.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts a row shows, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Unlike the texts in SocialTestBase, only a TextView's own visibility is checked, so
        // children of a hidden group are still read.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static ListAdapter rows(Activity a, int id) {
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        // Unwraps the header adapter, so counts and positions leave out the pull-to-refresh list's
        // header and footer.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        // Every toast shown so far in this test, in order, read from its custom toast_text view.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            out.add(((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString());
        }
        return out;
    }
}
