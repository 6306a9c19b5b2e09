package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of calls. The caller's app charges each started minute of a call under the
 * call's key ("callTime-uid") at the callee's price (profile callCost for voice, vedioCost for
 * video, 5 when unset), which the callee earns through the wallet, and ends it; the end is told to
 * both sides as a call notice (type 11 from the system), which their apps keep as the call's
 * record. The media server address is resource 160; VoIP pushes are kept per receiver.
 */
class CallApi {

    static final int ERR_NO_COIN = 2001;
    static final int ERR_NO_CALL = 2002;

    static class Call {
        long id;
        int caller;
        int callee;
        int callType;
        int minutes;
        int cost;
        boolean ended;
    }

    private final StandInServer.State state;
    final Map<String, Call> calls = new HashMap<>();
    final Map<Integer, List<JSONObject>> pushes = new HashMap<>();
    private long lastCallId;

    CallApi(StandInServer.State state, Map<String, ApiServer.Handler> routes) {
        this.state = state;
        final ApiServer.Handler resources = routes.get("/api/system/getresource");
        routes.put("/api/system/getresource", req -> "160".equals(req.param("code"))
                ? ApiServer.ok("", one("val", SignalServer.running.host()), "")
                : resources == null ? ApiServer.error(ApiServer.ERR_BAD_PARAM, "无此资源") : resources.handle(req));
        routes.put("/api/call/chargingcall", this::charge);
        routes.put("/api/call/hangupcall", this::hangUp);
        routes.put("/api/system/pullvoipmsg", this::voipPush);
    }

    /** URL_CHARGE: the caller pays (res 1) one minute of the call key with oid. */
    JSONObject charge(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int me = req.caller.profile.getIntValue("uid");
        StandInServer.State.User other = user(req.param("oid"));
        String key = req.param("key");
        if (other == null || !req.param("uid").equals(String.valueOf(me)) || !key.endsWith("-" + me)
                || !"1".equals(req.param("res"))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
        }
        Call call = calls.get(key);
        if (call != null && (call.ended || call.callee != other.profile.getIntValue("uid"))) {
            return ApiServer.error(ERR_NO_CALL, "通话已结束");
        }
        int callType = call != null ? call.callType : "2".equals(req.param("callType")) ? 2 : 1;
        String priceKey = callType == 2 ? "vedioCost" : "callCost";
        int price = Math.max(1, other.profile.containsKey(priceKey) ? other.profile.getIntValue(priceKey) : 5);
        String what = callType == 2 ? "视频通话" : "语音通话";
        if (!state.wallet.transfer(req.caller, other, price, what, what)) {
            return ApiServer.error(ERR_NO_COIN, "您的遇豆余额已不足");
        }
        if (call == null) {
            call = new Call();
            call.caller = me;
            call.callee = other.profile.getIntValue("uid");
            call.callType = callType;
            calls.put(key, call);
        }
        call.minutes++;
        call.cost += price;
        return ApiServer.ok("", "", "");
    }

    /** URL_CHARGETOTERMINATE: the caller ends call key; Additional is the call's id. */
    JSONObject hangUp(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        Call call = calls.get(req.param("key"));
        if (call == null || call.caller != req.caller.profile.getIntValue("uid") || call.ended) {
            return ApiServer.error(ERR_NO_CALL, "通话不存在");
        }
        call.ended = true;
        call.id = ++lastCallId;
        notice(call, req.param("key"), call.caller, call.callee);
        notice(call, req.param("key"), call.callee, call.caller);
        return ApiServer.ok("", "", String.valueOf(call.id));
    }

    private void notice(Call call, String key, int to, int about) {
        JSONObject other = state.usersByUid.get(about).profile;
        JSONObject n = new JSONObject(true);
        n.put("type", 11);
        n.put("uid", about);
        n.put("nick", other.getString("nick"));
        n.put("head", other.getString("head"));
        n.put("callid", key);
        n.put("calltype", call.callType);
        n.put("min", call.minutes);
        n.put("cost", call.cost);
        SignalServer.running.push(String.valueOf(to), 1, n.toJSONString());
    }

    /** URL_PULLVOIPMSG: a VoIP push msg for oid's phone. */
    JSONObject voipPush(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        StandInServer.State.User other = user(req.param("oid"));
        JSONObject msg;
        try {
            msg = JSONObject.parseObject(req.param("msg"));
        } catch (RuntimeException e) {
            msg = null;
        }
        if (other == null || msg == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "参数错误");
        }
        pushes.computeIfAbsent(other.profile.getIntValue("uid"), k -> new ArrayList<>()).add(msg);
        return ApiServer.ok("", "", "");
    }

    private StandInServer.State.User user(String uid) {
        return uid.matches("\\d{1,9}") ? state.usersByUid.get(Integer.parseInt(uid)) : null;
    }

    private static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }
}
