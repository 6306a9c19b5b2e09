/*
 * There is one shared instance from getInstance, which holds an LRU memory cache and a pool of
 * three decoding threads. A cache hit is shown at once. Otherwise a pool thread decodes the file
 * with decode, caches the bitmap and posts it to the main thread. There the bitmap is set only if
 * the view's tag still equals the path, so a reused view never shows an older picture.
 */
package com.galtedex.uyudao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local picture files into image views: decoded off the main thread at a reduced size,
 * kept in a memory cache, and shown only if the view still asks for the same path.
 */
public class ImageLoader {
    /** Longest side a thumbnail is decoded at. */
    private static final int THUMB_SIDE = 300;
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool = Executors.newFixedThreadPool(3);
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
        // The cache budget is one eighth of the heap, in kilobytes. For example, a 256 MB maximum
        // gives 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are sized in KB to match the budget. A 300x200 ARGB bitmap counts
                // 1200*200/1024 = 234.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        // The tag is set before the cache check, so a pending load for an earlier path is dropped
        // when it finishes.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                // An unreadable file leaves the view as it was and caches nothing.
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // The sample doubles until the longest side fits THUMB_SIDE. For example, a 4000 px side
        // stops at sample 16, giving 250 px.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > THUMB_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
