// Stand-in for EglBase of WebRTC (org.webrtc, not served): the OpenGL context that video renderers
// share. Nothing is rendered here, so it holds no GL state.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
