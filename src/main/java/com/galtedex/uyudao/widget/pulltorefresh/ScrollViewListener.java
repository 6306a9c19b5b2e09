package com.galtedex.uyudao.widget.pulltorefresh;

import android.widget.ScrollView;

/**
 * Listener will be call when ScrollView's scroll state change
 * 
 */
public interface ScrollViewListener {

	/**
	 * When scrollview's scroll state change, this method will be call
	 * 
	 * @param scrollView
	 *            ScrollView instance
	 * @param l
	 *            current left
	 * @param t
	 *            current top
	 * @param oldl
	 *            before left
	 * @param oldt
	 *            before top
	 */
	void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
}
