// Stand-in for SDKInitializer of the Baidu map SDK (com.baidu.mapapi, not served): start-up of the
// map SDK. No map engine exists here, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
