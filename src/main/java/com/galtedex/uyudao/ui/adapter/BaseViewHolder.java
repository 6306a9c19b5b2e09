/*
 * Generic row holder that caches child views by resource id under a root view and offers chainable
 * setters for text, images, visibility and listeners. The constructor stores the holder as the
 * root view's tag, so an adapter can recover it from a recycled convertView with getTag.
 */
package com.galtedex.uyudao.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.imageCach.cach.LoaderOptions;

import java.util.HashMap;
import java.util.Map;

public class BaseViewHolder {
	Map<Integer, View> views = new HashMap<Integer, View>();
	View rootView;

	public BaseViewHolder(View itemView) {
		rootView = itemView;
		itemView.setTag(this);

	}

	/**
	 * Finds an id once with findViewById and serves it from the map afterwards; an id missing from
	 * the row throws NullPointerException.
	 */
	public <T extends View> T view(int res) {
		// The cast is unchecked, so asking for the wrong view type fails only where the caller
		// uses the result.
		T view = (T) views.get(res);
		if (view == null) {
			view = (T) rootView.findViewById(res);
			if (view == null) {
				throw new NullPointerException("view not find");
			}
			views.put(res, view);
		}
		return (T) view;
	}

	public TextView getTextView(int res) {
		return (TextView) view(res);
	}

	public ImageView getImageView(int res) {
		return (ImageView) view(res);
	}

	public BaseViewHolder setText(int res, String text) {
		TextView textView = (TextView) view(res);
		textView.setText(text);
		return this;
	}

	public BaseViewHolder setText(int res, int text) {
		TextView textView = (TextView) view(res);
		textView.setText(text);
		return this;
	}

	public BaseViewHolder setImage(int res, int image) {
		ImageView imageView = (ImageView) view(res);
		imageView.setImageResource(image);
		return this;
	}

	public BaseViewHolder setImage(int res, Bitmap image) {
		ImageView imageView = (ImageView) view(res);
		imageView.setImageBitmap(image);
		return this;
	}

	public BaseViewHolder setBackgroundResource(int res, int image) {
		View imageView = (View) view(res);
		if (imageView != null) {
			imageView.setBackgroundResource(image);
		}
		return this;
	}

	/**
	 * Loads the image through the cache with the text loader options, on every call.
	 */
	public BaseViewHolder setImage(int res, String image) {
		ImageView view = (ImageView) view(res);
		ImageCacheManager.displayImage(image, view, LoaderOptions.getTextOptions());
		return this;
	}

	/**
	 * Stores the image string in the child view's tag and skips loading when it is unchanged, so
	 * rebinding the same avatar does not reload it.
	 */
	public BaseViewHolder setHeadImage(int res, String image) {

			ImageView view = (ImageView) view(res);
			if(view.getTag() == null || !view.getTag().equals(image)){
				ImageCacheManager.displayAvater(image, view);
				view.setTag(image);
			}

		return this;
	}

	public BaseViewHolder setVisibility(int res, int visibility) {
		view(res).setVisibility(visibility);
		return this;
	}

	public BaseViewHolder setOnClickListener(int res, View.OnClickListener listener) {
		view(res).setOnClickListener(listener);
		return this;
	}

	public BaseViewHolder setOnLongClickListener(int res, View.OnLongClickListener listener) {
		view(res).setOnLongClickListener(listener);
		return this;
	}
}
