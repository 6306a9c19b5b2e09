/*
 * Passes WebRTC signalling between the peer connection and one peer over the bound SignalService.
 * startCall stores the service and the callee's offer. connectToRoom parses that offer, or none
 * for the caller, and reports the connection. Local SDP and ICE candidates are turned into JSON
 * and sent, while onMessage filters incoming messages by type and sender and passes them to
 * events. disconnectFromRoom sets closed and drops the service; after that, incoming messages and
 * errors are ignored and any send is logged and dropped.
 */
package org.appspot.apprtc;

import android.util.Log;

import com.dralalio.client.SignalService;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Call signalling with the peer over SignalService. Everything is sent to the peer as message type
 * MSG_MEDIA with a JSON body whose "type" names it:
 * offer {type, sdp, uid, nickname, avater, mediaType, isfriend} (what MessageManagerService reads
 * to ring the callee), answer {type, sdp}, candidate {type, id, label, candidate} and
 * remove-candidates {type, candidates: [candidate, ...]}.
 * Of the peer's MSG_MEDIA messages, answer, candidate and remove-candidates go to the peer
 * connection, hangup (from VideoCallActivity) closes the call and busyline (from
 * MessageManagerService) reports a busy line. The server's gift notices about the peer (MSG_NORMAL
 * from "10000", type 12 sent or 14 received) are shown as danmaku.
 * The caller makes the offer; the callee takes the offer message it was started with.
 */
public class YuDaoRTCClient implements AppRTCClient, SignalService.MessageListener {
    private static final String TAG = "YuDaoRTCClient";
    /**
     * The sender id of the server's gift notices.
     */
    private static final String SYSTEM_SENDER = "10000";

    private final SignalingEvents events;
    private final UserData localUser;
    private final UserData roomUser;
    private final String isfriend;
    private final boolean initiator;
    private final String callTime;
    private SignalService signalService;
    /**
     * The offer message as JSON text, read by connectToRoom for the callee only.
     */
    private String offer;
    /**
     * Once true, onMessage and onError do nothing.
     */
    private boolean closed;

    public YuDaoRTCClient(SignalingEvents events, UserData localUser, UserData roomUser, String isfriend,
                          boolean initiator, String callTime) {
        this.events = events;
        this.localUser = localUser;
        this.roomUser = roomUser;
        this.isfriend = isfriend;
        this.initiator = initiator;
        this.callTime = callTime;
    }

