package standin;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the app talks to: the REST API under /api/ and the recorder's resource
 * pack (ApiServer), the Aliyun OSS
 * object store (OssServer) and the signal server (SignalServer), all in this process on 127.0.0.1.
 * start() runs them once per JVM and sets the system properties that URLConstants.URL_IP,
 * the OSS endpoints and SignalService.WEBRTC_URL read, so it must run before those classes load.
 * State is kept in memory while the process runs.
 */
public class StandInServer {

    public static final String PROP_API = "uyudao.api.url";
    public static final String PROP_OSS = "uyudao.oss.endpoint";
    public static final String PROP_SIGNAL = "uyudao.signal.host";
    /** The recorder's resource pack that DeliverActivity, CertiVideoActivity and AutodyneActivity fetch. */
    public static final String PROP_VIDEO_PACK = "uyudao.video.pack";
    /** The port SignalService connects to. */
    public static final int SIGNAL_PORT = 1236;

    private static StandInServer instance;

    final State state = new State();
    private ApiServer api;
    private OssServer oss;
    private SignalServer signal;

    /** Starts the three servers (once per JVM; later calls return the running instance). */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            StandInServer s = new StandInServer();
            s.signal = new SignalServer(s.state, SIGNAL_PORT);
            try {
                s.api = new ApiServer(s.state);
                s.oss = new OssServer(s.state);
            } catch (IOException e) {
                s.signal.stop();
                if (s.api != null) {
                    s.api.stop();
                }
                throw e;
            }
            System.setProperty(PROP_API, "http://127.0.0.1:" + s.api.port());
            // A host name, not an IP: with an IP endpoint the OSS SDK sends a null Host header.
            // With a host that is not an OSS origin host it asks for /<object key>. Under
            // Robolectric this needs ShadowNumericAddress, or "localhost" counts as an IP.
            System.setProperty(PROP_OSS, "http://localhost:" + s.oss.port());
            System.setProperty(PROP_SIGNAL, s.signal.host());
            System.setProperty(PROP_VIDEO_PACK, "http://127.0.0.1:" + s.api.port() + ApiServer.VIDEO_PACK);
            instance = s;
        }
        return instance;
    }

    public int apiPort() {
        return api.port();
    }

    public int ossPort() {
        return oss.port();
    }

    public int signalPort() {
        return signal.port();
    }

    /** The last SMS code sent to cell and not yet used, or null. */
    public String lastSmsCode(String cell) {
        synchronized (state) {
            return state.smsCodes.get(cell);
        }
    }

    /** Creates an account as a first sign-in by SMS would; returns its profile (with uid). */
    public JSONObject addUser(String cell, String password) {
        synchronized (state) {
            return state.newUser(cell, password).profile.clone();
        }
    }

    /** A copy of the profile of the account with this cell, or null. */
    public JSONObject user(String cell) {
        synchronized (state) {
            State.User u = state.usersByCell.get(cell);
            return u == null ? null : u.profile.clone();
        }
    }

    /** Sets fields of the profile of the account with this cell, as its owner would have. */
    public void updateUser(String cell, Map<String, ?> fields) {
        synchronized (state) {
            state.usersByCell.get(cell).profile.putAll(fields);
        }
    }

    /** The password the account with this cell signs in with, or null. */
    public String password(String cell) {
        synchronized (state) {
            State.User u = state.usersByCell.get(cell);
            return u == null ? null : u.password;
        }
    }

    /** Copies of all profiles. */
    public List<JSONObject> users() {
        synchronized (state) {
            List<JSONObject> list = new ArrayList<>();
            for (State.User u : state.usersByUid.values()) {
                list.add(u.profile.clone());
            }
            return list;
        }
    }

    /** The bytes stored under an OSS object key, or null. */
    public byte[] object(String key) {
        synchronized (state) {
            State.StoredObject o = state.objects.get(key);
            return o == null ? null : o.data.clone();
        }
    }

    /** The OSS object keys stored. */
    public List<String> objectKeys() {
        synchronized (state) {
            return new ArrayList<>(state.objects.keySet());
        }
    }

    /** The uids logged in to the signal server now. */
    public List<String> onlineUids() {
        return signal.onlineUids();
    }

    /** Forgets users, SMS codes and objects and drops the signal connections. */
    public void reset() {
        signal.closeAll();
        synchronized (state) {
            state.clear();
        }
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.api.stop();
            instance.oss.stop();
            instance.signal.stop();
            instance = null;
        }
    }

    /** In-memory state shared by the three servers; guarded by its own monitor. */
    static class State {
        static class User {
            String password;
            JSONObject profile;
            /** Order of the last sign-in (0: never signed in). */
            long signedIn;
            /** The confirmed photos of the album (PhotoAlbum fields). */
            final List<JSONObject> photos = new ArrayList<>();
        }

        static class StoredObject {
            byte[] data;
            String contentType;
            String etag;
            long lastModified;
        }

        static class Token {
            String accessKeyId;
            long expires;
        }

        final Map<Integer, User> usersByUid = new HashMap<>();
        final Map<String, User> usersByCell = new HashMap<>();
        final Map<String, String> smsCodes = new HashMap<>();
        /** OSS security tokens handed out by URL_OSS. */
        final Map<String, Token> ossTokens = new HashMap<>();
        final Map<String, StoredObject> objects = new HashMap<>();
        int nextUid = 100001;
        long signIns;
        /** Gifts, coins, bills and withdrawals (see WalletApi). */
        WalletApi wallet;
        /**
         * Coins users gained, each {uid, kind: "recharge" (paid in) or "income" (earned from calls
         * and gifts, to withdraw), coin, time (ms)}: what the rank lists sum.
         */
        final List<JSONObject> coinLog = new ArrayList<>();

        User newUser(String cell, String password) {
            User u = new User();
            u.password = password;
            u.profile = new JSONObject(true);
            u.profile.put("uid", nextUid++);
            u.profile.put("cell", cell);
            u.profile.put("nick", "");
            u.profile.put("sex", "");
            u.profile.put("bday", "");
            u.profile.put("age", 0);
            u.profile.put("state", "");
            u.profile.put("city", "");
            u.profile.put("zsign", "");
            u.profile.put("head", "");
            u.profile.put("sign", "");
            u.profile.put("coin", 0);
            u.profile.put("sharecode", "YD" + u.profile.getString("uid"));
            u.profile.put("spreaduid", "");
            usersByUid.put(u.profile.getIntValue("uid"), u);
            usersByCell.put(cell, u);
            return u;
        }

        /** The account a signal login names, by cell or by uid. */
        User userByLogin(String id) {
            User u = usersByCell.get(id);
            if (u == null && id != null && id.matches("\\d{1,9}")) {
                u = usersByUid.get(Integer.parseInt(id));
            }
            return u;
        }

        /** Keeps the OSS tokens (the SDK caches its token until it expires) and the uid count. */
        void clear() {
            usersByUid.clear();
            usersByCell.clear();
            smsCodes.clear();
            objects.clear();
            if (wallet != null) {
                wallet.clear();
            }
            coinLog.clear();
        }
    }
}
