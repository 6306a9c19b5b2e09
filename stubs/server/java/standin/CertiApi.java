package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in endpoints of certification: the SMS code to a phone (URL_CELL_SMS), its check
 * (URL_VERIFY), the certification photo (URL_YPLOAD_CERTI_PHOTO) and the certification itself, a
 * URL_CHANGE_USER_DATA that carries head_identification and vedio_identification (wrapped around
 * ProfileApi's route): its phone must have been verified, or come with its code, and both objects
 * must be stored; the user's certification is then pending (isidentification 1). Also
 * URL_GET_SETTING (the caller's settings with the certification state): it reads the profile
 * keys URL_SET_SETTING writes.
 */
class CertiApi {

    static final int PENDING = 1;

    private final StandInServer.State state;
    private final SecureRandom random = new SecureRandom();
    /** uid to the phone that uid verified by its code. */
    private final Map<Integer, String> verified = new HashMap<>();
    private final ApiServer.Handler changeData;

    CertiApi(StandInServer.State state, Map<String, ApiServer.Handler> routes) {
        this.state = state;
        changeData = routes.get("/api/users/updateuserinfo");
        routes.put("/api/system/getcellsms", this::sendCode);
        routes.put("/api/users/verifyidentification", this::verify);
        routes.put("/api/message/uploadphotocertification", this::photo);
        routes.put("/api/users/updateuserinfo", this::certify);
        routes.put("/api/call/getcallcfg", this::settings);
    }

    /** URL_CELL_SMS: sends a random 6-digit code to cell. */
    JSONObject sendCode(ApiServer.Request req) {
        JSONObject refused = refused(req);
        if (refused != null) {
            return refused;
        }
        String cell = req.param("cell");
        if (!ApiServer.isCell(cell)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "请输入正确的手机号");
        }
        state.smsCodes.put(cell, String.format("%06d", random.nextInt(1000000)));
        return ApiServer.ok("验证码已发送", "", "");
    }

    /** URL_VERIFY: the code sent to cell_identification; the caller's phone is then verified. */
    JSONObject verify(ApiServer.Request req) {
        JSONObject refused = refused(req);
        if (refused != null) {
            return refused;
        }
        String cell = req.param("cell_identification");
        if (!useCode(cell, req.param("code"))) {
            return ApiServer.error(ApiServer.ERR_WRONG_CODE, "验证码错误");
        }
        verified.put(uid(req.caller), cell);
        return ApiServer.ok("验证成功", "", "");
    }

    /** URL_YPLOAD_CERTI_PHOTO: the stored photo url becomes the caller's certification photo, to be reviewed. */
    JSONObject photo(ApiServer.Request req) {
        JSONObject refused = refused(req);
        if (refused != null) {
            return refused;
        }
        if (!state.objects.containsKey(req.param("url"))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "照片未上传");
        }
        req.caller.profile.put("photoidentification", req.param("url"));
        return ApiServer.ok("上传成功", "", "");
    }

    /** URL_CHANGE_USER_DATA: a certification is checked and made pending; other changes go to ProfileApi. */
    JSONObject certify(ApiServer.Request req) {
        if (!req.params.containsKey("head_identification") && !req.params.containsKey("vedio_identification")) {
            return changeData.handle(req);
        }
        JSONObject refused = refused(req);
        if (refused != null) {
            return refused;
        }
        String head = req.param("head_identification");
        String video = req.param("vedio_identification");
        if (!state.objects.containsKey(head) || !state.objects.containsKey(video)) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "视频未上传");
        }
        String cell = req.param("cell_identification");
        if (req.params.containsKey("code") ? !useCode(cell, req.param("code")) : !cell.equals(verified.get(uid(req.caller)))) {
            return ApiServer.error(ApiServer.ERR_WRONG_CODE, "验证码错误");
        }
        req.params.remove("code");
        JSONObject answer = changeData.handle(req);
        if (answer.getIntValue("IsError") == 0) {
            verified.put(uid(req.caller), cell);
            JSONObject p = req.caller.profile;
            p.put("isidentification", PENDING);
            p.put("headidentification", head);
            p.put("vedioidentification", video);
        }
        return answer;
    }

    /** URL_GET_SETTING: the caller's settings (SettingBean), one element. */
    JSONObject settings(ApiServer.Request req) {
        JSONObject refused = refused(req);
        if (refused != null) {
            return refused;
        }
        JSONObject p = req.caller.profile;
        JSONObject s = new JSONObject(true);
        s.put("startTime", p.getString("startTime") == null ? "00:00:00" : p.getString("startTime"));
        s.put("endTime", p.getString("endTime") == null ? "00:00:00" : p.getString("endTime"));
        String[][] ints = {{"callCost", "5"}, {"vedioCost", "5"}, {"callOpen", "1"}, {"vedioOpen", "1"},
                {"backOpen", "0"}, {"freeBackOpen", "0"}, {"timeType", "0"}, {"friendOpen", "3"},
                {"nofriendOpen", "3"}, {"postOpen", "2"}, {"infoOpen", "2"}, {"messOpen", "2"}};
        for (String[] k : ints) {
            s.put(k[0].equals("nofriendOpen") ? "nofriendopen" : k[0],
                    p.containsKey(k[0]) ? p.getIntValue(k[0]) : Integer.parseInt(k[1]));
        }
        s.put("identification", p.getIntValue("isidentification"));
        s.put("headidentification", p.getString("headidentification") == null ? "" : p.getString("headidentification"));
        s.put("vedioidentification", p.getString("vedioidentification") == null ? "" : p.getString("vedioidentification"));
        JSONArray list = new JSONArray();
        list.add(s);
        return ApiServer.ok("", list, "");
    }

    /** Whether code is the one last sent to cell; a right code is used up. */
    private boolean useCode(String cell, String code) {
        String sent = state.smsCodes.get(cell);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        state.smsCodes.remove(cell);
        return true;
    }

    /** Refuses a caller not signed in or acting for another uid. */
    private static JSONObject refused(ApiServer.Request req) {
        if (req.caller == null) {
            return ApiServer.notSignedIn();
        }
        if (!req.param("uid").equals(req.caller.profile.getString("uid"))) {
            return ApiServer.error(ApiServer.ERR_BAD_PARAM, "无权代他人操作");
        }
        return null;
    }

    private static int uid(StandInServer.State.User u) {
        return u.profile.getIntValue("uid");
    }
}
