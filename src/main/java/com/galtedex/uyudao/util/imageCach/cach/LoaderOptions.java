/*
 * Builds the DisplayImageOptions presets used by the image helpers, and each call returns a fresh
 * object. Every preset caches in memory and on disk, applies EXIF orientation and leaves the old
 * bitmap in the view while a new one loads. All presets decode as RGB_565 (two bytes per pixel, no
 * alpha) except getBigImageOptions, which uses ARGB_8888. The presets differ mainly in their
 * placeholder images and their displayer.
 */
package com.galtedex.uyudao.util.imageCach.cach;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.galtedex.uyudao.R;

public class LoaderOptions {
	/**
	 * A nonzero corner selects RoundcornerFainDispaler with 0 as its first argument, and zero
	 * gives a plain SimpleBitmapDisplayer. Only a loading image is set, so empty URIs and failures
	 * get no placeholder of their own.
	 */
	public static DisplayImageOptions getHeadOptions(int corner) {
		BitmapDisplayer simpleBitmapDisplayer = null;
		if (corner != 0) {
			simpleBitmapDisplayer = new RoundcornerFainDispaler(0, corner);
		} else {
			simpleBitmapDisplayer = new SimpleBitmapDisplayer();
		}

		DisplayImageOptions headoptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).considerExifParams(true).cacheInMemory(true)
				.showImageOnLoading(R.drawable.onloading_img)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(simpleBitmapDisplayer).resetViewBeforeLoading(false)

				.build();
		return headoptions;
	}

	/**
	 * Uses the same displayer choice as getHeadOptions, with round-head images for loading, empty
	 * URIs and failures.
	 */
	public static DisplayImageOptions getChatHeadOptions(int corner) {
		BitmapDisplayer simpleBitmapDisplayer = null;
		if (corner != 0) {
			simpleBitmapDisplayer = new RoundcornerFainDispaler(0, corner);
		} else {
			simpleBitmapDisplayer = new SimpleBitmapDisplayer();
		}

		DisplayImageOptions headoptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).considerExifParams(true).cacheInMemory(true)
				.showImageOnLoading(R.drawable.onloading_roundimg)
				.showImageForEmptyUri(R.drawable.roand_head)
				.showImageOnFail(R.drawable.roand_head)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(simpleBitmapDisplayer).resetViewBeforeLoading(false)

				.build();
		return headoptions;
	}

	/**
	 * Differs from the head presets by passing 500 instead of 0 as the displayer's first argument
	 * and by showing duang for empty URIs; failures get no image.
	 */
	public static DisplayImageOptions getNoDefaultPictrueOptions(int corner) {
		BitmapDisplayer simpleBitmapDisplayer = null;
		if (corner != 0) {
			simpleBitmapDisplayer = new RoundcornerFainDispaler(500, corner);
		} else {
			simpleBitmapDisplayer = new SimpleBitmapDisplayer();
		}

		DisplayImageOptions headoptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).considerExifParams(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(simpleBitmapDisplayer)
				.showImageOnLoading(R.drawable.onloading_img)
				.showImageForEmptyUri(R.drawable.duang).resetViewBeforeLoading(false)
				.build();
		return headoptions;
	}

	/**
	 * Default preset for ImageCacheManager: duang covers empty URIs and failures, and
	 * onloading_img shows while loading.
	 */
	public static DisplayImageOptions getTextOptions() {
		BitmapDisplayer simpleBitmapDisplayer = null;

		simpleBitmapDisplayer = new SimpleBitmapDisplayer();
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.duang)
				.showImageOnLoading(R.drawable.onloading_img)
				.resetViewBeforeLoading(false)
				.showImageOnFail(R.drawable.duang).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(simpleBitmapDisplayer).build();
	}

	/**
	 * One caller-supplied drawable id serves as the loading, empty and failure image, so
	 * getErrorOptions(R.drawable.duang) shows duang in all three states.
	 */
	public static DisplayImageOptions getErrorOptions(int res) {
		BitmapDisplayer simpleBitmapDisplayer = null;

		simpleBitmapDisplayer = new SimpleBitmapDisplayer();
		return new DisplayImageOptions.Builder().showImageForEmptyUri(res)
				.showImageOnLoading(res).resetViewBeforeLoading(false)
				.showImageOnFail(res).cacheOnDisk(true).cacheInMemory(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(simpleBitmapDisplayer).build();
	}

	/**
	 * White color resources stand in while loading and for empty URIs, giving a blank tile;
	 * failures still show duang.
	 */
	public static DisplayImageOptions getAlumOptions() {
		BitmapDisplayer simpleBitmapDisplayer = null;

		simpleBitmapDisplayer = new SimpleBitmapDisplayer();
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.color.white)
				.showImageOnLoading(R.color.white)
				.resetViewBeforeLoading(false)
				.showImageOnFail(R.drawable.duang).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(simpleBitmapDisplayer).resetViewBeforeLoading(false).build();
	}

	public static DisplayImageOptions getBackOptions() {
		BitmapDisplayer simpleBitmapDisplayer = null;

		simpleBitmapDisplayer = new SimpleBitmapDisplayer();
		// No placeholders are set, so the view keeps its current content until the new bitmap
		// arrives or the load fails.
		return new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.cacheOnDisk(true).cacheInMemory(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(simpleBitmapDisplayer).resetViewBeforeLoading(false).build();
	}

	/**
	 * 动画加载
	 * */
	public static DisplayImageOptions getLoadOptions() {
		BitmapDisplayer simpleBitmapDisplayer = null;

		simpleBitmapDisplayer = new SimpleBitmapDisplayer();
		// Same as getBackOptions, but with a progress animation resource as the loading image.
		return new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.showImageOnLoading(R.anim.imofan_round_progress_bar_1)
				.cacheOnDisk(true).cacheInMemory(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(simpleBitmapDisplayer).resetViewBeforeLoading(false).build();
	}

	/**
	 * Full-quality preset: ARGB_8888 keeps alpha at four bytes per pixel, and ImageScaleType.NONE
	 * decodes without downsampling, so a 2000x1500 image takes 2000*1500*4 = 12,000,000 bytes.
	 */
	public static DisplayImageOptions getBigImageOptions() {
		BitmapDisplayer simpleBitmapDisplayer = null;

		simpleBitmapDisplayer = new SimpleBitmapDisplayer();
		return new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true) // 图片自身的判断发方向
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.NONE)
				.displayer(simpleBitmapDisplayer).resetViewBeforeLoading(false).build();
	}

}
