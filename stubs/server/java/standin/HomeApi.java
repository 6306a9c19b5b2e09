package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in API of the home screen and its tabs: the user grid, banners, random call partner,
 * friends (list, apply, accept, ignore, delete), block, report, the caller's call settings, the
 * app's latest version and the resource values (code to val). Friends, requests, blocks, follows,
 * reports, banners, the version and the resources are kept here; settings go into the caller's
 * profile.
 */
public class HomeApi {

    /** ErrorCode of an answer with nothing (more) to list. */
    static final int NO_DATA = -995;
    /** ErrorCode of an accepted friend request. */
    static final int FRIENDS_NOW = 901;

    private static HomeApi instance;

    private final StandInServer.State state;
    private final Random random = new Random();
    /** uid to (friend uid to the time they became friends). */
    private final Map<Integer, Map<Integer, String>> friends = new HashMap<>();
    /** "from:to" of friend requests not yet answered. */
    private final Set<String> requests = new HashSet<>();
    private final Map<Integer, Set<Integer>> blocked = new HashMap<>();
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> banners = new ArrayList<>();
    private final Map<String, Object> resources = new HashMap<>();
    private JSONObject version;

    HomeApi(StandInServer.State state) {
        this.state = state;
        instance = this;
    }

    /** The running instance, for the other areas' endpoints that need friends, blocks or follows. */
    static HomeApi get() {
        return instance;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/api/users/getyduserlist", this::userPage);
        routes.put("/api/system/getbanners", this::banners);
        routes.put("/api/call/getcallradomoneuser", this::randomUser);
        routes.put("/api/users/getuserfriendlist", this::friendList);
        routes.put("/api/users/applyfriend", this::applyFriend);
        routes.put("/api/users/clearapplyfriendlist", this::ignoreRequest);
        routes.put("/api/users/delfriend", this::deleteFriend);
        routes.put("/api/users/addblack", this::block);
        routes.put("/api/message/addreport", this::report);
        routes.put("/api/call/addcallcfgn", this::setSetting);
        routes.put("/api/system/getversion", this::version);
        routes.put("/api/system/getresource", this::resource);
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * URL_GET_FIND_USER_DATA: a page of the other users with a set-up profile, of the sex asked
     * for ("m", "f", else all); type 5 (new) lists the newest first, type 4 (follows) only those
     * the caller follows, the others by age of the account.
     */
    JSONObject userPage(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int me = uid(req.caller);
        String sex = req.param("sex");
        String type = req.param("type");
        List<JSONObject> list = new ArrayList<>();
        for (StandInServer.State.User u : sortedUsers("5".equals(type))) {
            JSONObject p = u.profile;
            if (uid(u) == me || p.getString("nick").isEmpty() || isBlocked(me, uid(u))
                    || (("m".equals(sex) || "f".equals(sex)) && !sex.equals(p.getString("sex")))
                    || ("4".equals(type) && !follows(me).contains(uid(u)))) {
                continue;
            }
            list.add(publicProfile(p));
        }
        int page = Math.max(1, intParam(req, "page", 1));
        int size = Math.max(1, intParam(req, "size", 20));
        int from = (page - 1) * size;
        if (from >= list.size()) {
            return ApiServer.error(NO_DATA, page == 1 ? "暂无用户" : "没有更多了");
        }
        JSONObject data = new JSONObject(true);
        data.put("Page", page);
        data.put("Size", size);
        data.put("Total", list.size());
        data.put("Entity", JSON.toJSONString(list.subList(from, Math.min(list.size(), from + size))));
        return ApiServer.ok("", data, "");
    }

    /** URL_GET_BANNER: the banners set up on the server, {pics, links, title} each. */
    JSONObject banners(ApiServer.Request req) {
        return ApiServer.ok("", new JSONArray(new ArrayList<Object>(banners)), "");
    }

    /**
     * URL_GET_RANDOM_NUM: one other user at random within the filters (sex, age range), with
     * callData: the voice price (type 1) and the video price (type 2) with the minutes the caller's
     * coins pay for; code is 1 between friends.
     */
    JSONObject randomUser(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int me = uid(req.caller);
        String sex = req.param("sex");
        int min = intParam(req, "age_min", -1);
        int max = intParam(req, "age_max", -1);
        List<StandInServer.State.User> fit = new ArrayList<>();
        for (StandInServer.State.User u : sortedUsers(false)) {
            JSONObject p = u.profile;
            int age = p.getIntValue("age");
            if (uid(u) != me && !p.getString("nick").isEmpty() && !isBlocked(me, uid(u))
                    && (sex.isEmpty() || sex.equals(p.getString("sex")))
                    && (min < 0 || age >= min) && (max < 0 || age <= max)) {
                fit.add(u);
            }
        }
        if (fit.isEmpty()) {
            return ApiServer.error(NO_DATA, "暂时没有合适的人，请稍后再试");
        }
        StandInServer.State.User u = fit.get(random.nextInt(fit.size()));
        int code = friendsOf(me).containsKey(uid(u)) ? 1 : 0;
        int callcost = cost(u.profile, "callCost");
        int vediocost = cost(u.profile, "vedioCost");
        JSONArray callData = new JSONArray();
        callData.add(callData(1, callcost, code, req.caller.profile.getIntValue("coin") / callcost));
        callData.add(callData(2, vediocost, code, req.caller.profile.getIntValue("coin") / vediocost));
        JSONObject user = publicProfile(u.profile);
        user.put("callcost", callcost);
        user.put("vediocost", vediocost);
        JSONObject data = new JSONObject(true);
        data.put("callData", callData);
        data.put("user", user);
        return ApiServer.ok("", data, "");
    }

    /** URL_FRIENDLIST: the caller's friends as Friendbean rows (uid the caller, oid the friend). */
    JSONObject friendList(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int me = uid(req.caller);
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> e : friendsOf(me).entrySet()) {
            StandInServer.State.User f = state.usersByUid.get(e.getKey());
            if (f == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("uid", me);
            row.put("oid", e.getKey());
            row.put("nick", f.profile.getString("nick"));
            row.put("head", f.profile.getString("head"));
            row.put("sign", f.profile.getString("sign"));
            row.put("remark", ProfileApi.remarkOf(me, e.getKey()));
            row.put("applytime", e.getValue());
            row.put("status", 1);
            list.add(row);
        }
        if (list.isEmpty()) {
            return ApiServer.error(NO_DATA, "暂无好友");
        }
        return ApiServer.ok("", list, "");
    }

    /**
     * URL_FRIEND_ABOAT: status 1 asks oid to be friends; status 2 accepts oid's request, after
     * which both are friends (ErrorCode 901).
     */
    JSONObject applyFriend(ApiServer.Request req) {
        JSONObject refused = checkPair(req);
        if (refused != null) {
            return refused;
        }
        int me = uid(req.caller);
        int other = intParam(req, "oid", 0);
        if (friendsOf(me).containsKey(other)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "你们已经是好友了");
        }
        if (isBlocked(me, other)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "对方拒绝添加好友");
        }
        if ("2".equals(req.param("status"))) {
            if (!requests.remove(other + ":" + me)) {
                return ApiServer.error(ApiServer.ERR_BAD_PARAM, "对方没有申请加你为好友");
            }
            requests.remove(me + ":" + other);
            befriendLocked(me, other);
            JSONObject answer = ApiServer.ok("添加好友成功", "", "");
            answer.put("ErrorCode", FRIENDS_NOW);
            return answer;
        }
        requests.add(me + ":" + other);
        return ApiServer.ok("申请已发送", "", "");
    }

    /** URL_FRIEND_DELETE: the caller (oid) ignores the request of uid. */
    JSONObject ignoreRequest(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        if (!requests.remove(req.param("uid") + ":" + uid(req.caller))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "没有这条好友申请");
        }
        return ApiServer.ok("已忽略", "", "");
    }

    /** URL_DEL_FRIEND: ends the friendship of uid (the caller) and oid on both sides. */
    JSONObject deleteFriend(ApiServer.Request req) {
        JSONObject refused = checkPair(req);
        if (refused != null) {
            return refused;
        }
        int me = uid(req.caller);
        int other = intParam(req, "oid", 0);
        if (friendsOf(me).remove(other) == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "对方不是你的好友");
        }
        friendsOf(other).remove(me);
        return ApiServer.ok("删除成功", "", "");
    }

    /** URL_LAHEI_NUM: the caller blocks oid, which also ends their friendship. */
    JSONObject block(ApiServer.Request req) {
        JSONObject refused = checkPair(req);
        if (refused != null) {
            return refused;
        }
        int me = uid(req.caller);
        int other = intParam(req, "oid", 0);
        if (!blockedBy(me).add(other)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "对方已在黑名单中");
        }
        friendsOf(me).remove(other);
        friendsOf(other).remove(me);
        return ApiServer.ok("添加黑名单成功", "", "");
    }

    /** URL_SET_REPORT: keeps the caller's report on oid. */
    JSONObject report(ApiServer.Request req) {
        JSONObject refused = checkPair(req);
        if (refused != null) {
            return refused;
        }
        JSONObject r = new JSONObject(true);
        r.put("uid", uid(req.caller));
        for (String k : new String[]{"oid", "type", "filePath", "content", "remark"}) {
            r.put(k, req.param(k));
        }
        reports.add(r);
        return ApiServer.ok("举报成功", "", "");
    }

    /**
     * URL_SET_SETTING: each setting sent (callOpen, prices, times...) goes into the profile; the
     * cell and the coins are not settings.
     */
    JSONObject setSetting(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        if (!req.param("uid").equals(req.caller.profile.getString("uid"))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "无权修改他人设置");
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!e.getKey().equals("uid") && !e.getKey().equals("cell") && !e.getKey().equals("coin")) {
                req.caller.profile.put(e.getKey(), e.getValue());
            }
        }
        return ApiServer.ok("设置成功", "", "");
    }

    /** URL_APP: the latest version published ({version, content, url}). */
    JSONObject version(ApiServer.Request req) {
        if (version == null) {
            return ApiServer.error(NO_DATA, "暂无新版本");
        }
        return ApiServer.ok("", version.clone(), "");
    }

    /** URL_GET_RESOURCE: {code, val} of a value set on the server. */
    JSONObject resource(ApiServer.Request req) {
        String code = req.param("code");
        if (!resources.containsKey(code)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "没有这项资源");
        }
        JSONObject data = new JSONObject(true);
        data.put("code", code);
        data.put("val", resources.get(code));
        return ApiServer.ok("", data, "");
    }

    // ---------------------------------------------------------------- set-up of the server's content

    /** Makes two accounts friends, as an accepted request would. */
    public static void befriend(int uid, int oid) {
        synchronized (instance.state) {
            instance.befriendLocked(uid, oid);
        }
    }

    /** The uids of uid's friends. */
    public static List<Integer> friends(int uid) {
        synchronized (instance.state) {
            return new ArrayList<>(instance.friendsOf(uid).keySet());
        }
    }

    /** Adds a banner: links "1" apply as goddess, "2" invite friends, else a web address. */
    public static void addBanner(String pics, String links, String title) {
        JSONObject b = new JSONObject(true);
        b.put("pics", pics);
        b.put("links", links);
        b.put("title", title);
        synchronized (instance.state) {
            instance.banners.add(b);
        }
    }

    /** Publishes a version of the app for download. */
    public static void publishVersion(String version, String content, String url) {
        JSONObject v = new JSONObject(true);
        v.put("version", version);
        v.put("content", content);
        v.put("url", url);
        synchronized (instance.state) {
            instance.version = v;
        }
    }

    /**
     * Publishes a version whose file is stored in the object store: its url is a download link
     * of the stored object, signed with a security token valid one hour.
     */
    public static String publishVersion(String version, String content, byte[] apk) {
        String key = "app/yudao_" + version + ".apk";
        String token = Long.toHexString(instance.random.nextLong());
        synchronized (instance.state) {
            StandInServer.State.StoredObject o = new StandInServer.State.StoredObject();
            o.data = apk.clone();
            o.contentType = "application/vnd.android.package-archive";
            o.etag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(apk)) + "\"";
            o.lastModified = System.currentTimeMillis();
            instance.state.objects.put(key, o);
            StandInServer.State.Token t = new StandInServer.State.Token();
            t.accessKeyId = "STS.download";
            t.expires = System.currentTimeMillis() + 3600 * 1000L;
            instance.state.ossTokens.put(token, t);
        }
        String url = System.getProperty(StandInServer.PROP_OSS) + "/" + key + "?security-token=" + token;
        publishVersion(version, content, url);
        return url;
    }

    /** Takes back the banners, the published version and the resource values. */
    public static void clearContent() {
        synchronized (instance.state) {
            instance.banners.clear();
            instance.version = null;
            instance.resources.clear();
        }
    }

    public static void setResource(int code, Object val) {
        synchronized (instance.state) {
            instance.resources.put(String.valueOf(code), val);
        }
    }

    /** Copies of the reports received, {uid, oid, type, filePath, content, remark} each. */
    public static List<JSONObject> reports() {
        synchronized (instance.state) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject r : instance.reports) {
                list.add(r.clone());
            }
            return list;
        }
    }

    // ---------------------------------------------------------------- helpers

    Map<Integer, String> friendsOf(int uid) {
        Map<Integer, String> m = friends.get(uid);
        if (m == null) {
            m = new LinkedHashMap<>();
            friends.put(uid, m);
        }
        return m;
    }

    Set<Integer> blockedBy(int uid) {
        return setOf(blocked, uid);
    }

    /** The uids uid follows (for the follow endpoints to keep). */
    Set<Integer> follows(int uid) {
        return setOf(follows, uid);
    }

    private static Set<Integer> setOf(Map<Integer, Set<Integer>> map, int uid) {
        Set<Integer> s = map.get(uid);
        if (s == null) {
            s = new HashSet<>();
            map.put(uid, s);
        }
        return s;
    }

    boolean isBlocked(int a, int b) {
        return blockedBy(a).contains(b) || blockedBy(b).contains(a);
    }

    private void befriendLocked(int uid, int oid) {
        String now = ApiServer.format(new java.util.Date(), "yyyy-MM-dd HH:mm:ss", java.util.TimeZone.getDefault());
        friendsOf(uid).put(oid, now);
        friendsOf(oid).put(uid, now);
    }

    /** Refuses a call that is not signed in, acts for someone else, or names no other account. */
    private JSONObject checkPair(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        if (!req.param("uid").equals(req.caller.profile.getString("uid"))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "无权代他人操作");
        }
        int other = intParam(req, "oid", 0);
        if (other == uid(req.caller) || !state.usersByUid.containsKey(other)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "用户不存在");
        }
        return null;
    }

    private List<StandInServer.State.User> sortedUsers(final boolean newestFirst) {
        List<StandInServer.State.User> users = new ArrayList<>(state.usersByUid.values());
        Collections.sort(users, new Comparator<StandInServer.State.User>() {
            @Override
            public int compare(StandInServer.State.User a, StandInServer.State.User b) {
                return newestFirst ? uid(b) - uid(a) : uid(a) - uid(b);
            }
        });
        return users;
    }

    private static JSONObject publicProfile(JSONObject profile) {
        JSONObject p = profile.clone();
        p.remove("cell");
        return p;
    }

    private static JSONObject callData(int type, int cost, int code, int mins) {
        JSONObject d = new JSONObject(true);
        d.put("type", type);
        d.put("cost", cost);
        d.put("code", code);
        d.put("mins", String.valueOf(mins));
        d.put("stringmins", String.valueOf(mins));
        return d;
    }

    /** A price per minute of the profile, 5 when never set. */
    private static int cost(JSONObject profile, String key) {
        int c = profile.getIntValue(key);
        return c > 0 ? c : 5;
    }

    private static int uid(StandInServer.State.User u) {
        return u.profile.getIntValue("uid");
    }

    private static int intParam(ApiServer.Request req, String name, int dflt) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
