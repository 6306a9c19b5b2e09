package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in endpoints of the profile screens: a user's page as another sees it (URL_GET_USERCP_NUM),
 * the album (list, cover, delete; upload and confirm are LoginApi's), the caller's own data
 * (URL_CHANGE_USER_DATA, also the voice sign), follow and unfollow (kept in HomeApi's follows),
 * remarks on friends, do-not-disturb, locking a user, whether a call may start (URL_GET_EXPENSES,
 * URL_GET_EXPENSES_N) and the appraisals left after calls. Remarks, do-not-disturb and appraisals
 * are kept here.
 */
public class ProfileApi {

    /** ErrorCode of an empty page. */
    static final int NO_DATA = -995;
    /** The impression labels an appraisal can carry: id, name, colour. */
    static final String[][] IMPRESSIONS = {{"1", "声音好听", "#f87056"}, {"2", "有耐心", "#4cb6e8"},
            {"3", "幽默", "#f5a623"}, {"4", "善解人意", "#7ed321"}, {"5", "健谈", "#bd10e0"},
            {"6", "有礼貌", "#50e3c2"}, {"7", "敷衍", "#9b9b9b"}};

    private static ProfileApi instance;

    private final StandInServer.State state;
    /** uid to (oid to the remark uid gave oid). */
    private final Map<Integer, Map<Integer, String>> remarks = new HashMap<>();
    /** uid to the uids whose calls uid does not take. */
    private final Map<Integer, Set<Integer>> disturbing = new HashMap<>();
    /** {uid (who appraised), oid, callid, praise_rate, labels (ids), content, time (ms)}, oldest first. */
    private final List<JSONObject> appraisals = new ArrayList<>();
    private Map<String, String> areaNames;

    ProfileApi(StandInServer.State state, Map<String, ApiServer.Handler> routes) {
        this.state = state;
        instance = this;
        routes.put("/api/users/getuserdetailn", this::userDetail);
        routes.put("/api/message/getphotolist", this::photos);
        routes.put("/api/message/setphotocover", this::setCover);
        routes.put("/api/message/delphoto", this::deletePhoto);
        routes.put("/api/users/updateuserinfo", this::changeData);
        routes.put("/api/users/addcare", this::follow);
        routes.put("/api/users/cancelcare", this::unfollow);
        routes.put("/api/users/updatefriendremark", this::remark);
        routes.put("/api/call/adddisturbing", req -> disturb(req, true));
        routes.put("/api/call/canceldisturbing", req -> disturb(req, false));
        routes.put("/api/users/updateuserislock", this::lock);
        routes.put("/api/call/getcallinfon", this::callInfo);
        routes.put("/api/call/getcallinfo", this::expenses);
        routes.put("/api/message/getimpresslabellist", this::impressions);
        routes.put("/api/call/addreplaycall", this::appraise);
        routes.put("/api/call/getreplaycalllist", this::appraisalPage);
        routes.put("/api/call/getreplaycalllabel", this::appraisalSummary);
    }

    /** The remark uid gave oid, or null. */
    public static String remarkOf(int uid, int oid) {
        synchronized (instance.state) {
            return instance.remarksOf(uid).get(oid);
        }
    }

    /** Whether uid does not take oid's calls. */
    public static boolean refuses(int uid, int oid) {
        synchronized (instance.state) {
            return instance.disturbedBy(uid).contains(oid);
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** URL_GET_USERCP_NUM: oid's page as uid (the caller) sees it, in UserNum's fields. */
    JSONObject userDetail(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        StandInServer.State.User u = user(req.param("oid"));
        if (u == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "用户不存在");
        }
        int me = uid(req.caller);
        int other = uid(u);
        JSONObject p = u.profile;
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"nick", "sex", "age", "head", "zsign", "sign", "sign_voice", "isidentity",
                "isidentification"}) {
            d.put(k, p.get(k) == null ? "" : p.get(k));
        }
        d.put("uid", other);
        d.put("oid", other);
        d.put("city", areaName(p.getString("city")));
        d.put("labels", p.getJSONArray("labels") == null ? new JSONArray() : p.getJSONArray("labels"));
        d.put("iscare", HomeApi.get().follows(me).contains(other) ? 1 : 0);
        d.put("isfriend", HomeApi.get().friendsOf(me).containsKey(other) ? 1 : 0);
        d.put("cares", String.valueOf(followers(other)));
        d.put("uidisdisturbing", disturbedBy(other).contains(me) ? 1 : 0);
        d.put("oidisdisturbing", disturbedBy(me).contains(other) ? 1 : 0);
        d.put("callopen", setting(p, "callOpen", 1));
        d.put("friendOpen", setting(p, "friendOpen", 3));
        d.put("nofriendopen", setting(p, "nofriendOpen", 3));
        d.put("postopen", setting(p, "postOpen", 2));
        d.put("callcost", setting(p, "callCost", 5));
        d.put("vediocost", setting(p, "vedioCost", 5));
        d.put("timeType", setting(p, "timeType", 0));
        d.put("starttime", p.getString("startTime"));
        d.put("endtime", p.getString("endTime"));
        int count = 0;
        int sum = 0;
        for (JSONObject a : appraisals) {
            if (a.getIntValue("oid") == other) {
                count++;
                sum += a.getIntValue("praise_rate");
            }
        }
        d.put("replay_call_num", count);
        d.put("praise_rate", count == 0 ? 100 : sum / count);
        JSONArray gifts = new JSONArray();
        int received = 0;
        if (state.wallet != null) {
            int[] num = new int[WalletApi.NAMES.length];
            for (WalletApi.Gift g : state.wallet.gifts) {
                if (g.to == other) {
                    num[g.gid - 1] += g.num;
                    received += g.num;
                }
            }
            for (int i = 0; i < num.length; i++) {
                if (num[i] > 0) {
                    JSONObject g = new JSONObject(true);
                    g.put("gid", i + 1);
                    g.put("name", WalletApi.NAMES[i]);
                    g.put("num", num[i]);
                    gifts.add(g);
                }
            }
        }
        d.put("usergift", gifts);
        d.put("getgifts", String.valueOf(received));
        return ApiServer.ok("", d, "");
    }

    /** URL_GET_PHOTO_ALBUM: uid's confirmed photos, the newest first. */
    JSONObject photos(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        StandInServer.State.User u = user(req.param("uid"));
        if (u == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "用户不存在");
        }
        List<JSONObject> list = new ArrayList<>(u.photos);
        Collections.reverse(list);
        return ApiServer.ok("", new JSONArray(new ArrayList<Object>(list)), "");
    }

    /** URL_SET_PHOTO_ALBUM_FIRST: photoid becomes the caller's cover and head. */
    JSONObject setCover(ApiServer.Request req) {
        JSONObject refused = refusedSelf(req);
        if (refused != null) {
            return refused;
        }
        JSONObject cover = photo(req.caller, req.param("photoid"));
        if (cover == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "没有这张图片");
        }
        for (JSONObject p : req.caller.photos) {
            p.put("isface", p == cover ? 1 : 0);
        }
        req.caller.profile.put("head", cover.getString("photo_addr"));
        return ApiServer.ok("设置成功", "", "");
    }

    /** URL_SEARCH_USER_BY_NICK: deletes the caller's photo pid; deleting the cover clears the head. */
    JSONObject deletePhoto(ApiServer.Request req) {
        JSONObject refused = refusedSelf(req);
        if (refused != null) {
            return refused;
        }
        JSONObject p = photo(req.caller, req.param("pid"));
        if (p == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "没有这张图片");
        }
        req.caller.photos.remove(p);
        if (p.getIntValue("isface") == 1) {
            req.caller.profile.put("head", "");
        }
        return ApiServer.ok("删除成功", "", "");
    }

    /**
     * URL_CHANGE_USER_DATA and URL_VOICE_SIGN: sets the fields sent. A nickname may not be empty, a
     * birthday sets the age, area codes set their names, a voice sign must be in the store.
     */
    JSONObject changeData(ApiServer.Request req) {
        JSONObject refused = refusedSelf(req);
        if (refused != null) {
            return refused;
        }
        JSONObject profile = req.caller.profile;
        if (req.params.containsKey("nick") && req.param("nick").isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "请输入昵称");
        }
        String voice = req.param("sign_voice");
        if (!voice.isEmpty() && !state.objects.containsKey(voice)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "语音未上传");
        }
        int age = -1;
        if (req.params.containsKey("bday")) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                f.setLenient(false);
                age = age(f.parse(req.param("bday")));
            } catch (ParseException e) {
                return ApiServer.error(ApiServer.ERR_BAD_PARAM, "生日格式不正确");
            }
            if (age < 0) {
                return ApiServer.error(ApiServer.ERR_BAD_PARAM, "年龄不能小于0");
            }
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!e.getKey().equals("uid") && !e.getKey().equals("cell") && !e.getKey().equals("coin")) {
                profile.put(e.getKey(), e.getValue().trim());
            }
        }
        if (age >= 0) {
            profile.put("age", age);
        }
        if (req.params.containsKey("state")) {
            profile.put("stateName", areaName(req.param("state")));
        }
        if (req.params.containsKey("city")) {
            profile.put("cityName", areaName(req.param("city")));
        }
        return ApiServer.ok("修改成功", profile, "");
    }

    /** URL_ADDCARE: the caller follows oid. */
    JSONObject follow(ApiServer.Request req) {
        JSONObject refused = refusedPair(req);
        if (refused != null) {
            return refused;
        }
        int me = uid(req.caller);
        int other = Integer.parseInt(req.param("oid"));
        if (HomeApi.get().isBlocked(me, other)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "你们之间有人在黑名单中");
        }
        if (!HomeApi.get().follows(me).add(other)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "已关注");
        }
        countFollows(me, other);
        return ApiServer.ok("关注成功", "", "");
    }

    /** URL_DELETE_CARES: the caller no longer follows oid. */
    JSONObject unfollow(ApiServer.Request req) {
        JSONObject refused = refusedPair(req);
        if (refused != null) {
            return refused;
        }
        int me = uid(req.caller);
        int other = Integer.parseInt(req.param("oid"));
        if (!HomeApi.get().follows(me).remove(other)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "未关注该用户");
        }
        countFollows(me, other);
        return ApiServer.ok("已取消关注", "", "");
    }

    /** URL_REMARK: the caller's remark on a friend. */
    JSONObject remark(ApiServer.Request req) {
        JSONObject refused = refusedPair(req);
        if (refused != null) {
            return refused;
        }
        int me = uid(req.caller);
        int other = Integer.parseInt(req.param("oid"));
        if (!HomeApi.get().friendsOf(me).containsKey(other)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "对方不是你的好友");
        }
        if (req.param("remark").isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "请输入备注");
        }
        remarksOf(me).put(other, req.param("remark"));
        return ApiServer.ok("备注成功", "", "");
    }

    /** URL_REFUSE_ADD (on) and URL_REFUSE_CHANGE (off): whether the caller takes oid's calls. */
    JSONObject disturb(ApiServer.Request req, boolean on) {
        JSONObject refused = refusedPair(req);
        if (refused != null) {
            return refused;
        }
        Set<Integer> set = disturbedBy(uid(req.caller));
        int other = Integer.parseInt(req.param("oid"));
        if (on ? !set.add(other) : !set.remove(other)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, on ? "已设置免打扰" : "未设置免打扰");
        }
        return ApiServer.ok("设置成功", "", "");
    }

    /** URL_USER_LOCK: locks oid's account. */
    JSONObject lock(ApiServer.Request req) {
        JSONObject refused = refusedPair(req);
        if (refused != null) {
            return refused;
        }
        state.usersByUid.get(Integer.parseInt(req.param("oid"))).profile.put("islock", 1);
        return ApiServer.ok("操作成功", "", "");
    }

    /**
     * URL_GET_EXPENSES_N: cancall 0 when oid takes no calls from the caller; else per kind iscall 1
     * when the caller's coins pay a minute, or 0 with why.
     */
    JSONObject callInfo(ApiServer.Request req) {
        JSONObject refused = refusedPair(req);
        if (refused != null) {
            return refused;
        }
        StandInServer.State.User other = state.usersByUid.get(Integer.parseInt(req.param("oid")));
        JSONObject d = new JSONObject(true);
        d.put("cancall", whyNot(req.caller, other, 1) == null || whyNot(req.caller, other, 2) == null ? 1 : 0);
        d.put("callVoiceData", Collections.singletonList(callData(req.caller, other, 1)));
        d.put("callVideoData", Collections.singletonList(callData(req.caller, other, 2)));
        return ApiServer.ok("", d, "");
    }

    /** URL_GET_EXPENSES: may the caller call oid now (type 1 voice, 2 video); Additional "1" when oid is online. */
    JSONObject expenses(ApiServer.Request req) {
        JSONObject refused = refusedPair(req);
        if (refused != null) {
            return refused;
        }
        StandInServer.State.User other = state.usersByUid.get(Integer.parseInt(req.param("oid")));
        JSONObject d = new JSONObject(true);
        JSONObject call = callData(req.caller, other, "2".equals(req.param("type")) ? 2 : 1);
        d.put("cancall", call.getIntValue("iscall"));
        d.put("callData", Collections.singletonList(call));
        SignalServer signal = SignalServer.running;
        boolean online = signal != null && signal.onlineUids().contains(String.valueOf(uid(other)));
        return ApiServer.ok("", d, online ? "1" : "0");
    }

    /** URL_CALL_LABEL_LIST: the impression labels. */
    JSONObject impressions(ApiServer.Request req) {
        JSONArray list = new JSONArray();
        for (String[] l : IMPRESSIONS) {
            list.add(label(l, true));
        }
        return ApiServer.ok("", list, "");
    }

    /** URL_CALL_ADDREPLAYCALL: the caller appraises oid after the call with id callid (once a call). */
    JSONObject appraise(ApiServer.Request req) {
        JSONObject refused = refusedPair(req);
        if (refused != null) {
            return refused;
        }
        String callid = req.param("callid");
        int rate;
        try {
            rate = Integer.parseInt(req.param("praise_rate"));
        } catch (NumberFormatException e) {
            rate = -1;
        }
        if (!callid.matches("\\d{1,18}") || rate < 0 || rate > 100) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "评价内容有误");
        }
        JSONArray labels = new JSONArray();
        for (String id : req.param("labelid").split(",")) {
            if (!id.trim().isEmpty()) {
                if (impression(id.trim()) == null) {
                    return ApiServer.error(ApiServer.ERR_BAD_PARAM, "没有这个标签");
                }
                labels.add(id.trim());
            }
        }
        for (JSONObject a : appraisals) {
            if (a.getString("callid").equals(callid) && a.getIntValue("uid") == uid(req.caller)) {
                return ApiServer.error(ApiServer.ERR_BAD_PARAM, "已评价过这次通话");
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("uid", uid(req.caller));
        a.put("oid", Integer.parseInt(req.param("oid")));
        a.put("callid", callid);
        a.put("praise_rate", rate);
        a.put("labels", labels);
        a.put("content", req.param("replay_content"));
        a.put("time", System.currentTimeMillis());
        appraisals.add(a);
        return ApiServer.ok("评价成功", "", "");
    }

    /** URL_CALL_ADDREPLAYCALL_LIST: a page of the appraisals uid received, the newest first. */
    JSONObject appraisalPage(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int uid = intParam(req, "uid", 0);
        int page = Math.max(1, intParam(req, "page", 1));
        int size = Math.max(1, intParam(req, "size", 10));
        List<JSONObject> mine = received(uid);
        Collections.reverse(mine);
        JSONArray entity = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JSONObject a = mine.get(i);
            StandInServer.State.User from = state.usersByUid.get(a.getIntValue("uid"));
            JSONObject e = new JSONObject(true);
            e.put("uid", a.getIntValue("uid"));
            e.put("callid", Long.parseLong(a.getString("callid")));
            e.put("nick", from == null ? "" : from.profile.getString("nick"));
            e.put("head", from == null ? "" : from.profile.getString("head"));
            e.put("replay_content", a.getString("content"));
            e.put("cdt", ApiServer.format(new Date(a.getLongValue("time")), "yyyy-MM-dd HH:mm", java.util.TimeZone.getDefault()));
            e.put("praise_rate", a.getIntValue("praise_rate"));
            JSONArray labels = new JSONArray();
            for (Object id : a.getJSONArray("labels")) {
                labels.add(label(impression((String) id), false));
            }
            e.put("labels", labels);
            entity.add(e);
        }
        JSONObject d = new JSONObject(true);
        d.put("Page", page);
        d.put("Size", size);
        d.put("Total", mine.size());
        d.put("Entity", entity);
        return ApiServer.ok("", d, "");
    }

    /**
     * URL_CALL_ADDREPLAYCALL_LABEL: how often each impression label was given to uid (most first)
     * and, for today ("d"), this week ("w") and this month ("m"), the appraised calls and their
     * average rate.
     */
    JSONObject appraisalSummary(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        List<JSONObject> mine = received(intParam(req, "uid", 0));
        Map<String, Integer> counts = new HashMap<>();
        for (JSONObject a : mine) {
            for (Object id : a.getJSONArray("labels")) {
                counts.merge((String) id, 1, Integer::sum);
            }
        }
        List<JSONObject> labels = new ArrayList<>();
        for (String[] l : IMPRESSIONS) {
            if (counts.containsKey(l[0])) {
                JSONObject o = label(l, false);
                o.put("countnum_label", counts.get(l[0]));
                labels.add(o);
            }
        }
        labels.sort((a, b) -> b.getIntValue("countnum_label") - a.getIntValue("countnum_label"));
        JSONArray calls = new JSONArray();
        int[] fields = {Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH};
        String[] names = {"d", "w", "m"};
        for (int f = 0; f < fields.length; f++) {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            if (fields[f] == Calendar.WEEK_OF_YEAR) {
                start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
            } else if (fields[f] == Calendar.MONTH) {
                start.set(Calendar.DAY_OF_MONTH, 1);
            }
            int n = 0;
            int sum = 0;
            for (JSONObject a : mine) {
                if (a.getLongValue("time") >= start.getTimeInMillis()) {
                    n++;
                    sum += a.getIntValue("praise_rate");
                }
            }
            JSONObject c = new JSONObject(true);
            c.put("d", names[f]);
            c.put("countnum", n);
            c.put("rate", String.valueOf(n == 0 ? 0 : sum / n));
            calls.add(c);
        }
        JSONObject d = new JSONObject(true);
        d.put("labellist", labels);
        d.put("calllist", calls);
        return ApiServer.ok("", d, "");
    }

    // ---------------------------------------------------------------- helpers

    /** null when the caller may call to now, else why not. */
    private String whyNot(StandInServer.State.User from, StandInServer.State.User to, int type) {
        int me = uid(from);
        int other = uid(to);
        if (HomeApi.get().isBlocked(me, other)) {
            return "对方暂时无法接听";
        }
        if (setting(to.profile, "callOpen", 1) != 1 || disturbedBy(other).contains(me)) {
            return "对方开启了免打扰";
        }
        boolean friend = HomeApi.get().friendsOf(me).containsKey(other);
        int open = setting(to.profile, friend ? "friendOpen" : "nofriendOpen", 3);
        if ((open & type) == 0) {
            return friend ? "对方不接听好友的此类通话" : "对方只接听好友的此类通话";
        }
        return null;
    }

    /** CallData of a call of type (1 voice, 2 video): iscall, cost, the minutes the coins pay, why not. */
    private JSONObject callData(StandInServer.State.User from, StandInServer.State.User to, int type) {
        int cost = Math.max(1, setting(to.profile, type == 2 ? "vedioCost" : "callCost", 5));
        int mins = from.profile.getIntValue("coin") / cost;
        String why = whyNot(from, to, type);
        if (why == null && mins < 1) {
            why = "您的遇豆余额已不足";
        }
        JSONObject c = new JSONObject(true);
        c.put("type", type);
        c.put("caller", uid(from));
        c.put("called", uid(to));
        c.put("cost", cost);
        c.put("mins", String.valueOf(mins));
        c.put("stringmins", String.valueOf(mins));
        c.put("code", HomeApi.get().friendsOf(uid(from)).containsKey(uid(to)) ? 1 : 0);
        c.put("iscall", why == null ? 1 : 0);
        c.put("data", why == null ? "" : why);
        return c;
    }

    private void countFollows(int me, int other) {
        state.usersByUid.get(me).profile.put("careds", HomeApi.get().follows(me).size());
        state.usersByUid.get(other).profile.put("cares", followers(other));
    }

    private int followers(int uid) {
        int n = 0;
        for (int u : state.usersByUid.keySet()) {
            if (HomeApi.get().follows(u).contains(uid)) {
                n++;
            }
        }
        return n;
    }

    private List<JSONObject> received(int uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : appraisals) {
            if (a.getIntValue("oid") == uid) {
                list.add(a);
            }
        }
        return list;
    }

    private static String[] impression(String id) {
        for (String[] l : IMPRESSIONS) {
            if (l[0].equals(id)) {
                return l;
            }
        }
        return null;
    }

    private static JSONObject label(String[] l, boolean withId) {
        JSONObject o = new JSONObject(true);
        if (withId) {
            o.put("id", Integer.parseInt(l[0]));
        }
        o.put("name", l[1]);
        o.put("color", l[2]);
        return o;
    }

    private static JSONObject photo(StandInServer.State.User u, String id) {
        for (JSONObject p : u.photos) {
            if (p.getString("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Map<Integer, String> remarksOf(int uid) {
        return remarks.computeIfAbsent(uid, k -> new HashMap<>());
    }

    private Set<Integer> disturbedBy(int uid) {
        return disturbing.computeIfAbsent(uid, k -> new HashSet<>());
    }

    /** A setting of the profile (as URL_SET_SETTING keeps it), else dflt. */
    private static int setting(JSONObject profile, String key, int dflt) {
        try {
            return profile.containsKey(key) ? profile.getIntValue(key) : dflt;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Whole years from birthday to today. */
    private static int age(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** The name of an area code of the app's table (res/raw/city.json), else the code. */
    private String areaName(String code) {
        if (areaNames == null) {
            areaNames = new HashMap<>();
            try {
                for (Object level : JSON.parseArray(new String(Files.readAllBytes(Paths.get("src/main/res/raw/city.json")),
                        StandardCharsets.UTF_8))) {
                    for (Object area : (JSONArray) level) {
                        areaNames.put(((JSONObject) area).getString("code"), ((JSONObject) area).getString("name"));
                    }
                }
            } catch (IOException e) {
                // codes stay as they are
            }
        }
        String name = code == null ? null : areaNames.get(code);
        return name == null ? (code == null ? "" : code) : name;
    }

    private StandInServer.State.User user(String uid) {
        return uid.matches("\\d{1,9}") ? state.usersByUid.get(Integer.parseInt(uid)) : null;
    }

    /** Refuses a caller not signed in or acting for another uid. */
    private static JSONObject refusedSelf(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        if (!req.param("uid").equals(req.caller.profile.getString("uid"))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "无权代他人操作");
        }
        return null;
    }

    /** refusedSelf, and refuses an oid that is the caller or no account. */
    private JSONObject refusedPair(ApiServer.Request req) {
        JSONObject refused = refusedSelf(req);
        if (refused != null) {
            return refused;
        }
        StandInServer.State.User other = user(req.param("oid"));
        if (other == null || other == req.caller) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "用户不存在");
        }
        return null;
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
