// Stand-in for MediaRecorderActivity of the VCamera short-video SDK (com.yixia, not served): the
// camera recording screen. There is no camera here: it "records" at once by writing a small file
// (an MP4 header box, no frames) into VCamera's video cache folder, hands its path back as the
// result extra "path" with RESULT_OK, and closes.
package com.yixia.camera.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.yixia.camera.VCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecorderActivity extends Activity {
    private static final String TAG = "MediaRecorderActivity";
    /** An ISO base media "ftyp" box: size 24, brand isom, version 0x200, compatible isom, mp42. */
    private static final byte[] MP4_HEADER = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dirPath = VCamera.getVideoCachePath();
        File dir = dirPath != null ? new File(dirPath) : getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(MP4_HEADER);
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } catch (IOException e) {
            Log.e(TAG, "recording failed", e);
            setResult(RESULT_CANCELED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }
}
