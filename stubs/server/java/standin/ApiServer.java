/*
 * Runs an HTTP server on a free loopback port that answers the app's API calls from the shared
 * in-memory StandInServer.State. serve looks up the request path in routes, merges query-string
 * and body parameters into a Request, resolves the caller from the Authorization header and runs
 * the handler while holding the lock on state, so handlers never run concurrently against it. It
 * then adds ServiceTime and sends the JSON answer, and turns a RuntimeException from a handler
 * into a 500 answer. The constructor passes routes to the other API classes before the server
 * starts. The resource pack path has its own context, which builds its zip on each request.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's REST API (URLConstants, under /api/). Each answer has the shape
 * URLTools.getResult and HttpResultBean read: IsError, ErrorCode, ErrorMessage, Data, Additional,
 * ServiceTime. The caller is known from "Authorization: Basic base64(cell:password)", the value
 * OkHttpUtils.HEADER carries. Parameters come from the query string and from a JSON or form body.
 * Endpoints are entries of the routes map, path to handler.
 */
class ApiServer {

    interface Handler {
        JSONObject handle(Request req);
    }

    /** One call: its parameters and the signed-in caller (null when the header names nobody). */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        StandInServer.State.User caller;

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    static final int ERR_NOT_SIGNED_IN = 401;
    static final int ERR_BAD_PARAM = 1001;
    static final int ERR_WRONG_CODE = 1002;
    static final int ERR_WRONG_PASSWORD = 1003;
    /** ErrorCode of a sign-in that made a new account. */
    static final int NEW_ACCOUNT = -998;
    static final String DEFAULT_BDAY = "1995-01-01";
    /** Path of the recorder's resource pack: a zip that ZipUtils.UnZipFolder unpacks. */
    static final String VIDEO_PACK = "/package/Theme.zip";

    private final StandInServer.State state;
    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Handler> routes = new HashMap<>();

