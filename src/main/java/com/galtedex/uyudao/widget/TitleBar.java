/*
 * Inflates the title_bar layout into itself and offers text setters for its left, title and right
 * text views, sending clicks on any of the three to one OnTitleClickLishener. Only the constructor
 * that takes an AttributeSet inflates the layout and finds the views. The bar must be built that
 * way, usually from XML, before getTitle or any setter is used.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.uyudao.R;

/**
 * 自定义的 title bar
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {
	private OnTitleClickLishener onTitleClickLishener;
	private TextView tvLeft;
	private TextView tvRight;
	private TextView tvTitle;

	public TitleBar(Context context) {
		super(context);
	}

	/**
	 * 作用:初始化导航栏控件
	 */
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.title_bar, this);
		tvLeft = (TextView) findViewById(R.id.toolbar_left);
		tvTitle = (TextView) findViewById(R.id.toolbar_title);
		tvRight = (TextView) findViewById(R.id.toolbar_right);

		tvLeft.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		tvRight.setOnClickListener(this);
	}

	/**
	 * 作用:获取导航条名字
	 * @return 返回导航条名字
	 */
	public String getTitle() {
		return tvTitle.getText().toString();
	}

	/**
	 * 作用:设置标题内容
	 */
	public void setTitle(String title) {
		// Null or empty text clears the title.
		if (TextUtils.isEmpty(title)) {
			tvTitle.setText("");
		} else {
			tvTitle.setText(title);
		}
	}

	/**
	 * 作用:设置标题
	 */
	public void setTitle(int title) {
		// title is a string resource id, resolved through this view's resources.
		String s = getResources().getString(title);
		tvTitle.setText(s);
	}

	/**
	 * 作用:设置左侧标题
	 */
	public void setLeftText(String text) {
		if (TextUtils.isEmpty(text)) {
			tvLeft.setText("");
		} else {
			tvLeft.setText(text);
		}
	}

	/**
	 * 作用:设置左侧标题
	 */
	public void setLeftText(int text) {
		String s = getResources().getString(text);
		tvLeft.setText(s);
	}

	/**
	 * 作用:设置右侧标题
	 */
	public void setRightText(String text) {
		if (TextUtils.isEmpty(text)) {
			tvRight.setText("");
		} else {
			tvRight.setText(text);
		}
	}

	/**
	 * 作用:设置右侧标题
	 */
	public void setRightText(int text) {
		String s = getResources().getString(text);
		tvRight.setText(s);
	}

	/**
	 * 作用:设置右侧按钮是否空等可见性
	 */
	public void setRightVisibility(int visibility) {
		// Takes a View visibility constant such as View.VISIBLE or View.GONE.
		tvRight.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener is set; the clicked view's id decides which callback
		// runs.
		if (onTitleClickLishener != null) {
			switch (v.getId()) {
			case R.id.toolbar_title:
				onTitleClickLishener.onTitleClick(v);
				break;

			case R.id.toolbar_right:
				onTitleClickLishener.onRightClick(v);
				break;

			case R.id.toolbar_left:
				onTitleClickLishener.onLeftClick(v);
				break;
			}
		}
	}

	/**
	 * 作用:全局监听
	 */
	public void setOnTitleClickLishener(OnTitleClickLishener lishener) {
		// Passing null stops click delivery.
		this.onTitleClickLishener = lishener;
	}

	/**
	 * 作用:导航栏监听器
	 */
	public interface OnTitleClickLishener {
		public void onLeftClick(View v);

		public void onRightClick(View v);

		public void onTitleClick(View v);
	}

}
