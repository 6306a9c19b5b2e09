/*
 * Calls the app's object store helper and its signal service directly against the test server,
 * without any screen. The first test puts one object, reads its size and reads it back. The second
 * signs two signal services in, sends one message between them, and records every callback as a
 * string for comparison.
 */
package com.galtedex.uyudao.signin;

import com.dralalio.client.SignalService;
import com.galtedex.uyudao.AppTestBase;
import com.galtedex.uyudao.helper.OSSManager;
import com.galtedex.uyudao.util.StringUtills;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The app's own clients of the OSS store and the signal server, against the stand-ins. */
public class ServersTest extends AppTestBase {

    @Test
    public void ossManagerGetsATokenAndPutsHeadsAndGetsAnObject() throws Exception {
        server().addUser("15800040101", "pw1");
        // Base64 of cell:password is the value a sign-in leaves in OkHttpUtils.HEADER; the
        // helper's requests go out with it.
        OkHttpUtils.HEADER = StringUtills.stringToBase64("15800040101:pw1");
        byte[] data = "一张图片".getBytes(StandardCharsets.UTF_8);
        String key = "image/15800040101/a.jpg";

        OSSManager.getInstance().getOssService().putObject(OSSManager.getImageOSSdata(data, key));
        assertArrayEquals(data, server().object(key));
        assertEquals(data.length, OSSManager.getInstance().getOssService()
                .headObject(OSSManager.getHeadObjectRequest(key)).getMetadata().getContentLength());
        // A range open on the right end reads the whole object.
        try (InputStream in = OSSManager.getDataRangeWithRightOpen(key)) {
            assertArrayEquals(data, in.readAllBytes());
        }
    }

    @Test
    public void aMessageReachesTheOtherUsersSignalServiceAndTheSenderGetsItsResult() throws Exception {
        StandInServer s = server();
        String uidA = s.addUser("15800040102", "pwA").getString("uid");
        String uidB = s.addUser("15800040103", "pwB").getString("uid");
        // Synchronized because listener callbacks may arrive on other threads.
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        ServiceController<SignalService> a = Robolectric.buildService(SignalService.class).create();
        ServiceController<SignalService> b = Robolectric.buildService(SignalService.class).create();
        // A records every message type; B records only normal ones.
        a.get().registerMessageType(SignalService.MSG_ALL, new Recorder("A", got));
        b.get().registerMessageType(SignalService.MSG_NORMAL, new Recorder("B", got));
        try {
            a.get().login("15800040102", StringUtills.toPassword("pwA"));
            b.get().login("15800040103", StringUtills.toPassword("pwB"));
            waitUntil("both signed in", () -> a.get().isLogin() && b.get().isLogin());

            a.get().sendMessage(SignalService.MSG_NORMAL, uidB, "你好", "m1");
            // Two entries are expected: A's result and B's message. Their order is not fixed, so
            // the list is compared sorted.
            waitUntil("the message and its result", () -> got.size() == 2);
            assertEquals(new ArrayList<>(List.of("A result m1 200", "B message 1 " + uidA + " 你好 m1")), sorted(got));
        } finally {
            a.destroy();
            b.destroy();
        }
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    /**
     * Turns each message and result callback into one line that names its side, for example A
     * result m1 200; the connection callbacks record nothing.
     */
    private static class Recorder implements SignalService.MessageListener {
        private final String who;
        private final List<String> got;

        Recorder(String who, List<String> got) {
            this.who = who;
            this.got = got;
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onMessage(int msgType, String from, String data, String id, long st) {
            got.add(who + " message " + msgType + " " + from + " " + data + " " + id);
        }

        @Override
        public void onResult(String id, int code) {
            got.add(who + " result " + id + " " + code);
        }

        @Override
        public void onError(String errMsg) {
        }

        @Override
        public void onDisconnect() {
        }
    }
}