    ApiServer(StandInServer.State state) throws IOException {
        this.state = state;
        routes.put("/api/users/getloginsms", this::getLoginSms);
        routes.put("/api/users/userloginn", this::login);
        routes.put("/api/users/setuserinfon", this::setUserInfo);
        routes.put("/api/system/policyoss", this::ossToken);
        new LoginApi(state).register(routes);
        ChatApi.register(routes, state);
        new HomeApi(state).register(routes);
        new SocialApi(state, routes);
        new FeedApi(state, routes);
        new WalletApi(state, routes);
        new ProfileApi(state, routes);
        new CallApi(state, routes);
        new CertiApi(state, routes);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.createContext(VIDEO_PACK, this::serveVideoPack);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Handler h = routes.get(ex.getRequestURI().getPath());
            if (h == null) {
                send(ex, 404, "{\"IsError\":1,\"ErrorCode\":404,\"ErrorMessage\":\"no such endpoint\"}");
                return;
            }
            Request req = new Request();
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            parseBody(ex, req.params);
            JSONObject answer;
            synchronized (state) {
                req.caller = caller(ex.getRequestHeaders().getFirst("Authorization"));
                answer = h.handle(req);
            }
            answer.put("ServiceTime", format(new Date(), "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()));
            send(ex, 200, answer.toJSONString());
        } catch (RuntimeException e) {
            send(ex, 500, "{\"IsError\":1,\"ErrorCode\":500,\"ErrorMessage\":" + JSON.toJSONString(String.valueOf(e)) + "}");
        } finally {
            ex.close();
        }
    }

    /** The pack holds only its folder: the recorder stand-in reads nothing from it. */
    private void serveVideoPack(HttpExchange ex) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("Theme/"));
            out.closeEntry();
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, zip.size());
        try (OutputStream body = ex.getResponseBody()) {
            zip.writeTo(body);
        }
    }

    // ---------------------------------------------------------------- answers

    static JSONObject ok(String message, Object data, String additional) {
        JSONObject o = new JSONObject(true);
        o.put("IsError", 0);
        o.put("ErrorCode", 0);
        o.put("ErrorMessage", message);
        o.put("Data", data == null ? "" : data);
        o.put("Additional", additional == null ? "" : additional);
        return o;
    }

    static JSONObject error(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("IsError", 1);
        o.put("ErrorCode", code);
        o.put("ErrorMessage", message);
        o.put("Data", "");
        o.put("Additional", "");
        return o;
    }

    static JSONObject notSignedIn() {
        return error(ERR_NOT_SIGNED_IN, "请先登录");
    }

    // ---------------------------------------------------------------- endpoints

    /** URL_GETCODE: sends a random 6-digit sign-in code to cell. */
    JSONObject getLoginSms(Request req) {
        String cell = req.param("cell");
        if (!isCell(cell)) {
            return error(ERR_BAD_PARAM, "请输入正确的手机号");
        }
        // The code is only stored in state.smsCodes, where login compares it and then removes it;
        // nothing is sent to the phone.
        String code = String.format("%06d", random.nextInt(1000000));
        state.smsCodes.put(cell, code);
        return ok("验证码已发送", "", "");
    }

    /**
     * URL_LOGIN: by cell and SMS code (a new cell gets an account: ErrorCode -998) or by cell and
     * password. Data is the user, Additional the password the app keeps.
     */
    JSONObject login(Request req) {
        String cell = req.param("cell");
        if (!isCell(cell)) {
            return error(ERR_BAD_PARAM, "请输入正确的手机号");
        }
        StandInServer.State.User u = state.usersByCell.get(cell);
        if (req.params.containsKey("code")) {
            String code = state.smsCodes.get(cell);
            if (code == null || !code.equals(req.param("code"))) {
                return error(ERR_WRONG_CODE, "验证码错误");
            }
            state.smsCodes.remove(cell);
            if (u == null) {
                u = state.newUser(cell, newPassword());
                u.signedIn = ++state.signIns;
                JSONObject answer = ok("登录成功", u.profile, u.password);
                answer.put("ErrorCode", NEW_ACCOUNT);
                return answer;
            }
            u.signedIn = ++state.signIns;
            return ok("登录成功", u.profile, u.password);
        }
        if (u == null || !u.password.equals(req.params.get("password"))) {
            return error(ERR_WRONG_PASSWORD, "账号或密码错误");
        }
        u.signedIn = ++state.signIns;
        return ok("登录成功", u.profile, u.password);
    }

    /**
     * URL_UP_LOAD_USER_MSG_N: the caller sets their profile (nick required). The set-up screen asks
     * no birthday: a profile set up without one gets DEFAULT_BDAY (MainActivity reads an empty
     * birthday as a profile not set up).
     */
    JSONObject setUserInfo(Request req) {
        if (req.caller == null) {
            return notSignedIn();
        }
        JSONObject profile = req.caller.profile;
        String uid = req.param("uid");
        if (!uid.isEmpty() && !uid.equals(profile.getString("uid"))) {
            return error(ERR_BAD_PARAM, "无权修改他人资料");
        }
        if (req.param("nick").isEmpty()) {
            return error(ERR_BAD_PARAM, "请输入昵称");
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            String k = e.getKey();
            if (!k.equals("uid") && !k.equals("cell") && !k.equals("coin")) {
                profile.put(k, e.getValue());
            }
        }
        if (profile.getString("bday").isEmpty()) {
            profile.put("bday", DEFAULT_BDAY);
            profile.put("age", java.time.Period.between(java.time.LocalDate.parse(DEFAULT_BDAY), java.time.LocalDate.now()).getYears());
        }
        return ok("修改成功", profile, "");
    }

    /** URL_OSS: a temporary OSS credential for the caller, valid one hour. */
    JSONObject ossToken(Request req) {
        if (req.caller == null) {
            return notSignedIn();
        }
        // The key id, secret and security token are random hex strings made here and kept only in
        // state.ossTokens; they are not issued by any OSS service.
        StandInServer.State.Token t = new StandInServer.State.Token();
        t.accessKeyId = "STS." + hex(12);
        t.expires = System.currentTimeMillis() + 3600 * 1000L;
        String securityToken = hex(32);
        state.ossTokens.put(securityToken, t);
        JSONObject data = new JSONObject(true);
        data.put("AccessKeyId", t.accessKeyId);
        data.put("AccessKeySecret", hex(16));
        data.put("SecurityToken", securityToken);
        data.put("Expiration", format(new Date(t.expires), "yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("GMT")));
        return ok("", data, "");
    }

    // ---------------------------------------------------------------- helpers

    static boolean isCell(String cell) {
        return cell.matches("1\\d{10}");
    }

    String newPassword() {
        return hex(8);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String format(Date d, String pattern, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, java.util.Locale.US);
        f.setTimeZone(zone);
        return f.format(d);
    }

    /** The user whose cell and password the Basic header carries, else null. */
    private StandInServer.State.User caller(String authorization) {
        if (authorization == null) {
            return null;
        }
        String v = authorization.trim();
        if (v.regionMatches(true, 0, "Basic ", 0, 6)) {
            v = v.substring(6).trim();
        }
        String decoded;
        try {
            decoded = new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) {
            return null;
        }
        StandInServer.State.User u = state.usersByCell.get(decoded.substring(0, colon));
        return u != null && u.password.equals(decoded.substring(colon + 1)) ? u : null;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(HttpExchange ex, Map<String, String> into) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) {
            return;
        }
        if (body.startsWith("{")) {
            JSONObject o = JSON.parseObject(body);
            for (Map.Entry<String, Object> e : o.entrySet()) {
                into.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        } else {
            parseQuery(body, into);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
