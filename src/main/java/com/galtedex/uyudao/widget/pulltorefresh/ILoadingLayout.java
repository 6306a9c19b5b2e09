package com.galtedex.uyudao.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 下拉刷新加载布局接口
 */
public interface ILoadingLayout {

	/**
	 * 设置loading时，来自Drawable对象的drawable
	 * 
	 * @param imageDrawable
	 *            - Drawable对象以显示
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 设置标签,被用于拉力状态
	 * 
	 * @param pullLabel
	 *            - 标签被使用
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置标签的刷新状态
	 * 
	 * @param refreshingLabel
	 *            - 使用标签
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置标签,被用于发布状态
	 * 
	 * @param releaseLabel
	 *            - 标签被使用
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置最后更新时间标签
	 * 
	 * @param label
	 *            - 显示的时间标签
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置所有文本的字体
	 * 
	 * @param tf
	 *            - 要使用的字体
	 */
	public void setTextTypeface(Typeface tf);

}
