/*
 * Keeps gifts, bills, top-up orders, withdrawal accounts and per-uid earnings in memory, and
 * answers the wallet routes that the constructor puts into the shared route map. The constructor
 * wraps the getresource handler already in the map, so codes other than 171 still reach it. The
 * handlers read and write the shared State without taking its monitor themselves; giveGift, orders
 * and of do take it.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the gift and wallet part of the app's REST API: gifts given and received, coin
 * (遇豆) balances (the profile's "coin"), earnings, bills, top-up orders, withdrawal accounts and
 * withdrawals. Other areas reach it as state.wallet: sendGift answers URL_SEND_GIFT, transfer
 * moves coins for any other charge.
 * No payment service reaches this machine, so a top-up order stays unpaid and adds no coins.
 */
public class WalletApi {
    /** 遇豆 per yuan. */
    static final int RATE = 10;
    /** The least yuan a withdrawal takes. */
    static final int BOUNDARY = 10;
    static final int ERR_NO_COIN = 1004;
    static final int BILL_EXPENSE = 0;
    static final int BILL_INCOME = 1;
    static final int BILL_WITHDRAW = 3;
    /** Prices and names of gifts 1..18, as the app's Constants.GIFT_n and GIFT_N_n give them. */
    static final int[] PRICES = {1, 2, 5, 10, 20, 3, 6, 9, 18, 30, 52, 66, 88, 99, 188, 520, 999, 1314};
    static final String[] NAMES = {"鲜花", "棒棒糖", "咖啡", "啤酒", "蛋糕", "么么哒", "巧克力", "冰淇淋", "玫瑰",
            "香水", "口红", "泰迪熊", "钻戒", "皇冠", "跑车", "游艇", "飞机", "城堡"};
    /** Top-up packages {coins, yuan}; the package id is the index + 1. */
    static final int[][] PACKAGES = {{60, 6}, {300, 30}, {980, 98}, {1980, 198}, {3280, 328}, {6480, 648}};

    static class Gift {
        int id, from, to, gid, num;
        long time;
    }

    static class Bill {
        int uid, type, coins;
        String text, cost;
        long time;
    }

    private final StandInServer.State state;
    private final SecureRandom random = new SecureRandom();
    final List<Gift> gifts = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<JSONObject> accounts = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    /** Coins each uid has earned and not withdrawn. */
    final Map<Integer, Integer> earned = new HashMap<>();
    private int nextId = 1;

    WalletApi(StandInServer.State state, Map<String, ApiServer.Handler> routes) {
        this.state = state;
        state.wallet = this;
        routes.put("/api/message/getgiftlist", this::presents);
        routes.put("/api/message/getgiftuserlist", req -> presentDetails(req, false));
        routes.put("/api/message/getgiftsendlist", req -> presentDetails(req, true));
        final ApiServer.Handler others = routes.get("/api/system/getresource");
        routes.put("/api/system/getresource", req -> resource(req, others));
        routes.put("/api/order/getcoinpricelist", this::packages);
        routes.put("/api/order/addordercoin", this::order);
        routes.put("/api/order/getprofit", this::deposit);
        routes.put("/api/order/getprofitlist", this::billList);
        routes.put("/api/system/getupcellsms", this::sms);
        routes.put("/api/order/adddrawbindn", this::bind);
        routes.put("/api/order/getdrawbindlist", this::accountList);
        routes.put("/api/order/deldrawbind", this::unbind);
        routes.put("/api/order/getdrawamountrange", req -> ApiServer.ok("", one("boundary", BOUNDARY), ""));
        routes.put("/api/order/adddraworder", this::withdraw);
    }

    void clear() {
        gifts.clear();
        bills.clear();
        accounts.clear();
        orders.clear();
        earned.clear();
    }

    // ---------------------------------------------------------------- for other areas and tests

    /** The wallet of a running stand-in. */
    public static WalletApi of(StandInServer server) {
        synchronized (server.state) {
            return server.state.wallet;
        }
    }

    /** Gives gid x num from one user to another as URL_SEND_GIFT does; false when refused. */
    public boolean giveGift(int fromUid, int toUid, int gid, int num) {
        synchronized (state) {
            return sendGift(state.usersByUid.get(fromUid), toUid, gid, num).getIntValue("IsError") == 0;
        }
    }

