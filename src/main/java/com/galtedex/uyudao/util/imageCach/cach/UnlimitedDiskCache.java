package com.galtedex.uyudao.util.imageCach.cach;

import java.io.File;

/**
 * The image loader's disk cache in the app's image folder, without a size limit of its own.
 */
public class UnlimitedDiskCache extends com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache {

    public UnlimitedDiskCache(File cacheDir) {
        super(cacheDir);
    }
}
