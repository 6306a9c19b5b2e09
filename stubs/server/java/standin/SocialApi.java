package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in endpoints of the social screens: user search, follow lists, blacklist, personal labels,
 * rank lists and invitations. Friends, requests, blocks and follows are HomeApi's; the friend
 * requests and answers it takes (URL_FRIEND_ABOAT) are pushed from here to the other user as type
 * 523 messages from SignalServer.SYSTEM_UID, so register this after HomeApi.
 */
public class SocialApi {

    /** ErrorCode of an empty list: the screens clear their rows on it. */
    static final int NO_DATA = -995;
    static final int SEARCH_PAGE = 20;
    static final int INVITE_REWARD = 10;
    /** The labels URL_GET_SUPER offers: id, name, colour. */
    static final String[][] LABELS = {{"1", "爱旅行", "#f87056"}, {"2", "爱运动", "#4cb6e8"},
            {"3", "美食家", "#f5a623"}, {"4", "电影迷", "#7ed321"}, {"5", "音乐控", "#bd10e0"},
            {"6", "游戏达人", "#50e3c2"}};

    private final StandInServer.State state;
    /** Invite rewards: {uid, type, head, discription, share_coin, time}. */
    private final List<JSONObject> invites = new ArrayList<>();

    SocialApi(StandInServer.State state, Map<String, ApiServer.Handler> routes) {
        this.state = state;
        final ApiServer.Handler apply = routes.get("/api/users/applyfriend");
        routes.put("/api/users/applyfriend", req -> tell(req, apply.handle(req)));
        routes.put("/api/users/getsearchlist", this::search);
        routes.put("/api/users/getmycarelist", req -> users(req, HomeApi.get().follows(me(req))));
        routes.put("/api/users/getcaremelist", req -> users(req, followers(me(req))));
        routes.put("/api/users/getblacklist", req -> users(req, HomeApi.get().blockedBy(me(req))));
        routes.put("/api/users/cancelblack", this::cancelBlack);
        routes.put("/api/message/gettaglist", this::labels);
        routes.put("/api/users/getrankingalllist", this::rank);
        routes.put("/api/users/invite", this::invite);
        routes.put("/api/users/getinvitelist", this::inviteList);
    }

    private static int me(ApiServer.Request req) {
        return req.caller == null ? 0 : req.caller.profile.getIntValue("uid");
    }

    /** What other users see of u: the profile without the cell. */
    private static JSONObject card(StandInServer.State.User u) {
        JSONObject o = u.profile.clone();
        o.remove("cell");
        return o;
    }

    private List<Integer> followers(int uid) {
        List<Integer> list = new ArrayList<>();
        for (int other : state.usersByUid.keySet()) {
            if (HomeApi.get().follows(other).contains(uid)) {
                list.add(other);
            }
        }
        return list;
    }

