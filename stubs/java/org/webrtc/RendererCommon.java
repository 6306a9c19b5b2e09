// Stand-in for RendererCommon of WebRTC (org.webrtc, not served): types shared by video
// renderers.
package org.webrtc;

public class RendererCommon {
    /** Events a renderer reports about the frames it draws; the stand-in draws none. */
    public interface RendererEvents {
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }
}
