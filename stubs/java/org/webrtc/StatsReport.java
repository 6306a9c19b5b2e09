// Stand-in for StatsReport of WebRTC (org.webrtc, not served): connection statistics. The
// stand-in peer connection carries no media, so it produces none.
package org.webrtc;

public class StatsReport {
}
