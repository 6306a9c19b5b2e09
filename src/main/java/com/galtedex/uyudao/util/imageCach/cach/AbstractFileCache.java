package com.galtedex.uyudao.util.imageCach.cach;

import android.content.Context;

import com.galtedex.uyudao.util.FileUtils;

import java.io.File;

/**
 * A folder of downloaded files, each found by its URL. Subclasses name the folder and the file
 * a URL is saved as.
 */
public abstract class AbstractFileCache {

    public AbstractFileCache() {
        String dir = getCacheDir();
        if (dir != null) {
            FileUtils.createDirFile(dir);
        }
    }

    public AbstractFileCache(Context context) {
        this();
    }

    /** The local file for the URL (it may not exist yet). */
    public File getFile(String url) {
        return new File(getSavePath(url));
    }

    public abstract String getSavePath(String url);

    public abstract String getCacheDir();

    /** Deletes every file in the cache folder. */
    public void clear() {
        File[] files = new File(getCacheDir()).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
