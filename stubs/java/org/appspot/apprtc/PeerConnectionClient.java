// Stand-in for PeerConnectionClient of the AppRTC demo classes (org.appspot.apprtc, not served):
// the WebRTC peer connection of a call. No media or network path is set up. On request it makes a
// local offer or answer (an SDP with an audio section, plus a video section for video calls), then
// gathers two host candidates per section; it reports ICE connected once the local and remote
// descriptions are set and a remote candidate has arrived, and disconnected when every remote
// candidate is removed again. Remote candidates that come before the connection exists are kept.
package org.appspot.apprtc;

import android.content.Context;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class PeerConnectionClient {

    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final String videoCodec;
        public final String audioCodec;

        /** Only the call type and the codecs are used; the other settings tune media there is none of. */
        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                        int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate,
                                        String videoCodec, boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled,
                                        int audioStartBitrate, String audioCodec, boolean noAudioProcessing,
                                        boolean aecDump, boolean useOpenSLES, boolean disableBuiltInAEC,
                                        int transportsType) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoCodec = videoCodec;
            this.audioCodec = audioCodec;
        }
    }

    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        void onPeerConnectionError(String description);
    }

    private final Random random = new Random();
    private final List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
    private PeerConnectionParameters params;
    private PeerConnectionEvents events;
    private boolean created;
    private boolean closed;
    private boolean iceConnected;
    private SessionDescription localSdp;
    private SessionDescription remoteSdp;
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private boolean videoSourceRunning = true;
    private boolean frontCamera = true;
    private boolean statsEnabled;

    /**
     * Only stores the parameters and listener. AppRTC's client builds a PeerConnectionFactory here
     * on its own executor thread, and runs its work and events there. In this stub every event
     * fires synchronously on the thread that made the call.
     */
    public void createPeerConnectionFactory(Context context, PeerConnectionParameters params, PeerConnectionEvents events) {
        this.params = params;
        this.events = events;
    }

    public void createPeerConnection(EglBase.Context renderEGLContext, SurfaceViewRenderer localRender,
                                     SurfaceViewRenderer remoteRender, AppRTCClient.SignalingParameters signalingParameters) {
        if (params == null || closed) {
            return;
        }
        created = true;
    }

    public boolean isVideoCallEnabled() {
        return params != null && params.videoCallEnabled;
    }

    public void createOffer() {
        makeLocalDescription(SessionDescription.Type.OFFER);
    }

    public void createAnswer() {
        if (created && !closed && remoteSdp == null) {
            events.onPeerConnectionError("createAnswer: no remote offer");
            return;
        }
        makeLocalDescription(SessionDescription.Type.ANSWER);
    }

    public void setRemoteDescription(SessionDescription sdp) {
        if (closed) {
            return;
        }
        remoteSdp = sdp;
        checkConnected();
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        if (closed) {
            return;
        }
        remoteCandidates.add(candidate);
        checkConnected();
    }

    public void removeRemoteIceCandidates(IceCandidate[] candidates) {
        if (closed) {
            return;
        }
        for (IceCandidate removed : candidates) {
            Iterator<IceCandidate> it = remoteCandidates.iterator();
            while (it.hasNext()) {
                if (it.next().sdp.equals(removed.sdp)) {
                    it.remove();
                }
            }
        }
        if (iceConnected && remoteCandidates.isEmpty()) {
            iceConnected = false;
            events.onIceDisconnected();
        }
    }

    public void startVideoSource() {
        // Only recorded; AppRTC's client restarts its camera capture here.
        videoSourceRunning = true;
    }

    public void stopVideoSource() {
        // Only recorded; AppRTC's client stops its camera capture here.
        videoSourceRunning = false;
    }

    public void switchCamera() {
        // Only flips a flag; AppRTC's client switches the camera capturer to the other camera.
        frontCamera = !frontCamera;
    }

    public void setVideoEnabled(boolean enable) {
        // Only recorded; AppRTC's client also turns its video tracks on or off.
        videoEnabled = enable;
    }

    public void setAudioEnabled(boolean enable) {
        // Only recorded; AppRTC's client also turns its local audio track on or off.
        audioEnabled = enable;
    }

    /** No media flows, so there are no statistics to report. */
    public void enableStatsEvents(boolean enable, int periodMs) {
        statsEnabled = enable;
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        iceConnected = false;
        if (events != null) {
            events.onPeerConnectionClosed();
        }
    }

    private void makeLocalDescription(SessionDescription.Type type) {
        if (!created || closed) {
            return;
        }
        // An answer carries video only when the offer does.
        boolean video = params.videoCallEnabled
                && (type == SessionDescription.Type.OFFER || remoteSdp.description.contains("m=video"));
        localSdp = new SessionDescription(type, buildSdp(video));
        events.onLocalDescription(localSdp);
        gatherCandidates("audio", 0);
        if (video) {
            gatherCandidates("video", 1);
        }
        checkConnected();
    }

    private String buildSdp(boolean video) {
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n");
        sb.append("o=- ").append(Math.abs(random.nextLong())).append(" 2 IN IP4 127.0.0.1\r\n");
        sb.append("s=-\r\n");
        sb.append("t=0 0\r\n");
        sb.append("a=group:BUNDLE audio").append(video ? " video" : "").append("\r\n");
        sb.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        sb.append("c=IN IP4 0.0.0.0\r\n");
        sb.append("a=mid:audio\r\n");
        sb.append("a=sendrecv\r\n");
        sb.append("a=rtpmap:111 ").append(params.audioCodec).append("/48000/2\r\n");
        if (video) {
            sb.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\n");
            sb.append("c=IN IP4 0.0.0.0\r\n");
            sb.append("a=mid:video\r\n");
            sb.append("a=sendrecv\r\n");
            sb.append("a=rtpmap:96 ").append(params.videoCodec).append("/90000\r\n");
        }
        return sb.toString();
    }

    private void gatherCandidates(String mid, int mLineIndex) {
        int port = 40000 + random.nextInt(20000);
        events.onIceCandidate(new IceCandidate(mid, mLineIndex,
                "candidate:" + (mLineIndex * 2 + 1) + " 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0"));
        events.onIceCandidate(new IceCandidate(mid, mLineIndex,
                "candidate:" + (mLineIndex * 2 + 2) + " 1 tcp 1518280447 127.0.0.1 9 typ host tcptype active generation 0"));
    }

    private void checkConnected() {
        if (created && !closed && !iceConnected && localSdp != null && remoteSdp != null && !remoteCandidates.isEmpty()) {
            iceConnected = true;
            events.onIceConnected();
        }
    }
}