    private JSONObject users(ApiServer.Request req, Iterable<Integer> uids) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int uid : uids) {
            StandInServer.State.User u = state.usersByUid.get(uid);
            if (u != null) {
                rows.add(card(u));
            }
        }
        return rows.isEmpty() ? ApiServer.error(NO_DATA, "暂无数据") : ApiServer.ok("", rows, "");
    }

    /**
     * A friend request (status 1) or its acceptance (status 2) that was taken is told to oid as
     * message 523: the sender, the status and the note.
     */
    private JSONObject tell(ApiServer.Request req, JSONObject answer) {
        if (answer.getIntValue("IsError") != 0) {
            return answer;
        }
        JSONObject msg = new JSONObject(true);
        msg.put("type", 523);
        msg.put("uid", me(req));
        msg.put("nick", req.caller.profile.getString("nick"));
        msg.put("head", req.caller.profile.getString("head"));
        msg.put("sign", req.caller.profile.getString("sign"));
        msg.put("applytime", ApiServer.format(new Date(), "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()));
        msg.put("status", "2".equals(req.param("status")) ? 2 : 1);
        msg.put("description", req.param("description"));
        SignalServer.running.push(req.param("oid"), 1, msg.toJSONString());
        return answer;
    }

    /** URL_SEARCH: users whose nick holds the words, or with that uid, a page at a time. */
    JSONObject search(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        String words = req.param("nick").toLowerCase();
        if (words.isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "搜索条件不能为空");
        }
        int page = Math.max(1, parseInt(req.param("page"), 1));
        List<JSONObject> found = new ArrayList<>();
        for (StandInServer.State.User u : state.usersByUid.values()) {
            String nick = u.profile.getString("nick");
            if (u != req.caller && !nick.isEmpty()
                    && (nick.toLowerCase().contains(words) || u.profile.getString("uid").equals(words))) {
                found.add(card(u));
            }
        }
        List<JSONObject> rows = found.subList(Math.min(found.size(), (page - 1) * SEARCH_PAGE),
                Math.min(found.size(), page * SEARCH_PAGE));
        if (rows.isEmpty()) {
            return ApiServer.error(NO_DATA, page == 1 ? "没有找到相关用户" : "没有更多了");
        }
        JSONObject data = new JSONObject();
        data.put("Entity", new ArrayList<>(rows));
        return ApiServer.ok("", data, "");
    }

    /** URL_CANCEL_BLACK: the caller takes oid off the blacklist. */
    JSONObject cancelBlack(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        if (!HomeApi.get().blockedBy(me(req)).remove(parseInt(req.param("oid"), 0))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "该用户不在黑名单中");
        }
        return ApiServer.ok("已移出黑名单", "", "");
    }

    /** URL_GET_SUPER: the labels a user may pick. */
    JSONObject labels(ApiServer.Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (String[] l : LABELS) {
            rows.add(label(l));
        }
        return ApiServer.ok("", rows, "");
    }

    private static JSONObject label(String[] l) {
        JSONObject o = new JSONObject(true);
        o.put("id", Integer.parseInt(l[0]));
        o.put("name", l[1]);
        o.put("color", l[2]);
        return o;
    }

    /**
     * URL_RANK_ALL: the top size users of each list: "l" by followers (a follow keeps no time, so
     * in any period), "c" by coins recharged and "f" by coins earned in the period dtype (d today,
     * w the last 7 days, m all time).
     */
    JSONObject rank(ApiServer.Request req) {
        String dtype = req.param("dtype");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long since;
        if (dtype.equals("d")) {
            since = c.getTimeInMillis();
        } else if (dtype.equals("w")) {
            c.add(Calendar.DAY_OF_MONTH, -6);
            since = c.getTimeInMillis();
        } else if (dtype.equals("m")) {
            since = Long.MIN_VALUE;
        } else {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "dtype 错误");
        }
        int size = parseInt(req.param("size"), 30);
        Map<Integer, Long> followers = new HashMap<>();
        for (int uid : state.usersByUid.keySet()) {
            followers.put(uid, (long) followers(uid).size());
        }
        Map<Integer, Long> recharged = new HashMap<>();
        Map<Integer, Long> earned = new HashMap<>();
        for (JSONObject e : state.coinLog) {
            if (e.getLongValue("time") >= since) {
                Map<Integer, Long> sums = "recharge".equals(e.getString("kind")) ? recharged
                        : "income".equals(e.getString("kind")) ? earned : new HashMap<Integer, Long>();
                sums.merge(e.getIntValue("uid"), e.getLongValue("coin"), Long::sum);
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        ranked(rows, "l", followers, size);
        ranked(rows, "c", recharged, size);
        ranked(rows, "f", earned, size);
        return ApiServer.ok("", rows, "");
    }

    private void ranked(List<JSONObject> rows, String type, Map<Integer, Long> sums, int size) {
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey() - b.getKey()
                : Long.compare(b.getValue(), a.getValue()));
        int rank = 0;
        for (Map.Entry<Integer, Long> e : entries) {
            StandInServer.State.User u = state.usersByUid.get(e.getKey());
            if (u == null || e.getValue() <= 0 || rank == size) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("uid", e.getKey());
            o.put("nick", u.profile.getString("nick"));
            o.put("head", u.profile.getString("head"));
            o.put("sex", u.profile.getString("sex"));
            o.put("age", u.profile.getIntValue("age"));
            o.put("rank", ++rank);
            o.put("countnum", e.getValue());
            o.put("type", type);
            rows.add(o);
        }
    }

    /** URL_INVITE: the caller names who invited them, once; the inviter is rewarded. */
    JSONObject invite(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        String code = req.param("sharecode");
        if (!req.caller.profile.getString("spreaduid").isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "已填写过邀请码");
        }
        StandInServer.State.User inviter = null;
        for (StandInServer.State.User u : state.usersByUid.values()) {
            if (code.equalsIgnoreCase(u.profile.getString("sharecode"))) {
                inviter = u;
            }
        }
        if (inviter == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "邀请码不存在");
        }
        if (inviter == req.caller) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "不能填写自己的邀请码");
        }
        req.caller.profile.put("spreaduid", inviter.profile.getString("sharecode"));
        inviter.profile.put("coin", inviter.profile.getIntValue("coin") + INVITE_REWARD);
        JSONObject reward = new JSONObject(true);
        reward.put("uid", inviter.profile.getIntValue("uid"));
        reward.put("type", 0);
        reward.put("head", req.caller.profile.getString("head"));
        reward.put("discription", "邀请" + req.caller.profile.getString("nick") + "注册");
        reward.put("share_coin", INVITE_REWARD);
        reward.put("time", System.currentTimeMillis());
        invites.add(reward);
        return ApiServer.ok("提交成功", "", "");
    }

    /**
     * URL_INVITE_LIST: the caller's rewards of the type (-1 all) made up to the end of the day
     * time (yyyy-MM-dd), newest first, page pageCurrent of pagesize.
     */
    JSONObject inviteList(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int type = parseInt(req.param("type"), -1);
        long until;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            until = f.parse(req.param("time")).getTime() + 24 * 3600 * 1000L;
        } catch (java.text.ParseException e) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "日期格式错误");
        }
        int page = Math.max(1, parseInt(req.param("pageCurrent"), 1));
        int size = Math.max(1, parseInt(req.param("pagesize"), 20));
        List<JSONObject> all = new ArrayList<>();
        for (int i = invites.size() - 1; i >= 0; i--) {
            JSONObject r = invites.get(i);
            if (r.getIntValue("uid") == me(req) && (type == -1 || r.getIntValue("type") == type)
                    && r.getLongValue("time") < until) {
                JSONObject row = new JSONObject(true);
                row.put("head", r.getString("head"));
                row.put("discription", r.getString("discription"));
                row.put("share_coin", r.getIntValue("share_coin"));
                row.put("create_time", ApiServer.format(new Date(r.getLongValue("time")), "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getDefault()));
                all.add(row);
            }
        }
        JSONObject data = new JSONObject();
        data.put("Entity", new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size),
                Math.min(all.size(), page * size))));
        return ApiServer.ok("", data, "");
    }

    /** Records that uid got coin coins at time (ms), kind "recharge" or "income", as the wallet logs it. */
    public static void logCoins(StandInServer server, int uid, String kind, int coin, long time) {
        JSONObject e = new JSONObject(true);
        e.put("uid", uid);
        e.put("kind", kind);
        e.put("coin", coin);
        e.put("time", time);
        synchronized (server.state) {
            server.state.coinLog.add(e);
        }
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
