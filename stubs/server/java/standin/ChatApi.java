package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in endpoints of chat: the push of a chat message to its peer over the signal server
 * (URL_CHAT_PUSH), whether a user takes messages from the caller (URL_GET_CHAT_OPEN: the
 * receiver's "messOpen" setting, 0 nobody, 1 friends, 2 everybody (default), and blocks and
 * friends as HomeApi holds them), gifts sent in a chat (URL_SEND_GIFT: paid through the
 * wallet), which reach both sides as notices of the system account, and the post a notice names
 * (URL_GET_DYNAMIC2: as the feed shows it to the caller).
 */
public class ChatApi {

    static final int ERR_NO_USER = 101;
    static final int ERR_REFUSE_ALL = 102;
    static final int ERR_REFUSE_STRANGER = 103;
    static final int ERR_BLOCKED = 104;
    static final int ERR_NOT_DELIVERED = 404;

    private final StandInServer.State state;
    private final Map<String, ApiServer.Handler> routes;

    ChatApi(StandInServer.State state, Map<String, ApiServer.Handler> routes) {
        this.state = state;
        this.routes = routes;
    }

    static void register(Map<String, ApiServer.Handler> routes, StandInServer.State state) {
        ChatApi api = new ChatApi(state, routes);
        routes.put("/api/system/push", api::push);
        routes.put("/api/call/getcallcfgcustom", api::chatOpen);
        routes.put("/api/message/addgift", api::sendGift);
        routes.put("/api/message/getmessagefriend", api::post);
    }

    /** Sends data (JSON with its "type") to the user uid as a notice of the system account. */
    public static void pushSystem(int uid, JSONObject data) {
        SignalServer.running.push(String.valueOf(uid), 1, data.toJSONString());
    }

    private StandInServer.State.User user(String uid) {
        return uid.matches("\\d{1,9}") ? state.usersByUid.get(Integer.parseInt(uid)) : null;
    }

    /** 0 with Additional isFriend, or the code that tells why to does not take from's messages. */
    private JSONObject openTo(StandInServer.State.User from, StandInServer.State.User to) {
        if (to == null) {
            return ApiServer.error(ERR_NO_USER, "用户不存在");
        }
        int me = from.profile.getIntValue("uid");
        int them = to.profile.getIntValue("uid");
        if (HomeApi.get().blockedBy(them).contains(me)) {
            return ApiServer.error(ERR_BLOCKED, "对方拒绝接收您的消息");
        }
        boolean friend = HomeApi.get().friendsOf(them).containsKey(me);
        int open = to.profile.containsKey("messOpen") ? to.profile.getIntValue("messOpen") : 2;
        if (open == 0) {
            return ApiServer.error(ERR_REFUSE_ALL, "对方拒绝接收所有消息");
        }
        if (open == 1 && !friend) {
            return ApiServer.error(ERR_REFUSE_STRANGER, "对方拒绝陌生人的消息");
        }
        return ApiServer.ok("", "", friend ? "1" : "0");
    }

    /** URL_GET_CHAT_OPEN: uid, oid. */
    JSONObject chatOpen(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        return openTo(req.caller, user(req.param("oid")));
    }

    /** URL_CHAT_PUSH: type, data, to, from; data goes to the peer with its messageID as id. */
    JSONObject push(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        String from = req.caller.profile.getString("uid");
        if (!from.equals(req.param("from"))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "发送人错误");
        }
        JSONObject data;
        try {
            data = JSON.parseObject(req.param("data"));
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || !data.containsKey("messageID")) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "消息格式错误");
        }
        JSONObject open = openTo(req.caller, user(req.param("to")));
        if (open.getIntValue("IsError") != 0) {
            return open;
        }
        if (!SignalServer.running.push(from, req.param("to"), data.get("messageID"), intParam(req, "type"), req.param("data"))) {
            return ApiServer.error(ERR_NOT_DELIVERED, "对方不在线,消息发送失败");
        }
        return ApiServer.ok("发送成功", "", "");
    }

    /** URL_SEND_GIFT: uid, oid, gid, num; the wallet moves the coins, both sides get a notice. */
    JSONObject sendGift(ApiServer.Request req) {
        int oid = intParam(req, "oid");
        int gid = intParam(req, "gid");
        int num = intParam(req, "num");
        JSONObject answer = state.wallet.sendGift(req.caller, oid, gid, num);
        if (answer.getIntValue("IsError") == 0) {
            String name = WalletApi.NAMES[gid - 1];
            int cost = WalletApi.PRICES[gid - 1] * num;
            pushSystem(oid, giftNotice(14, req.caller.profile, name, num, cost, gid));
            pushSystem(req.caller.profile.getIntValue("uid"), giftNotice(12, state.usersByUid.get(oid).profile, name, num, cost, gid));
        }
        return answer;
    }

    /** URL_GET_DYNAMIC2: id; the post, if the square of the feed (URL_DYNAMIC) shows it to the caller. */
    JSONObject post(ApiServer.Request req) {
        int id = intParam(req, "id");
        ApiServer.Request page = new ApiServer.Request();
        page.caller = req.caller;
        page.params.put("type", "1");
        page.params.put("stype", "0");
        page.params.put("id", String.valueOf(id + 1));
        JSONObject answer = routes.get("/api/message/getmessagelist").handle(page);
        JSONArray posts = answer.get("Data") instanceof JSONArray ? answer.getJSONArray("Data") : null;
        if (posts == null || posts.isEmpty() || posts.getJSONObject(0).getIntValue("user_message_id") != id) {
            return answer.getIntValue("ErrorCode") == ApiServer.ERR_NOT_SIGNED_IN ? answer : ApiServer.error(ApiServer.ERR_BAD_PARAM, "动态不存在");
        }
        return ApiServer.ok("", posts.getJSONObject(0), "");
    }

    /** The system message of a gift: type 14 to its receiver (about the sender), 12 to its sender. */
    private static JSONObject giftNotice(int type, JSONObject about, String name, int num, int cost, int gid) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("uid", about.getIntValue("uid"));
        o.put("nick", about.getString("nick"));
        o.put("head", about.getString("head"));
        o.put("giftname", name);
        o.put("num", String.valueOf(num));
        o.put("cost", String.valueOf(cost));
        o.put("giftid", String.valueOf(gid));
        return o;
    }

    private static int intParam(ApiServer.Request req, String name) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
