package com.galtedex.uyudao.util.imageCach.cach;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the picture with rounded corners and, when fadeInMillis is above 0, fades it in if it
 * did not come from the memory cache.
 */
public class RoundcornerFainDispaler extends RoundedBitmapDisplayer {
    private final int fadeInMillis;

    public RoundcornerFainDispaler(int fadeInMillis, int cornerRadiusPixels) {
        super(cornerRadiusPixels);
        this.fadeInMillis = fadeInMillis;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        super.display(bitmap, imageAware, loadedFrom);
        if (fadeInMillis > 0 && loadedFrom != LoadedFrom.MEMORY_CACHE && imageAware.getWrappedView() != null) {
            FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), fadeInMillis);
        }
    }
}
