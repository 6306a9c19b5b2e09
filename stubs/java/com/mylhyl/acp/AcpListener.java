// Stand-in for AcpListener of the acp permission library (com.mylhyl, not served by Maven
// Central): the answer to a permission request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    /** Every requested permission is granted. */
    void onGranted();

    /** The permissions that stay denied. */
    void onDenied(List<String> permissions);
}