    /**
     * Takes the bound signalling service, the offer message the callee was started with (empty for
     * the caller) and the media server address.
     */
    public void startCall(SignalService signalService, String offer, String videoIP) {
        // connectToRoom reads offer, so the callee must call this first.
        this.signalService = signalService;
        this.offer = offer;
        Log.i(TAG, "call " + callTime + " media server: " + videoIP);
    }

    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters) {
        // The caller passes no offer, so the peer connection creates its own.
        SessionDescription offerSdp = null;
        if (!initiator) {
            try {
                // Only the sdp field is used. Bad JSON or a missing sdp reports a channel error,
                // and no connection is reported.
                offerSdp = new SessionDescription(SessionDescription.Type.OFFER, new JSONObject(offer).getString("sdp"));
            } catch (JSONException e) {
                events.onChannelError("offer: " + e.getMessage());
                return;
            }
        }
        // No ICE candidates are known at this point, so that argument is null.
        events.onConnectedToRoom(new SignalingParameters(initiator, offerSdp, null));
    }

    @Override
    public void sendOfferSdp(SessionDescription sdp) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "offer");
            json.put("sdp", sdp.description);
            json.put("uid", localUser.getUid());
            json.put("nickname", localUser.getNick());
            json.put("avater", localUser.getHead());
            // The type is video if the SDP text contains a video media line ("m=video"), otherwise
            // audio.
            json.put("mediaType", sdp.description.contains("m=video") ? "video" : "audio");
            json.put("isfriend", isfriend);
            send(json);
        } catch (JSONException e) {
            Log.e(TAG, "sendOfferSdp: " + e);
        }
    }

    @Override
    public void sendAnswerSdp(SessionDescription sdp) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "answer");
            json.put("sdp", sdp.description);
            send(json);
        } catch (JSONException e) {
            Log.e(TAG, "sendAnswerSdp: " + e);
        }
    }

    @Override
    public void sendLocalIceCandidate(IceCandidate candidate) {
        try {
            send(toJsonCandidate(candidate));
        } catch (JSONException e) {
            Log.e(TAG, "sendLocalIceCandidate: " + e);
        }
    }

    @Override
    public void sendLocalIceCandidateRemovals(IceCandidate[] candidates) {
        try {
            JSONArray array = new JSONArray();
            for (IceCandidate candidate : candidates) {
                array.put(toJsonCandidate(candidate));
            }
            JSONObject json = new JSONObject();
            json.put("type", "remove-candidates");
            json.put("candidates", array);
            send(json);
        } catch (JSONException e) {
            Log.e(TAG, "sendLocalIceCandidateRemovals: " + e);
        }
    }

    @Override
    public void disconnectFromRoom() {
        closed = true;
        // With the service null, every later send is dropped by the check in send.
        signalService = null;
    }

    private void send(JSONObject json) {
        if (signalService == null) {
            Log.e(TAG, "no signalling, dropped " + json.optString("type"));
            return;
        }
        // Sent to the peer's uid as a string, with a message id made from the local uid.
        signalService.sendMessage(SignalService.MSG_MEDIA, "" + roomUser.getUid(), json.toString(),
                Tools.getMsgId("" + localUser.getUid()));
    }

    private static JSONObject toJsonCandidate(IceCandidate candidate) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "candidate");
        // Stored as label = m-line index and id = mid; toJavaCandidate reads the same keys back.
        json.put("label", candidate.sdpMLineIndex);
        json.put("id", candidate.sdpMid);
        json.put("candidate", candidate.sdp);
        return json;
    }

    public static IceCandidate toJavaCandidate(JSONObject json) throws JSONException {
        // getString and getInt throw JSONException if a key is missing; onMessage catches it and
        // logs it.
        return new IceCandidate(json.getString("id"), json.getInt("label"), json.getString("candidate"));
    }

    @Override
    public void onMessage(int msgType, String from, String data, String id, long st) {
        if (closed) {
            return;
        }
        try {
            // Media messages are taken only from the call's peer; other senders are ignored.
            if (msgType == SignalService.MSG_MEDIA && from.equals("" + roomUser.getUid())) {
                onCallMessage(new JSONObject(data));
            } else if (msgType == SignalService.MSG_NORMAL && SYSTEM_SENDER.equals(from)) {
                onSystemMessage(new JSONObject(data));
            }
        } catch (JSONException e) {
            // Malformed data is logged and dropped, and the call goes on.
            Log.w(TAG, "onMessage: " + e);
        }
    }

    private void onCallMessage(JSONObject json) throws JSONException {
        // optString gives "" when type is missing, so no branch matches and the message is
        // ignored.
        String type = json.optString("type");
        if (type.equals("answer")) {
            // Only the caller uses an answer, because the callee sent the answer itself.
            if (initiator) {
                events.onRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER, json.getString("sdp")));
            }
        } else if (type.equals("candidate")) {
            events.onRemoteIceCandidate(toJavaCandidate(json));
        } else if (type.equals("remove-candidates")) {
            JSONArray array = json.getJSONArray("candidates");
            IceCandidate[] candidates = new IceCandidate[array.length()];
            // One malformed entry throws and abandons the whole removal.
            for (int i = 0; i < array.length(); i++) {
                candidates[i] = toJavaCandidate(array.getJSONObject(i));
            }
            events.onRemoteIceCandidatesRemoved(candidates);
        } else if (type.equals("hangup")) {
            events.onChannelClose();
        } else if (type.equals("busyline")) {
            events.busyline();
        }
    }

    private void onSystemMessage(JSONObject json) {
        int type = json.optInt("type");
        // Only notices about the peer's uid are shown; type 12 passes true to the formatter and
        // type 14 passes false.
        if ((type == 12 || type == 14) && json.optInt("uid") == roomUser.getUid()) {
            // optInt gives 0 when svga is missing.
            events.onDanmu(YDMessageManager.getGiftNotic2(type == 12, json.optString("nick"), json.optString("giftname"),
                    json.optString("num"), json.optString("cost")), json.optInt("svga"));
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onResult(String id, int code) {
    }

    @Override
    public void onError(String errMsg) {
        // Errors that arrive after closing are not reported.
        if (!closed) {
            events.onChannelError(errMsg);
        }
    }

    @Override
    public void onDisconnect() {
    }
}