    /** Copies of the top-up orders of uid. */
    public List<JSONObject> orders(int uid) {
        synchronized (state) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : orders) {
                if (o.getIntValue("uid") == uid) {
                    list.add(o.clone());
                }
            }
            return list;
        }
    }

    /**
     * URL_SEND_GIFT: the sender pays price x num coins, the receiver earns them. Data: the sender's
     * coin balance and the number of gifts they have given (outgifts).
     */
    JSONObject sendGift(StandInServer.State.User from, int toUid, int gid, int num) {
        if (from == null) {
            return ApiServer.notSignedIn();
        }
        StandInServer.State.User to = state.usersByUid.get(toUid);
        if (to == null || to == from || gid < 1 || gid > PRICES.length || num < 1) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "赠送失败");
        }
        if (!transfer(from, to, PRICES[gid - 1] * num, "赠送礼物", "收到礼物")) {
            return ApiServer.error(ERR_NO_COIN, "遇豆不足，请充值");
        }
        Gift g = new Gift();
        g.id = nextId++;
        g.from = uid(from);
        g.to = toUid;
        g.gid = gid;
        g.num = num;
        g.time = System.currentTimeMillis();
        gifts.add(g);
        int given = 0;
        for (Gift x : gifts) {
            given += x.from == g.from ? x.num : 0;
        }
        JSONObject data = one("coin", from.profile.getIntValue("coin"));
        data.put("outgifts", given);
        return ApiServer.ok("赠送成功", data, "");
    }

    /** Moves coins from one user to another, who earns them, with a bill for each; false if short. */
    boolean transfer(StandInServer.State.User from, StandInServer.State.User to, int coins, String spent, String got) {
        int have = from.profile.getIntValue("coin");
        if (coins < 0 || have < coins) {
            return false;
        }
        from.profile.put("coin", have - coins);
        to.profile.put("coin", to.profile.getIntValue("coin") + coins);
        earned.merge(uid(to), coins, Integer::sum);
        JSONObject log = one("uid", uid(to));
        log.put("kind", "income");
        log.put("coin", coins);
        log.put("time", System.currentTimeMillis());
        state.coinLog.add(log);
        bill(uid(from), BILL_EXPENSE, spent, "-" + coins + "遇豆", 0);
        bill(uid(to), BILL_INCOME, got, "+" + coins + "遇豆", coins);
        return true;
    }

    // ---------------------------------------------------------------- gifts

    /** URL_GET_USER_PRESENT: uid's gifts received (type 1) or given (0), counted per gift. */
    JSONObject presents(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int uid = intParam(req, "uid", uid(req.caller));
        boolean received = !req.param("type").equals("0");
        int[] counts = new int[PRICES.length];
        for (Gift g : gifts) {
            if ((received ? g.to : g.from) == uid) {
                counts[g.gid - 1] += g.num;
            }
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                JSONObject o = one("gid", i + 1);
                o.put("name", NAMES[i]);
                o.put("num", counts[i]);
                list.add(o);
            }
        }
        return ApiServer.ok("", list, "");
    }

    /** Gift records of uid, newest first, the other user's profile with each; paged by id cursor. */
    JSONObject presentDetails(ApiServer.Request req, boolean sent) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int uid = intParam(req, "uid", uid(req.caller));
        int before = intParam(req, "id", 0);
        int size = intParam(req, "size", 20);
        JSONArray entity = new JSONArray();
        int total = 0;
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Gift g = gifts.get(i);
            if ((sent ? g.from : g.to) != uid) {
                continue;
            }
            total++;
            if ((before == 0 || g.id < before) && entity.size() < size) {
                JSONObject other = state.usersByUid.get(sent ? g.to : g.from).profile;
                JSONObject o = one("id", g.id);
                for (String k : new String[]{"nick", "head", "sex", "age", "city"}) {
                    o.put(k, other.get(k));
                }
                o.put("gid", g.gid);
                o.put("num", g.num);
                o.put("cdt", time(g.time));
                entity.add(o);
            }
        }
        return ApiServer.ok("", page(1, size, total, entity), "");
    }

    // ---------------------------------------------------------------- top-up

    /** URL_GET_RESOURCE: 171, whether WeChat pay is offered ("1"); other codes go to the handler before. */
    JSONObject resource(ApiServer.Request req, ApiServer.Handler others) {
        if (req.param("code").equals("171")) {
            return ApiServer.ok("", one("val", "1"), "");
        }
        return others == null ? ApiServer.error(ApiServer.ERR_BAD_PARAM, "无此资源") : others.handle(req);
    }

    JSONObject packages(ApiServer.Request req) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < PACKAGES.length; i++) {
            JSONObject o = one("id", i + 1);
            o.put("coin", PACKAGES[i][0]);
            o.put("money", PACKAGES[i][1]);
            list.add(o);
        }
        return ApiServer.ok("", list, "");
    }

    /**
     * URL_TOPUP_INDENT: an unpaid order of package exid. Additional: the Alipay order string
     * (paytype 1) or the Base64 of WeChat's pay request (paytype 2).
     */
    JSONObject order(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int exid = intParam(req, "exid", 0);
        int num = intParam(req, "num", 1);
        int paytype = intParam(req, "paytype", 0);
        if (exid < 1 || exid > PACKAGES.length || num < 1 || (paytype != 1 && paytype != 2)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "订单参数错误");
        }
        String no = "YD" + System.currentTimeMillis() + nextId++;
        JSONObject o = new JSONObject(true);
        o.put("orderno", no);
        o.put("uid", uid(req.caller));
        o.put("exid", exid);
        o.put("num", num);
        o.put("coin", PACKAGES[exid - 1][0] * num);
        o.put("money", PACKAGES[exid - 1][1] * num);
        o.put("paytype", paytype);
        o.put("status", "unpaid");
        o.put("cdt", time(System.currentTimeMillis()));
        orders.add(o);
        String info;
        if (paytype == 1) {
            // Alipay's SDK needs an order string signed with the merchant's key. This one carries
            // no sign, so it cannot start a real Alipay payment.
            info = "out_trade_no=\"" + no + "\"&subject=\"" + o.get("coin") + "遇豆\"&total_fee=\"" + o.get("money") + ".00\"";
        } else {
            // WeChat Pay needs the merchant's registered appid and partnerid, a prepayid issued by
            // WeChat's order API and a sign computed over the request. Here appid, partnerid,
            // noncestr and sign are random and prepayid is built from the local order number, so
            // WeChat's SDK cannot pay with it.
            JSONObject wx = one("appid", "wx" + hex(8));
            wx.put("partnerid", "1" + String.format("%09d", random.nextInt(1000000000)));
            wx.put("prepayid", "wx" + no);
            wx.put("noncestr", hex(16));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("package", "Sign=WXPay");
            wx.put("sign", hex(16));
            info = Base64.getEncoder().encodeToString(wx.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        return ApiServer.ok("下单成功", one("orderno", no), info);
    }

    // ---------------------------------------------------------------- balance and bills

    /** URL_GET_BILL: all = coin balance, day / month = coins earned today / this month, money = yuan withdrawable. */
    JSONObject deposit(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int uid = uid(req.caller);
        String today = time(System.currentTimeMillis()).substring(0, 10);
        int day = 0;
        int month = 0;
        for (Bill b : bills) {
            String d = time(b.time);
            if (b.uid == uid && d.startsWith(today.substring(0, 7))) {
                month += b.coins;
                day += d.startsWith(today) ? b.coins : 0;
            }
        }
        JSONObject data = one("all", req.caller.profile.getIntValue("coin"));
        data.put("day", day);
        data.put("month", month);
        data.put("money", withdrawable(req.caller));
        data.put("boundary", BOUNDARY);
        return ApiServer.ok("", data, "");
    }

    /** URL_GET_BILL_LIST: uid's bills of a type (-1 all) up to the end of date, newest first, by page. */
    JSONObject billList(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int uid = uid(req.caller);
        int type = intParam(req, "type", -1);
        String date = req.param("date");
        int page = Math.max(1, intParam(req, "page", 1));
        int size = Math.max(1, intParam(req, "pagesize", 20));
        List<Bill> found = new ArrayList<>();
        for (int i = bills.size() - 1; i >= 0; i--) {
            Bill b = bills.get(i);
            if (b.uid == uid && (type == -1 || b.type == type)
                    && (date.isEmpty() || time(b.time).substring(0, 10).compareTo(date) <= 0)) {
                found.add(b);
            }
        }
        JSONArray entity = new JSONArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            Bill b = found.get(i);
            JSONObject o = one("bill_type", b.text);
            o.put("cost", b.cost);
            o.put("cdt", time(b.time));
            entity.add(o);
        }
        return ApiServer.ok("", page(page, size, found.size(), entity), "");
    }

    // ---------------------------------------------------------------- withdrawal

    /** URL_SET_A_CODE2: an SMS code to cell, for binding a withdrawal account. */
    JSONObject sms(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        String cell = req.param("cell");
        if (!ApiServer.isCell(cell)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "请输入正确的手机号");
        }
        // No text message goes out, though the reply says one was sent. The code is only stored
        // under cell, replacing any earlier one, where StandInServer.lastSmsCode can read it.
        state.smsCodes.put(cell, String.format("%06d", random.nextInt(1000000)));
        return ApiServer.ok("验证码已发送", "", "");
    }

    /** URL_ALIPAY2: binds an Alipay account (paytype 1) or a WeChat pay code picture (3). */
    JSONObject bind(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        String cell = req.param("cell");
        String code = state.smsCodes.get(cell);
        if (code == null || !code.equals(req.param("code"))) {
            return ApiServer.error(ApiServer.ERR_WRONG_CODE, "验证码错误");
        }
        int paytype = intParam(req, "paytype", 0);
        boolean alipay = paytype == 1 && !req.param("realname").isEmpty() && !req.param("alipayno").isEmpty();
        if (!alipay && !(paytype == 3 && !req.param("picture").isEmpty())) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "请填写完整的提现账户");
        }
        state.smsCodes.remove(cell);
        JSONObject a = one("drawingid", nextId++);
        a.put("uid", uid(req.caller));
        a.put("paytype", paytype);
        a.put("realname", req.param("realname"));
        a.put("alipayno", req.param("alipayno"));
        a.put("identno", req.param("identno"));
        a.put("paypicture", req.param("picture"));
        accounts.add(a);
        return ApiServer.ok("绑定成功", a, "");
    }

    JSONObject accountList(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : accounts) {
            if (a.getIntValue("uid") == uid(req.caller)) {
                list.add(a);
            }
        }
        return ApiServer.ok("", list, "");
    }

    JSONObject unbind(ApiServer.Request req) {
        JSONObject a = account(req, "did");
        if (a == null) {
            return req.caller == null ? ApiServer.notSignedIn() : ApiServer.error(ApiServer.ERR_BAD_PARAM, "提现账户不存在");
        }
        accounts.remove(a);
        return ApiServer.ok("删除成功", "", "");
    }

    /** URL_WITHDROW_MONEY: takes money yuan (BOUNDARY up to what is withdrawable) to a bound account. */
    JSONObject withdraw(ApiServer.Request req) {
        JSONObject a = account(req, "drawingid");
        if (a == null) {
            return req.caller == null ? ApiServer.notSignedIn() : ApiServer.error(ApiServer.ERR_BAD_PARAM, "请选择提现方式");
        }
        int money = intParam(req, "money", 0);
        if (money < BOUNDARY) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "最少提现" + BOUNDARY + "元");
        }
        if (money > withdrawable(req.caller)) {
            return ApiServer.error(ERR_NO_COIN, "可提现金额不足");
        }
        int coins = money * RATE;
        req.caller.profile.put("coin", req.caller.profile.getIntValue("coin") - coins);
        earned.merge(uid(req.caller), -coins, Integer::sum);
        // No payout is made. The request only lowers the caller's coin and earned and adds a bill,
        // and nothing later marks the withdrawal as paid or refused.
        bill(uid(req.caller), BILL_WITHDRAW, "提现", "-" + money + "元", 0);
        return ApiServer.ok("提现申请已提交", "", "");
    }

    // ---------------------------------------------------------------- helpers

    int withdrawable(StandInServer.State.User u) {
        return Math.min(earned.getOrDefault(uid(u), 0), u.profile.getIntValue("coin")) / RATE;
    }

    private JSONObject account(ApiServer.Request req, String idParam) {
        int id = intParam(req, idParam, 0);
        for (JSONObject a : accounts) {
            if (req.caller != null && a.getIntValue("drawingid") == id && a.getIntValue("uid") == uid(req.caller)) {
                return a;
            }
        }
        return null;
    }

    private void bill(int uid, int type, String text, String cost, int coins) {
        Bill b = new Bill();
        b.uid = uid;
        b.type = type;
        b.text = text;
        b.cost = cost;
        b.coins = coins;
        b.time = System.currentTimeMillis();
        bills.add(b);
    }

    private static int uid(StandInServer.State.User u) {
        return u.profile.getIntValue("uid");
    }

    private static int intParam(ApiServer.Request req, String name, int dflt) {
        try {
            return req.param(name).isEmpty() ? dflt : Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static JSONObject page(int page, int size, int total, JSONArray entity) {
        JSONObject o = one("Page", page);
        o.put("Size", size);
        o.put("Total", total);
        o.put("Entity", entity);
        return o;
    }

    private static String time(long t) {
        return ApiServer.format(new Date(t), "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getDefault());
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
