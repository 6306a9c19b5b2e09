/*
 * Acts as the far side of a call: the constructor signs a socket client in to the signal server
 * from StandInServer.start(), then a daemon thread parses each later line into a list it shares
 * with the test. media writes call messages over that one connection, and take removes the first
 * matching message from the list. close ends the socket, and with it the reader.
 */
package com.galtedex.uyudao.calls;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.util.StringUtills;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The other phone of a call: a plain client of the stand-in signal server, driven by the test. */
class Peer {
    /**
     * Holds the server's uid for the cell, which media puts into message ids, while the login
     * below sends the cell itself under the "uid" key.
     */
    final String uid;
    private final Socket socket;
    private final OutputStream out;
    private final List<JSONObject> received = new ArrayList<>();

    Peer(String cell, String password) throws IOException {
        StandInServer s = StandInServer.start();
        uid = s.user(cell).getString("uid");
        socket = new Socket(System.getProperty(StandInServer.PROP_SIGNAL), s.signalPort());
        out = socket.getOutputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        JSONObject login = new JSONObject();
        login.put("uid", cell);
        login.put("pwd", StringUtills.toPassword(password));
        login.put("info", "peer");
        write(login);
        // The login reply is read before the reader thread starts, so it never lands in received;
        // any code but 200 aborts construction.
        if (JSON.parseObject(in.readLine()).getIntValue("code") != 200) {
            throw new IOException("peer login refused");
        }
        Thread t = new Thread(() -> {
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    synchronized (received) {
                        received.add(JSON.parseObject(line));
                    }
                }
            } catch (IOException e) {
                // closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void write(JSONObject o) throws IOException {
        out.write((o.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Sends a call message (type 3) to uid. */
    void media(String to, JSONObject data) throws IOException {
        JSONObject o = new JSONObject();
        o.put("to", to);
        o.put("id", uid + "_" + System.nanoTime());
        o.put("type", 3);
        // The payload travels as a JSON string inside the envelope, so take has to parse it a
        // second time.
        o.put("data", data.toJSONString());
        write(o);
    }

    /** The data of the first message of this type (3: call, 1: from the system) with this data type, taken off. */
    JSONObject take(int type, String dataType) {
        synchronized (received) {
            for (JSONObject m : received) {
                // Messages whose from is "sys_msg" are skipped whatever their type.
                if (m.getIntValue("type") == type && !"sys_msg".equals(m.getString("from"))) {
                    JSONObject data = JSON.parseObject(m.getString("data"));
                    if (String.valueOf(dataType).equals(data.getString("type"))) {
                        // The loop ends right after this removal, so its iterator is never
                        // advanced past the change.
                        received.remove(m);
                        return data;
                    }
                }
            }
        }
        // Returns null at once when nothing matches; it never waits, so callers must poll.
        return null;
    }

    void close() throws IOException {
        socket.close();
    }
}
