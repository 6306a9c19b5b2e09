// Stand-in for VCamera of the VCamera short-video SDK (com.yixia, not served): holds the SDK
// settings the app makes at start (video cache folder, debug mode) for the recording stand-in
// MediaRecorderActivity. No camera or codec is set up.
package com.yixia.camera;

import android.content.Context;

public class VCamera {
    private static String videoCachePath;
    private static boolean debugMode;
    private static Context context;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }
}
