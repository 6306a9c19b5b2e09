package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Stand-in for the feed endpoints of the app's REST API: posts (URL_SEND_DYNAMIC, published by
 * URL_SET_DANAMIC_IS_AUDIT once their files are in the store), the feed (URL_DYNAMIC), one user's
 * posts (URL_GET_DANAMIC), delete, praise, forward and comments. Pages hold PAGE items, newest
 * first, after the id the app sends (0: from the newest); an empty page is ErrorCode -995.
 */
class FeedApi {

    static final int NO_DATA = -995;
    static final int ALREADY_PRAISED = 105;
    static final int PAGE = 10;
    /** power_value of a post only the author's friends see; 2 is public. */
    static final int FRIENDS_ONLY = 1;

    static class Post {
        int id;
        int uid;
        String type = "0";
        String content;
        String fileType;
        String filePath;
        String fileImagePath;
        String state;
        String city;
        String address;
        int power;
        boolean published;
        Date time = new Date();
        final Set<Integer> praisers = new HashSet<>();
        int replays;
        int forwards;
    }

    static class Comment {
        int id;
        int mid;
        int uid;
        int oid;
        int parent;
        String content;
        String careId;
        Date time = new Date();
    }

    private static FeedApi instance;
    private final StandInServer.State state;
    /** By id, newest first. */
    final TreeMap<Integer, Post> posts = new TreeMap<>(Collections.reverseOrder());
    final TreeMap<Integer, Comment> comments = new TreeMap<>(Collections.reverseOrder());
    private int nextPost = 1;
    private int nextComment = 1;
    private Map<String, String> areaNames;

    FeedApi(StandInServer.State state, Map<String, ApiServer.Handler> routes) {
        this.state = state;
        instance = this;
        routes.put("/api/message/addmessage", this::send);
        routes.put("/api/message/updatemessageaudit", this::publish);
        routes.put("/api/message/getmessagelist", this::feed);
        routes.put("/api/message/getmessageoneuserlist", this::userPosts);
        routes.put("/api/message/delmessage", this::delete);
        routes.put("/api/message/addpraise", this::praise);
        routes.put("/api/message/addforward", this::forward);
        routes.put("/api/message/addcomment", this::comment);
        routes.put("/api/message/getcommentlist", this::commentList);
    }

