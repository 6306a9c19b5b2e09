/*
 * Shows a popup with one non-cycling wheel offering two gender labels. It starts at the saved SEX
 * preference and keeps the matching code, "m" or "f", in bean for the caller to read through
 * getBean. The constructor selects the starting position and calls formatData once, and each later
 * wheel selection goes through the listener to formatData again. The inner adapter sizes each
 * label's text by how far it sits from the wheel's current position.
 */
package com.galtedex.uyudao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.LogUtil;

/**
 * 性别选择
 */
public class SelectGenderPopup extends PopupWindow {

	private View mMenuView;
	private TextView btn_cancel, btn_confirm;
	private Context context;
	/**
	 * Saved SEX value read in the constructor, "m" when nothing is stored.
	 */
	String gender = "";

	/**
	 * Holds "m" or "f" for the wheel's current selection, starting from the saved value.
	 */
	private String bean;
	private SharedPreferences preferences;

	WheelView mAgeWheel = null;
	int[] mData = new int[] { 0, 1 };
	/**
	 * Wheel labels; getOldPosison and formatData map position 0 to "m" and position 1 to "f".
	 */
	String[] mDateData = new String[] { "男", "女" };

	public SelectGenderPopup(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;

		mMenuView = context.getLayoutInflater().inflate(
				R.layout.select_gender, null);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// 取消按钮
		btn_cancel = (TextView) mMenuView.findViewById(R.id.select_cancel);
		btn_confirm = (TextView) mMenuView.findViewById(R.id.select_gender_ok);

		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		mAgeWheel = (WheelView) mMenuView.findViewById(R.id.wheel_gender);
		mAgeWheel.setOnItemSelectedListener(mListener);
		mAgeWheel.setSoundEffectsEnabled(true);

		mAdapter = new NumberAdapter();
		mAgeWheel.setAdapter(mAdapter);
		// Any stored value other than "m" or "f" starts the wheel at position 0.
		gender = preferences.getString(Constants.SEX, "m");
		mAgeWheel.setSelection(getOldPosison(gender));
		formatData(getOldPosison(gender));
		mAdapter.notifyDataSetChanged();
		mAgeWheel.setScrollCycle(false);
		
		
		// 确定按钮
		btn_confirm.setOnClickListener(itemsOnClick);

				int width = DeviceUtils.getScreenWidth(context);
				int height = DeviceUtils.getScreenHeight(context);
				LinearLayout linearParams = (LinearLayout) mMenuView
						.findViewById(R.id.select_gender); // 获取当前控件的布局对象
				linearParams.getLayoutParams().height = height / 2;// 设置当前空间布局的高度
				linearParams.setBackgroundColor(Color.parseColor("#ffffffff"));// 设置空间的背景颜色

				// 设置SelectPicPopupWindow的View
				this.setContentView(mMenuView);
				// 设置SelectPicPopupWindow弹出窗体的宽
				this.setWidth(width);
				// 设置SelectPicPopupWindow弹出窗体的高
				this.setHeight(height);
				// 设置SelectPicPopupWindow弹出窗体可点击
				this.setFocusable(true);
				// 设置SelectPicPopupWindow弹出窗体动画效果
				this.setAnimationStyle(android.R.style.Animation);
				// 实例化一个ColorDrawable颜色为半透明
				ColorDrawable dw = new ColorDrawable(0xb0000000);
				// 设置SelectPicPopupWindow弹出窗体的背景
				this.setBackgroundDrawable(dw);
				// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
				mMenuView.setOnTouchListener(new View.OnTouchListener() {

					// As in the other popups, an ACTION_UP above the top of the select_gender
					// layout dismisses the popup, and every touch is consumed.
					public boolean onTouch(View v, MotionEvent event) {

						int height = mMenuView.findViewById(R.id.select_gender)
								.getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								dismiss();
							}
						}
						return true;
					}
				});
	
	}

	public String getBean() {
		return bean;
	}

	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			// Redraws the rows so their text sizes follow the newly selected position.
			mAdapter.notifyDataSetChanged();
			formatData(position);
		}

		public void onNothingSelected(TosAdapterView<?> parent) {

		}
	};

	private NumberAdapter mAdapter;

	private class NumberAdapter extends BaseAdapter {

		int mHeight = 50;
		int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;

		public NumberAdapter() {
			super();

			// The 50 row height passes through Utils.pixelToDp before each row's layout params use
			// it.
			mHeight = (int) Utils.pixelToDp(context, mHeight);

		}

		public int getCount() {
			LogUtil.i("数组长度", mDateData.length);
			return mDateData != null ? mDateData.length : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView through the ViewHolder tag. The text size is set on every call, 20
		 * for the selected row, 16 next to it and 12 further away, so a recycled row never keeps
		 * the size from its previous position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();

				View view = LayoutInflater.from(context).inflate(
						R.layout.text_layout, null);
				holder.spacialtv = (TextView) view
						.findViewById(R.id.spacal_text);
				view.setLayoutParams(new TosGallery.LayoutParams(mWidth,
						mHeight));
				convertView = view;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.spacialtv.setText("" + mDateData[position]);
			int curent = mAgeWheel.getSelectedItemPosition();
			if (curent == position) {
				LogUtil.i("当前项", curent + "@@" + position);
				holder.spacialtv.setTextSize(20);
			} else if (Math.abs(curent - position) == 1) {
				holder.spacialtv.setTextSize(16);
			} else if (Math.abs(curent - position) > 1) {
				holder.spacialtv.setTextSize(12);
			}

			return convertView;
		}

		class ViewHolder {

			TextView spacialtv;

		}

	}

	/**
	 * Maps "m" to 0 and "f" to 1; any other value, including null, gives 0.
	 */
	private int getOldPosison(String sx) {
		int index = 0;
		if ("m".equals(sx)) {
			index = 0;
		} else if ("f".equals(sx)) {
			index = 1;
		}
		return index;
	}

	/**
	 * Positions other than 0 or 1 leave bean unchanged; until the constructor's first call it is
	 * null.
	 */
	private void formatData(int position) {
		LogUtil.i("位置", position);
		switch (position) {
		case 0:
			bean = "m";
			break;
		case 1:
			bean = "f";
			break;
		}
	}

}
