/*
 * Shows a popup with three linked wheels for choosing a province, a city and a district from a
 * bundled JSON resource, and collects the choice in a CityGroupbean that the caller reads through
 * getGroupbean. The resource is parsed once into three flat lists. Choosing a province filters
 * cities by the first two characters of its code, and choosing a city filters districts by the
 * first four characters of its code. The filtering runs at once, while the wheel adapters, the
 * selections and the saved district name are refreshed later through queued handler messages 0, 1
 * and 2.
 */
package com.galtedex.uyudao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.CityGroupbean;
import com.galtedex.uyudao.entity.Citybean;
import com.galtedex.uyudao.ui.adapter.CityAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectCityPopup extends PopupWindow {

	private View mMenuView;
	private TextView btn_cancel, btn_confirm;
	private Context context;

	String date = null;

	// 创建各省份对象
	private Citybean probean;
	/**
	 * 城市对象
	 */
	private Citybean citybean;
	/**
	 * 区县对象
	 */
	private Citybean contrybean;
	/**
	 * 省份item下标
	 */
	private int proPos;
	/**
	 * 城市item下标
	 */
	private int cityPos;

	/**
	 * 区域item下标
	 */
	private int conPos;

	/**
	 * All provinces from the resource, shown as they are by the province wheel.
	 */
	private List<Citybean> proList = new ArrayList<Citybean>();

	/**
	 * Every city and every district from the resource; searchCity and searchContryList filter
	 * these by code prefix into cityList and contryList.
	 */
	private List<Citybean> allCityList = new ArrayList<Citybean>();
	private List<Citybean> allConList = new ArrayList<Citybean>();

	/**
	 * The cities and districts the city and district wheels currently show, rebuilt on each
	 * province or city change.
	 */
	private List<Citybean> cityList = new ArrayList<Citybean>();
	private List<Citybean> contryList = new ArrayList<Citybean>();

	// 省份联动控件
	WheelView mProWheelView = null;
	// 城市联动控件
	WheelView mCityWheelView = null;
	// 地区联动空间
	WheelView mCountryWheelView = null;

	/**
	 * Holds the current province, city and district; the handler and the district branch of the
	 * listener fill it, and getGroupbean returns it.
	 */
	private CityGroupbean groupbean;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public SelectCityPopup(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;

		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		this.editor = preferences.edit();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_selectcity, null);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.city_dialog_cacelTv);
		btn_confirm = (TextView) mMenuView.findViewById(R.id.dialog_sureTv);

		groupbean = new CityGroupbean();

		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});

		mProWheelView = (WheelView) mMenuView.findViewById(R.id.pro_wheel_view);
		mCityWheelView = (WheelView) mMenuView
				.findViewById(R.id.city_wheel_view);
		mCountryWheelView = (WheelView) mMenuView
				.findViewById(R.id.county_wheel_view);

		// 城市联动器
		mProWheelView.setOnItemSelectedListener(listener);
		mCityWheelView.setOnItemSelectedListener(listener);
		mCountryWheelView.setOnItemSelectedListener(listener);

		mCityWheelView.setSoundEffectsEnabled(true);
		mProWheelView.setSoundEffectsEnabled(true);
		mCountryWheelView.setSoundEffectsEnabled(true);

		// The adapters are built over the working lists while these are still empty; getCitydata,
		// at the end of the constructor, fills them.
		mCityAdapter = new CityAdapter(context, cityList);
		mProAdapter = new CityAdapter(context, proList);
		mConAdapter = new CityAdapter(context, contryList);
		mProWheelView.setAdapter(mProAdapter);
		mCityWheelView.setAdapter(mCityAdapter);
		mCountryWheelView.setAdapter(mConAdapter);

		mProWheelView.setScrollCycle(false);
		mCityWheelView.setScrollCycle(false);
		mCountryWheelView.setScrollCycle(false);

		// 确定按钮
		btn_confirm.setOnClickListener(itemsOnClick);

		int width = DeviceUtils.getScreenWidth(context);
		int height = DeviceUtils.getScreenHeight(context);
		RelativeLayout linearParams = (RelativeLayout) mMenuView
				.findViewById(R.id.city_all_layout); // 获取当前控件的布局对象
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

			// An ACTION_UP above the top edge of the picker area dismisses the popup; returning
			// true consumes every touch on the content view.
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.city_all_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});


		// Runs last because the selection chain it starts posts handler messages that use the
		// wheels and adapters created above.
		getCitydata();
	}

	/**
	 * Parses the raw resource as a list of three lists: provinces, cities and districts, in that
	 * order. The starting province comes from Tools.getLocationPosition, called with the
	 * SET_PROVENCE key when that preference holds a non-empty string and with the PROVENCE key
	 * otherwise.
	 */
	private void getCitydata() {
		InputStream stream = context.getResources().openRawResource(R.raw.city);
		String jsonStr = StringUtills.getString(stream);
		List<List<Citybean>> list = JSONObject.parseObject(jsonStr,
				new TypeReference<List<List<Citybean>>>() {
				});
		// Indexes 0, 1 and 2 must exist; a resource with fewer groups throws
		// IndexOutOfBoundsException here.
		proList.addAll(list.get(0));
		allCityList.addAll(list.get(1));
		allConList.addAll(list.get(2));

		if (!"".equals(preferences.getString(Constants.SET_PROVENCE, ""))) {
			LogUtil.i(
					"ttt",
					"获取设置的城市信息: "
							+ preferences.getString(Constants.SET_PROVENCE, ""));
			proPos = Tools.getLocationPosition(context, proList,
					Constants.SET_PROVENCE);
		} else {
			proPos = Tools.getLocationPosition(context, proList,
					Constants.PROVENCE);
		}

		LogUtil.i("ttt", "初始化 省的 position" + proPos);

		// Starts the cascade: searchCity fills the cities, and that in turn fills the districts.
		searchCity(proPos);
	}

	// 城市选择监听器
	TosAdapterView.OnItemSelectedListener listener = new TosAdapterView.OnItemSelectedListener() {

		// One listener serves all three wheels and tells them apart by identity; any source other
		// than the province or city wheel is treated as the district wheel.
		public void onItemSelected(TosAdapterView<?> v, View view, int pos,
				long id) {
			if (v == mProWheelView) {
				LogUtil.i("ttt", "当前省:" + pos);
				probean = proList.get(pos);
				cityList.clear();
				proPos = pos;
				searchCity(pos);
			} else if (v == mCityWheelView) {
				LogUtil.i("ttt", "当前市:" + pos);
				// City and district selections are ignored while their list is empty, so get(pos)
				// is never reached on an empty list.
				if (cityList != null && cityList.size() != 0) {
					contryList.clear();
					cityPos = pos;
					searchContryList(pos);
				}
			} else {
				LogUtil.i("ttt", "当前区县:" + pos);
				if (contryList != null && contryList.size() != 0) {
					conPos = pos;
					groupbean.setContrybean(contryList.get(pos));
				}
			}

		}

		public void onNothingSelected(TosAdapterView<?> parent) {

		}
	};
	private CityAdapter mCityAdapter;
	private CityAdapter mProAdapter;
	private CityAdapter mConAdapter;

	/**
	 * Created without a looper argument, so it runs on the looper of the thread that builds the
	 * popup; each message is handled only after the posting search method has finished filling its
	 * list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 更新省
				probean = proList.get(proPos);
				// If the province has no cities, the province bean itself becomes the only city
				// entry, so the city wheel always has an item.
				if (cityList.size() == 0) {
					cityList.add(probean);
					citybean = probean;
				}
				mProAdapter.setList(proList);
				mProWheelView.setSelection(proPos);
				groupbean.setProbean(proList.get(proPos));
				break;
			case 1:
				// 更新城市
				if (cityList.size() == 0) {
					cityList.add(probean);
					citybean = probean;
				}
				mCityAdapter.setList(cityList);
				// cityPos may come from an earlier, longer list; resetting it keeps get(cityPos)
				// in range, e.g. cityPos 5 with two cities becomes 0.
				if (cityPos >= cityList.size()) {
					cityPos = 0;
				}
				mCityWheelView.setSelection(cityPos);
				groupbean.setCitybean(cityList.get(cityPos));
				break;
			case 2:
				// 更新区域

				if (contryList.size() == 0) {
					contryList.add(citybean);
					contrybean = citybean;
				}
				mConAdapter.setList(contryList);
				if (conPos >= contryList.size()) {
					conPos = 0;
				}
				mCountryWheelView.setSelection(conPos);
				groupbean.setContrybean(contryList.get(conPos));
				// Each district refresh saves the shown district's name, so later searchContryList
				// calls take the SET_DISTRICT branch.
				editor.putString(Constants.SET_DISTRICT,
						contryList.get(conPos).getName());
				editor.commit();
				mConAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	// 根据选中的省份搜索对应的城市
	void searchCity(int pos) {
		// Does nothing when no provinces were loaded. The city prefix is the first two characters
		// of the province code, or the whole code when it has two or fewer, e.g. a code of 654321
		// gives "65".
		if (proList.size() != 0) {

			String proCode = proList.get(pos).getCode();
			String proStr = null;
			if (proCode.length() > 2) {
				proStr = proCode.substring(0, 2);
			} else {
				proStr = proCode;
			}

			// Queued, so the province refresh runs after cityList below has been rebuilt.
			handler.sendEmptyMessage(0);

			cityList.clear();
			LogUtil.i("ttt", "当前省份:" + proStr);

			// 对于直辖市的区域进行过滤
			if (proStr.equals("11") || proStr.equals("12")
					|| proStr.equals("31") || proStr.equals("50")) {

				// These four prefixes each get one fixed city entry instead of a search; only
				// message 1 is posted on this path and contryList is not rebuilt here.
				if (proStr.equals("11")) {
					cityList.add(new Citybean("北京市", "110100", 2));
				} else if (proStr.equals("12")) {

					cityList.add(new Citybean("天津市", "120100", 2));
				} else if (proStr.equals("31")) {

					cityList.add(new Citybean("上海市", "310100", 2));
				} else if (proStr.equals("50")) {

					cityList.add(new Citybean("重庆市", "500100", 2));
				}
				handler.sendEmptyMessage(1);
			} else {
				// A city belongs to the province when its code starts with the prefix.
				for (int i = 0; i < allCityList.size(); i++) {
					Citybean bean = allCityList.get(i);
					if (bean.getCode().startsWith(proStr)) {
						cityList.add(bean);
					}
				}

				if (cityList.size() != 0) {
					if (!"".equals(preferences.getString(Constants.SET_CITY, ""))) {
						cityPos = Tools.getLocationPosition(context, cityList,
								Constants.SET_CITY);
					} else {
						cityPos = Tools.getLocationPosition(context, cityList,
								Constants.CITY);
					}
					// searchContryList posts message 1 itself, so this branch does not.
					searchContryList(cityPos);
				}
			}

		}
	}

	// 根据选中的城市搜索合适的区域
	void searchContryList(int pos) {

		// pos must be within cityList. The district prefix is the first four characters of the
		// city code, or the whole code when it has three or fewer, e.g. 110100 gives "1101".
		contryList.clear();
		citybean = cityList.get(pos);

		String cityStr = null;
		if (citybean.getCode().length() > 3) {
			cityStr = citybean.getCode().substring(0, 4);
		} else {
			cityStr = citybean.getCode();
		}

		handler.sendEmptyMessage(1);

		LogUtil.i("ttt", "区的代号:" + cityStr);
		for (int i = 0; i < allConList.size(); i++) {
			Citybean bean = allConList.get(i);
			if (bean.getCode().startsWith(cityStr)) {
				contryList.add(bean);
			}
		}

		if (contryList.size() != 0) {
			if (!"".equals(preferences.getString(Constants.SET_DISTRICT, ""))) {
				conPos = Tools.getLocationPosition(context, contryList,
						Constants.SET_DISTRICT);
			} else {
				conPos = Tools.getLocationPosition(context, contryList,
						Constants.DISTRICT);
			}
		}
		// Posted even when no district matched, so the handler then adds the city as the only
		// district.
		handler.sendEmptyMessage(2);
	}

	/**
	 * Returns the same object the wheels keep updating, so its contents reflect the selection at
	 * the moment it is read.
	 */
	public CityGroupbean getGroupbean() {
		return groupbean;
	}

}