    /** URL_SEND_DYNAMIC: a post of text (file_type 2), pictures (0, paths joined by "|") or a video (1). */
    JSONObject send(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        String fileType = req.param("file_type");
        String filePath = req.param("file_path");
        if (!fileType.matches("[012]")) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "动态类型错误");
        }
        if (!fileType.equals("2") && filePath.isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "请选择图片或视频");
        }
        if (fileType.equals("0") && filePath.split("\\|").length > 9) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "最多只能上传9张图片");
        }
        if (fileType.equals("2") && req.param("content").isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "文字内容不能为空");
        }
        Post p = new Post();
        p.id = nextPost++;
        p.uid = uid(req.caller);
        p.content = req.param("content");
        p.fileType = fileType;
        p.filePath = fileType.equals("2") ? "" : filePath;
        p.fileImagePath = req.param("file_image_path");
        p.state = areaName(req.param("state"));
        p.city = areaName(req.param("city"));
        p.address = req.param("address");
        p.power = "1".equals(req.param("power_value")) ? FRIENDS_ONLY : 2;
        p.published = "1".equals(req.param("is_audit"));
        posts.put(p.id, p);
        return ApiServer.ok("发表成功", "", String.valueOf(p.id));
    }

    /** URL_SET_DANAMIC_IS_AUDIT: the author publishes a post whose files are all stored. */
    JSONObject publish(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        Post p = posts.get(intParam(req, "messageId"));
        if (p == null || p.uid != uid(req.caller)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "动态不存在");
        }
        for (String key : (p.filePath + "|" + p.fileImagePath).split("\\|")) {
            if (p.type.equals("0") && !key.isEmpty() && !state.objects.containsKey(key)) {
                return ApiServer.error(ApiServer.ERR_BAD_PARAM, "文件未上传完成");
            }
        }
        p.published = "1".equals(req.param("is_audit"));
        return ApiServer.ok("发表成功", "", "");
    }

    /**
     * URL_DYNAMIC: type 1 the square, filtered by stype (0 all, 1 men, 2 women, 3 mine, 4
     * today); type 2 the posts of the caller's friends and of the users the caller follows.
     */
    JSONObject feed(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int me = uid(req.caller);
        int type = intParam(req, "type");
        int stype = type == 1 ? intParam(req, "stype") : 0;
        String today = ApiServer.format(new Date(), "yyyy-MM-dd", TimeZone.getDefault());
        JSONArray page = new JSONArray();
        for (Post p : after(intParam(req, "id"))) {
            if (page.size() == PAGE) {
                break;
            }
            if (!visible(p, me)) {
                continue;
            }
            boolean keep;
            if (type == 2) {
                keep = friends(me, p.uid) || HomeApi.get().follows(me).contains(p.uid);
            } else if (stype == 1 || stype == 2) {
                keep = (stype == 1 ? "m" : "f").equals(profile(p.uid).getString("sex"));
            } else if (stype == 3) {
                keep = p.uid == me;
            } else if (stype == 4) {
                keep = ApiServer.format(p.time, "yyyy-MM-dd", TimeZone.getDefault()).equals(today);
            } else {
                keep = true;
            }
            if (keep) {
                page.add(bean(p, me));
            }
        }
        if (page.isEmpty()) {
            return ApiServer.error(NO_DATA, "没有更多数据");
        }
        return ApiServer.ok("", page, "");
    }

    /** URL_GET_DANAMIC: the posts of user oid, type -1 all, 0 pictures, 1 videos. */
    JSONObject userPosts(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int me = uid(req.caller);
        List<Post> mine = postsOf(intParam(req, "oid"), me, req.param("type"));
        JSONArray page = new JSONArray();
        int after = intParam(req, "id");
        for (Post p : mine) {
            if ((after == 0 || p.id < after) && page.size() < PAGE) {
                page.add(bean(p, me));
            }
        }
        if (page.isEmpty()) {
            return ApiServer.error(NO_DATA, "没有更多数据");
        }
        JSONObject data = new JSONObject(true);
        data.put("Total", mine.size());
        data.put("Entity", page);
        return ApiServer.ok("", data, "");
    }

    /** URL_DELETE_DYNAMIC: the author deletes a post with its comments. */
    JSONObject delete(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        Post p = posts.get(intParam(req, "mid"));
        if (p == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "动态不存在");
        }
        if (p.uid != uid(req.caller)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "只能删除自己的动态");
        }
        posts.remove(p.id);
        comments.values().removeIf(c -> c.mid == p.id);
        return ApiServer.ok("删除成功", "", "");
    }

    /** URL_SET_DYNAMIC_ZAN: one praise per user and post; a second is ErrorCode 105. */
    JSONObject praise(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        Post p = shown(intParam(req, "messageId"), uid(req.caller));
        if (p == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "动态已被删除");
        }
        if (!p.praisers.add(uid(req.caller))) {
            return ApiServer.error(ALREADY_PRAISED, "您已经点过赞了");
        }
        notice(16, req.caller, p, "", p.uid);
        return ApiServer.ok("点赞成功", "", "");
    }

    /** URL_SET_DYNAMIC_ZHUANFA: a new post of type 1 that holds the original post as JSON. */
    JSONObject forward(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int me = uid(req.caller);
        Post original = shown(intParam(req, "messageId"), me);
        if (original == null || original.type.equals("1")) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "原动态可能已经被删除！");
        }
        Post p = new Post();
        p.id = nextPost++;
        p.uid = me;
        p.type = "1";
        p.content = req.param("content");
        p.fileType = "";
        JSONObject embedded = bean(original, 0);
        embedded.remove("is_agree");
        p.filePath = embedded.toJSONString();
        p.fileImagePath = "";
        p.state = areaName(req.param("state"));
        p.city = areaName(req.param("city"));
        p.address = "";
        p.power = 2;
        p.published = true;
        posts.put(p.id, p);
        original.forwards++;
        return ApiServer.ok("转发成功", "", String.valueOf(p.id));
    }

    /** URL_SET_COMMENT: a comment on post messagesId, or a reply to comment parent_id, to user oid. */
    JSONObject comment(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        int me = uid(req.caller);
        Post p = shown(intParam(req, "messagesId"), me);
        if (p == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "动态已被删除");
        }
        if (req.param("replayContent").isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "请输入评论内容");
        }
        int parent = intParam(req, "parent_id");
        Comment replied = comments.get(parent);
        if (parent != 0 && (replied == null || replied.mid != p.id)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "评论不存在");
        }
        int oid = intParam(req, "oid");
        if (!state.usersByUid.containsKey(oid)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "用户不存在");
        }
        Comment c = new Comment();
        c.id = nextComment++;
        c.mid = p.id;
        c.uid = me;
        c.oid = oid;
        c.parent = parent;
        c.content = req.param("replayContent");
        c.careId = req.param("care_id");
        comments.put(c.id, c);
        p.replays++;
        notice(15, req.caller, p, c.content, p.uid);
        if (oid != p.uid) {
            notice(15, req.caller, p, c.content, oid);
        }
        return ApiServer.ok("评论成功", "", String.valueOf(c.id));
    }

    /** URL_GET_COMMENT: the comments of post mid, newest first, size a page. */
    JSONObject commentList(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        Post p = shown(intParam(req, "mid"), uid(req.caller));
        if (p == null) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "动态已被删除");
        }
        int size = Math.max(1, intParam(req, "size"));
        int after = intParam(req, "id");
        int total = 0;
        JSONArray page = new JSONArray();
        for (Comment c : comments.values()) {
            if (c.mid != p.id) {
                continue;
            }
            total++;
            if ((after == 0 || c.id < after) && page.size() < size) {
                JSONObject o = new JSONObject(true);
                o.put("user_replay_id", c.id);
                o.put("uid", c.uid);
                o.put("oid", c.oid);
                o.put("parent_id", c.parent);
                o.put("unick", profile(c.uid).getString("nick"));
                o.put("onick", profile(c.oid).getString("nick"));
                o.put("head", profile(c.uid).getString("head"));
                o.put("replay_content", c.content);
                o.put("care_id", c.careId);
                o.put("cdt", ApiServer.format(c.time, "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getDefault()));
                page.add(o);
            }
        }
        if (page.isEmpty()) {
            return ApiServer.error(NO_DATA, "没有更多数据");
        }
        JSONObject data = new JSONObject(true);
        data.put("Total", total);
        data.put("Entity", page);
        return ApiServer.ok("", data, "");
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Tells user to, unless it is the actor, of a comment (15, its Base64 content) or praise (16) on
     * post p, as a notice of the system account that MessageManagerService files for SystemMsgActivity.
     */
    private void notice(int type, StandInServer.State.User actor, Post p, String content, int to) {
        if (to == uid(actor)) {
            return;
        }
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("uid", uid(actor));
        o.put("nick", actor.profile.getString("nick"));
        o.put("head", actor.profile.getString("head"));
        o.put("messageid", p.id);
        o.put("content", content);
        ChatApi.pushSystem(to, o);
    }

    /** The running instance, for the profile's post counts. */
    static FeedApi get() {
        return instance;
    }

    /** The posts of user oid that user me sees, newest first: type -1 all, 0 pictures, 1 videos. */
    List<Post> postsOf(int oid, int me, String type) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.uid == oid && visible(p, me) && (type.equals("-1") || (!p.type.equals("1") && type.equals(p.fileType)))) {
                list.add(p);
            }
        }
        return list;
    }

    /** The post as DynamicBean reads it, is_agree as the user me sees it. */
    private JSONObject bean(Post p, int me) {
        JSONObject author = profile(p.uid);
        JSONObject o = new JSONObject(true);
        o.put("user_message_id", p.id);
        o.put("uid", p.uid);
        o.put("nick", author.getString("nick"));
        o.put("head", author.getString("head"));
        o.put("isidentification", author.getIntValue("isidentification"));
        o.put("content", p.content);
        o.put("type", p.type);
        o.put("file_type", p.fileType);
        o.put("file_path", p.filePath);
        o.put("file_image_path", p.fileImagePath);
        o.put("state", p.state);
        o.put("city", p.city);
        o.put("address", p.address);
        o.put("agree_num", p.praisers.size());
        o.put("replay_num", p.replays);
        o.put("trans_num", p.forwards);
        o.put("is_agree", p.praisers.contains(me) ? 1 : 0);
        o.put("user_message_cdt", ApiServer.format(p.time, "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getDefault()));
        return o;
    }

    /** Posts newest first, older than id (0: all). */
    private Iterable<Post> after(int id) {
        return id == 0 ? posts.values() : posts.tailMap(id, false).values();
    }

    private boolean visible(Post p, int me) {
        return p.published && state.usersByUid.containsKey(p.uid)
                && (p.power != FRIENDS_ONLY || p.uid == me || friends(me, p.uid));
    }

    /** The post id if user me may see it, else null. */
    private Post shown(int id, int me) {
        Post p = posts.get(id);
        return p != null && visible(p, me) ? p : null;
    }

    /** Whether a and b are friends, as HomeApi holds them. */
    private static boolean friends(int a, int b) {
        return HomeApi.get().friendsOf(a).containsKey(b);
    }

    private JSONObject profile(int uid) {
        StandInServer.State.User u = state.usersByUid.get(uid);
        return u == null ? new JSONObject() : u.profile;
    }

    private static int uid(StandInServer.State.User u) {
        return u.profile.getIntValue("uid");
    }

    private static int intParam(ApiServer.Request req, String name) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The name of an area code of the app's area table (res/raw/city.json), else the value given. */
    private String areaName(String code) {
        if (areaNames == null) {
            areaNames = new HashMap<>();
            Path table = Paths.get("src/main/res/raw/city.json");
            if (Files.isRegularFile(table)) {
                try {
                    for (Object level : JSON.parseArray(new String(Files.readAllBytes(table), StandardCharsets.UTF_8))) {
                        for (Object area : (JSONArray) level) {
                            areaNames.put(((JSONObject) area).getString("code"), ((JSONObject) area).getString("name"));
                        }
                    }
                } catch (IOException e) {
                    // codes stay as given
                }
            }
        }
        String name = areaNames.get(code);
        return name == null ? code : name;
    }
}
