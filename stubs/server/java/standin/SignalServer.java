package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the signal server that libsignalChannel talks to: TCP, one JSON object a line.
 * <ul>
 * <li>client: {"uid":<cell or uid>,"pwd":<MD5 hex of the password>,"info":<device>}<br>
 * server: {"code":200,"msg":"ok"}, or {"code":401,...} / {"code":400,...} and the connection
 * closes.</li>
 * <li>client: {"to":<uid>,"id":<id>,"type":<int>,"data":<string>}<br>
 * the peer gets {"from":<sender uid>,"id","type","data","st":<server time µs>} and the sender
 * {"from":"sys_msg","id","code","type"}: code 200 delivered, 404 peer not online, 400 no "to".
 * Messages to SYSTEM_UID (the app's connection check) are answered 200 and not forwarded.</li>
 * <li>a login of a uid that is online already sends the earlier connection
 * {"from":SYSTEM_UID,"type":101,...}: signed in elsewhere.</li>
 * </ul>
 */
class SignalServer {

    static final String SYSTEM_UID = "10000";

    /** The running signal server, through which the API pushes. */
    static SignalServer running;

    private final StandInServer.State state;
    private final ServerSocket serverSocket;
    private final Map<String, Session> online = new ConcurrentHashMap<>();
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    /** Messages from SYSTEM_UID to users not online, sent at their next login. */
    private final Map<String, List<JSONObject>> waiting = new java.util.HashMap<>();
    private long lastPushId;

    private class Session {
        final Socket socket;
        final OutputStream out;
        String uid;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void send(JSONObject message) {
            byte[] line = (message.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                try {
                    out.write(line);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Binds the port on the first free loopback address of 127.0.0.1 to 127.0.0.20, so that
     * several JVMs (tests and the start command) each get one; host() tells which.
     */
    SignalServer(StandInServer.State state, int port) throws IOException {
        this.state = state;
        ServerSocket bound = null;
        for (int last = 1; bound == null; last++) {
            ServerSocket socket = new ServerSocket();
            socket.setReuseAddress(true);
            try {
                socket.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) last}), port));
                bound = socket;
            } catch (IOException e) {
                socket.close();
                if (last == 20) {
                    throw new IOException("signal server: port " + port + " is taken on 127.0.0.1 to 127.0.0.20", e);
                }
            }
        }
        serverSocket = bound;
        running = this;
        Thread accept = new Thread(this::acceptLoop, "standin-signal");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    String host() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    List<String> onlineUids() {
        return new ArrayList<>(online.keySet());
    }

    void closeAll() {
        for (Session s : new HashSet<>(sessions)) {
            s.close();
        }
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        closeAll();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "standin-signal-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            session = new Session(socket);
            sessions.add(session);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            if (!login(session, in.readLine())) {
                return;
            }
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    forward(session, line);
                }
            }
        } catch (IOException e) {
            // the connection ends
        } finally {
            if (session != null) {
                sessions.remove(session);
                if (session.uid != null) {
                    online.remove(session.uid, session);
                }
                session.close();
            }
        }
    }

    /**
     * Sends {"from":SYSTEM_UID,"id","type","data","st"} to uid now, or at its next login: how the
     * API tells a user of what others did (MessageManagerService reads it from "10000").
     */
    void push(String uid, int type, String data) {
        JSONObject out = new JSONObject(true);
        out.put("from", SYSTEM_UID);
        synchronized (waiting) {
            lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis());
            out.put("id", String.valueOf(lastPushId));
            out.put("type", type);
            out.put("data", data);
            out.put("st", System.currentTimeMillis());
            Session peer = online.get(uid);
            if (peer != null) {
                peer.send(out);
            } else {
                waiting.computeIfAbsent(uid, k -> new ArrayList<>()).add(out);
            }
        }
    }

    /** Answers the login line; a refused login closes the connection. */
    private boolean login(Session session, String line) {
        if (line == null) {
            return false;
        }
        JSONObject login;
        try {
            login = JSON.parseObject(line);
        } catch (RuntimeException e) {
            login = null;
        }
        if (login == null || login.getString("uid") == null) {
            session.send(answer(400, "bad login"));
            return false;
        }
        String uid;
        synchronized (state) {
            StandInServer.State.User u = state.userByLogin(login.getString("uid"));
            String pwd = login.getString("pwd");
            if (u == null || pwd == null || !pwd.equals(signalPassword(u.password))) {
                session.send(answer(401, "wrong uid or password"));
                return false;
            }
            uid = u.profile.getString("uid");
        }
        session.uid = uid;
        synchronized (waiting) {
            Session before = online.put(uid, session);
            if (before != null && before != session) {
                before.send(notice(101, "异地登录"));
            }
            session.send(answer(200, "ok"));
            List<JSONObject> queued = waiting.remove(uid);
            if (queued != null) {
                for (JSONObject m : queued) {
                    session.send(m);
                }
            }
        }
        return true;
    }

    /** A message of the system account to a session, as the app reads type 101 (signed in elsewhere). */
    private JSONObject notice(int type, String data) {
        JSONObject o = new JSONObject(true);
        o.put("from", SYSTEM_UID);
        lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis());
        o.put("id", String.valueOf(lastPushId));
        o.put("type", type);
        o.put("data", data);
        o.put("st", System.currentTimeMillis());
        return o;
    }

    private static JSONObject answer(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private void forward(Session from, String line) {
        JSONObject in;
        try {
            in = JSON.parseObject(line);
        } catch (RuntimeException e) {
            return;
        }
        if (in == null) {
            return;
        }
        String to = in.getString("to");
        int code;
        if (to == null) {
            code = 400;
        } else if (to.equals(SYSTEM_UID)) {
            code = 200;
        } else {
            code = push(from.uid, to, in.get("id"), in.get("type"), in.get("data")) ? 200 : 404;
        }
        JSONObject result = new JSONObject(true);
        result.put("from", "sys_msg");
        result.put("id", in.get("id"));
        result.put("code", code);
        result.put("type", in.get("type"));
        from.send(result);
    }

    /** Hands {from,id,type,data,st} to the peer to; false when to is not online. */
    boolean push(String from, String to, Object id, Object type, Object data) {
        Session peer = online.get(to);
        if (peer == null) {
            return false;
        }
        JSONObject out = new JSONObject(true);
        out.put("from", from);
        out.put("id", id);
        out.put("type", type);
        out.put("data", data);
        out.put("st", SYSTEM_UID.equals(from) ? System.currentTimeMillis() : System.currentTimeMillis() * 1000);
        peer.send(out);
        return true;
    }

    /** The password as the app sends it at signal login: the MD5 of the one it keeps, lowercase hex. */
    static String signalPassword(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
