package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the sign-in and profile set-up screens: the accounts signed in before
 * (URL_LOGINUSERS), a photo registered (URL_UPDATE_PHOTO_ALBUM) and confirmed once its object is
 * in the store (URL_UPDATE_PHOTO_ALBUM_SURE; the first photo becomes the head) and the caller's
 * labels (URL_SET_SUPER).
 */
class LoginApi {

    /** How many accounts the login screen lists. */
    static final int LOGIN_USERS = 20;

    private final StandInServer.State state;
    /** Photos registered and not yet confirmed, by id: uid and url. */
    private final Map<Integer, JSONObject> pending = new HashMap<>();
    private int nextPhotoId = 1;

    LoginApi(StandInServer.State state) {
        this.state = state;
    }

    void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/api/users/getloginuserlist", this::loginUsers);
        routes.put("/api/message/uploadphoto", this::uploadPhoto);
        routes.put("/api/message/checkphoto", this::checkPhoto);
        routes.put("/api/message/setlabel", this::setLabels);
    }

    /** The accounts that signed in, the latest first. */
    JSONObject loginUsers(ApiServer.Request req) {
        List<StandInServer.State.User> users = new ArrayList<>();
        for (StandInServer.State.User u : state.usersByUid.values()) {
            if (u.signedIn > 0) {
                users.add(u);
            }
        }
        users.sort((a, b) -> Long.compare(b.signedIn, a.signedIn));
        JSONArray list = new JSONArray();
        for (StandInServer.State.User u : users.subList(0, Math.min(LOGIN_USERS, users.size()))) {
            list.add(u.profile);
        }
        return ApiServer.ok("", list, "");
    }

    /** Registers the caller's photo at url; Additional is its id. */
    JSONObject uploadPhoto(ApiServer.Request req) {
        JSONObject refused = refused(req);
        if (refused != null) {
            return refused;
        }
        if (req.param("url").isEmpty()) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "请选择图片");
        }
        JSONObject photo = new JSONObject(true);
        photo.put("uid", req.caller.profile.getIntValue("uid"));
        photo.put("url", req.param("url"));
        int id = nextPhotoId++;
        pending.put(id, photo);
        return ApiServer.ok("", "", String.valueOf(id));
    }

    /** Adds the caller's registered photo to their album once its object is stored. */
    JSONObject checkPhoto(ApiServer.Request req) {
        JSONObject refused = refused(req);
        if (refused != null) {
            return refused;
        }
        int id = req.param("id").matches("\\d{1,9}") ? Integer.parseInt(req.param("id")) : 0;
        JSONObject p = pending.get(id);
        if (p == null || p.getIntValue("uid") != req.caller.profile.getIntValue("uid")) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "没有这张图片");
        }
        if (!state.objects.containsKey(p.getString("url"))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "图片未上传");
        }
        pending.remove(id);
        boolean first = true;
        for (JSONObject photo : req.caller.photos) {
            first &= photo.getIntValue("isface") != 1;
        }
        JSONObject photo = new JSONObject(true);
        photo.put("id", id);
        photo.put("photo_addr", p.getString("url"));
        photo.put("isface", first ? 1 : 0);
        photo.put("is_certification", 0);
        req.caller.photos.add(photo);
        if (first) {
            req.caller.profile.put("head", p.getString("url"));
        }
        return ApiServer.ok("上传成功", photo, "");
    }

    /** Sets the caller's labels (a JSON list; none clears them). */
    JSONObject setLabels(ApiServer.Request req) {
        JSONObject refused = refused(req);
        if (refused != null) {
            return refused;
        }
        String labels = req.param("labels");
        req.caller.profile.put("labels", labels.isEmpty() ? new JSONArray() : JSON.parseArray(labels));
        return ApiServer.ok("设置成功", "", "");
    }

    /** An answer refusing a caller who is not signed in or names another uid, else null. */
    private static JSONObject refused(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        String uid = req.param("uid");
        if (!uid.isEmpty() && !uid.equals(req.caller.profile.getString("uid"))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "无权修改他人资料");
        }
        return null;
    }
}
