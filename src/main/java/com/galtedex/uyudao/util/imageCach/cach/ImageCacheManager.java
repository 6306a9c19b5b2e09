/*
 * Every display overload funnels into the four-argument displayImage except displayAvater, which
 * calls ImageLoader directly with text options and no listener. Overloads without a listener pass
 * either the shared animateFirstListener or null. Most overloads without options take presets from
 * LoaderOptions. Avatar and head variants append Constants.IMAGE_PIC_SIZE to the URI;
 * displayImagehead and displayAvater skip that suffix for drawable URIs.
 */
package com.galtedex.uyudao.util.imageCach.cach;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;

import java.io.File;

/**
 * Static helpers that hand image loading to Universal Image Loader, turning
 * local storage paths into file URIs first.
 */
public class ImageCacheManager {
	/**
	 * Created once when the class loads and shared across every call that passes it.
	 */
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	static public void loadImage(String uri, DisplayImageOptions options,
			ImageLoadingListener listener) {
		// 支持file
		if (uri != null) {
			if (!uri.contains("://") && !uri.contains("http://")) {
				if (uri.contains("storage/")) {
					File imageFile = new File(uri);
					if (imageFile.exists()) {
						uri = Uri.fromFile(imageFile).toString();
						LogUtil.i("本地图片地址",
								imageFile.getAbsolutePath() + "@#" + uri);
					}
				}
			}
		}
		ImageLoader.getInstance().loadImage(uri, options, listener);

	}

	static public void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {

		// A null or empty URI returns without touching the view, so no empty-URI placeholder is
		// shown and the previous image stays.
		if (!TextUtils.isEmpty(uri)) {
			// This also matches "female.jpg", and replace swaps every "public" in the URI, not
			// just one path segment.
			if (uri.contains("male.jpg")) {
				uri = uri.replace("public", "default");
			}

			if (!uri.contains("://") && !uri.contains("http://")) {
				if (uri.contains("storage/")) {
					File imageFile = new File(uri);
					if (imageFile.exists()) {
						uri = Uri.fromFile(imageFile).toString();
						LogUtil.i("本地图片地址",
								imageFile.getAbsolutePath() + "@#" + uri);
					}
				}
			}

			// Passing false makes the size used for decoding come from layout parameters rather
			// than the view's measured size.
			ImageViewAware image = new ImageViewAware(imageView, false);
			ImageLoader.getInstance().displayImage(uri, image, options,
					listener, null);
		}
	}

	static public void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options) {

		displayImage(uri, imageView, options, animateFirstListener);
	}

	static public void displayImageAvater(String uri, ImageView imageView) {

		displayImage(uri + Constants.IMAGE_PIC_SIZE, imageView,
				LoaderOptions.getTextOptions(), animateFirstListener);
	}

	static public void displayImagehead(String uri, ImageView imageView,
			DisplayImageOptions options) {

		if (uri.contains("drawable")) {
			displayImage(uri, imageView, options, animateFirstListener);
		} else {
			displayImage(uri + Constants.IMAGE_PIC_SIZE, imageView, options,
					animateFirstListener);

		}
	}

	static public void displayheadImage(String uri, ImageView imageView,
			DisplayImageOptions options) {
		displayImage(uri, imageView, options, null);
	}

	static public void displayAvater(String uri, ImageView image) {
		if (!uri.startsWith("drawable://")) {
			uri = uri + Constants.IMAGE_PIC_SIZE;
		}
		if (!uri.contains("://") && !uri.contains("http://")) {
			if (uri.contains("storage/")) {
				File imageFile = new File(uri);
				if (imageFile.exists()) {
					uri = Uri.fromFile(imageFile).toString();
					LogUtil.i("本地图片地址",
							imageFile.getAbsolutePath() + "@#" + uri);
				}
			}
		}
		ImageLoader.getInstance().displayImage(uri, image,
				LoaderOptions.getTextOptions());

	}

	static public void displayImage(String uri, ImageView os) {
		displayImage(uri, os, LoaderOptions.getTextOptions(), null);
	}

	static public void displayImageOrError(String uri, ImageView os, int res) {
		displayImage(uri, os, LoaderOptions.getErrorOptions(res), null);
	}

	static public void displayImage(String uri, ImageView imageView,
			ImageLoadingListener listener) {
		// With null options, Universal Image Loader falls back to the default options from its
		// configuration.
		displayImage(uri, imageView, null, listener);

	}

}
