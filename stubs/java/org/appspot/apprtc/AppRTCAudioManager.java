// Stand-in for AppRTCAudioManager of the AppRTC demo classes (org.appspot.apprtc, not served):
// audio routing during a call, on Android's AudioManager. init switches to communication mode with
// the loudspeaker on (unless a wired headset is plugged in) and tells the listener; close puts the
// earlier mode and loudspeaker setting back.
package org.appspot.apprtc;

import android.content.Context;
import android.media.AudioManager;

public class AppRTCAudioManager {
    private final AudioManager audioManager;
    private final Runnable onStateChangeListener;
    private boolean initialized;
    private int savedMode;
    private boolean savedSpeakerphoneOn;

    private AppRTCAudioManager(Context context, Runnable onStateChangeListener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.onStateChangeListener = onStateChangeListener;
    }

    public static AppRTCAudioManager create(Context context, Runnable onStateChangeListener) {
        return new AppRTCAudioManager(context, onStateChangeListener);
    }

    public void init() {
        if (initialized) {
            return;
        }
        savedMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
        initialized = true;
        if (onStateChangeListener != null) {
            onStateChangeListener.run();
        }
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public void close() {
        if (!initialized) {
            return;
        }
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMode(savedMode);
        initialized = false;
    }
}
