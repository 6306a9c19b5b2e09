/*
 * Turns picture files into upload-sized JPEG bytes, reads and applies EXIF rotation, and attaches
 * drawables to text views. getimage and compressImage both decode a bitmap and pass it to
 * compress, which lowers the JPEG quality until the bytes fit. getimage first subsamples, so large
 * photos decode smaller. The degree from readPictureDegree is what rotaingImageView takes, and
 * that method rewrites the file itself.
 */
package com.galtedex.uyudao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {
    /** Longest side a picture is decoded at before it is compressed for upload. */
    private static final int MAX_SIDE = 1280;

    /**
     * The picture at path as JPEG bytes of at most maxKb kilobytes (quality lowered in steps of
     * 10, down to 10), decoded at most MAX_SIDE pixels on its longest side.
     */
    public static byte[] getimage(String path, int maxKb) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This is a bounds-only pass. With inJustDecodeBounds set, no pixels are allocated; only
        // outWidth and outHeight are filled.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // A power-of-two sample brings the longest side to MAX_SIDE or below. For example, 4032 px
        // gives sample 4 and 1008 px.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // An unreadable or non-image file gives an empty array rather than null.
        if (bitmap == null) {
            return new byte[0];
        }
        return compress(bitmap, maxKb);
    }

    /**
     * The picture at path, decoded whole, as JPEG bytes of at most maxKb kilobytes.
     */
    public static byte[] compressImage(String path, int maxKb) {
        // The picture is decoded at full size with no sampling, so a large photo takes far more
        // memory here than through getimage.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return new byte[0];
        }
        return compress(bitmap, maxKb);
    }

    private static byte[] compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are compared in whole KB, so up to 1023 extra bytes still pass. The loop stops at
        // quality 10 even if the bytes are still too large. For example, with maxKb 200, a 500 KB
        // first pass retries at 90, 80 and so on until it is under 200.
        while (out.size() / 1024 > maxKb && quality > 10) {
            // reset drops the previous attempt, so only the last encoding is returned.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The rotation (0, 90, 180 or 270) the picture's EXIF orientation asks for. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as normal. Flipped and transposed orientations also give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A read failure gives 0, meaning no rotation.
            e.printStackTrace();
            return 0;
        }
    }

    /** Rotates the picture file in place by angle degrees. */
    public static void rotaingImageView(int angle, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 or 270 degrees the width and height swap. The filter flag smooths the resampled
        // pixels.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FileOutputStream out = null;
        try {
            // This writes over the source path at full JPEG quality.
            out = new FileOutputStream(path);
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Each of these setters replaces all four compound drawables, so the other three sides are
     * cleared.
     */
    public static void setDrawableTop(TextView view, int res) {
        view.setCompoundDrawables(null, bounded(view, res), null, null);
    }

    public static void setDrawableLeft(TextView view, int res) {
        view.setCompoundDrawables(bounded(view, res), null, null, null);
    }

    public static void setDrawableRight(TextView view, int res) {
        view.setCompoundDrawables(null, null, bounded(view, res), null);
    }

    private static Drawable bounded(TextView view, int res) {
        Drawable drawable = view.getResources().getDrawable(res);
        // setCompoundDrawables draws nothing without bounds, so each drawable is given its
        // intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
