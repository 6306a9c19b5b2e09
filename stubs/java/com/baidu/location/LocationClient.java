// Stand-in for LocationClient of the Baidu location SDK (com.baidu.location, not served): the
// device's location. There is no positioning here: once started, the client reports one fixed
// test location (Hangzhou, Xihu district, Wensan road; GCJ-02 30.2590, 120.1300) to its
// listeners on the main thread, at start and on each requestLocation, until it is stopped. The
// address is left out when the option does not ask for it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean reportPending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            report();
        }
    }

    /** One report covers every request made before it is delivered. */
    private void report() {
        if (reportPending) {
            return;
        }
        reportPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportPending = false;
                if (!started) {
                    return;
                }
                BDLocation location = option.needAddress
                        ? new BDLocation(30.2590, 120.1300, 10.0, "浙江省", "杭州市", "西湖区", "文三路")
                        : new BDLocation(30.2590, 120.1300, 10.0, null, null, null, null);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }
}
