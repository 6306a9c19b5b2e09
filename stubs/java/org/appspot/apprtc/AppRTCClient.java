// Stand-in for AppRTCClient of the AppRTC demo classes (org.appspot.apprtc, not served), in the
// form this app uses: the signalling side of a call. Besides room connection, SDP and ICE
// candidates, the events carry this app's own call signals (busy line, call start after a push,
// gift danmaku, doodle). The app's implementation is YuDaoRTCClient.
package org.appspot.apprtc;

import com.galtedex.uyudao.widget.doodle.DoodleData;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.List;

public interface AppRTCClient {

    class RoomConnectionParameters {
        public final String roomUrl;
        public final String roomId;
        public final boolean loopback;

        public RoomConnectionParameters(String roomUrl, String roomId, boolean loopback) {
            this.roomUrl = roomUrl;
            this.roomId = roomId;
            this.loopback = loopback;
        }
    }

    /** What joining the room gave: whether this side makes the offer, and the peer's offer if not. */
    class SignalingParameters {
        public final boolean initiator;
        public final SessionDescription offerSdp;
        public final List<IceCandidate> iceCandidates;

        public SignalingParameters(boolean initiator, SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
            this.initiator = initiator;
            this.offerSdp = offerSdp;
            this.iceCandidates = iceCandidates;
        }
    }

    interface SignalingEvents {
        void onConnectedToRoom(SignalingParameters params);

        void onRemoteDescription(SessionDescription sdp);

        void onRemoteIceCandidate(IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

        void onChannelClose();

        void onChannelError(String description);

        void onDoodleChange(DoodleData doodleData);

        void onDanmu(String content, int svga);

        void callIos();

        void busyline();
    }

    void connectToRoom(RoomConnectionParameters connectionParameters);

    void sendOfferSdp(SessionDescription sdp);

    void sendAnswerSdp(SessionDescription sdp);

    void sendLocalIceCandidate(IceCandidate candidate);

    void sendLocalIceCandidateRemovals(IceCandidate[] candidates);

    void disconnectFromRoom();
}
