/*
 * Lets the user pick a call time window with four wheels: two set the start hour and minute, and
 * two set the end hour and minute. Three image toggles pick one of three schedule types. onCreate
 * loads the saved start, end and type from shared preferences into a TimeBean and positions the
 * wheels, and each wheel's selection listener then writes its position back into that same
 * TimeBean. submitClick checks the bean with isTrueTime, and only results 0 or 1 lead setDataSafe
 * to post the window to the server; other results show a message. On a successful response the
 * values are saved to preferences, result code 2 is set and the screen closes.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.TimeBean;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.TosAdapterView;
import com.galtedex.uyudao.widget.TosGallery;
import com.galtedex.uyudao.widget.Utils;
import com.galtedex.uyudao.widget.WheelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import okhttp3.Call;

public class CallsettingsTimeActivity extends Base2Activity  {

	@BindView(R.id.callsetting_meitian_img)
	ImageView img_meitian;
	@BindView(R.id.callsetting_gongzuori_img)
	ImageView img_gongzuori;
	@BindView(R.id.callsetting_zhoumo_img)
	ImageView img_zhoumo;
	@BindView(R.id.wheel_m1)
	WheelView h1Wheel;
	@BindView(R.id.wheel_s1)
	WheelView m1Wheel;
	@BindView(R.id.wheel_m2)
	WheelView h2Wheel;
	@BindView(R.id.wheel_s2)
	WheelView m2Wheel;
	/**
	 * Holds the current selection of all four wheels. It is filled from preferences in onCreate,
	 * updated by the wheel listeners and read on submit.
	 */
	private TimeBean timebean;
	
	/**
	 * The schedule type last passed to setChoice; it is sent to the server and saved only after a
	 * successful response.
	 */
	private int timeType;

	/**
	 * The hour wheels use MinuteAdapter, which has 24 rows, and the minute wheels use
	 * SecondAdapter, which has 60 rows, as their getCount values show.
	 */
	private MinuteAdapter h1Adapter;
	private SecondAdapter m1Adapter;
	private MinuteAdapter h2Adapter;
	private SecondAdapter m2Adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timebean = new TimeBean();
		// Stored times are split on colons and only the first two parts are used, so both the
		// default "00:00:00" and a saved "08:30" from starTime parse to an hour and a minute. Each
		// stored value needs at least one colon and numeric parts, or parsing throws.
		String startTime_str=sp.getString(Constants.USER_CALL_START_TIME,"00:00:00");
		String[] timeS=startTime_str.split(":");
		String endTime_str=sp.getString(Constants.USER_CALL_END_TIME,"00:00:00");
		String[] time2S=endTime_str.split(":");
		timebean.setHour1(Integer.valueOf(timeS[0]));
		timebean.setMinute1(Integer.valueOf(timeS[1]));
		timebean.setHour2(Integer.valueOf(time2S[0]));
		timebean.setMinute2(Integer.valueOf(time2S[1]));
		// With no saved type the choice defaults to 0. setChoice sets the bound image views, so
		// they must already be assigned when it runs here.
		timeType=sp.getInt(Constants.USER_TIME_TYPE,0);
		setChoice(timeType);
		
		h1Wheel.setOnItemSelectedListener(h1Listener);
		h1Wheel.setSelection(timebean.getHour1());
		h1Wheel.setSoundEffectsEnabled(true);
		h1Adapter = new MinuteAdapter(h1Wheel);
		h1Wheel.setAdapter(h1Adapter);
		h1Wheel.setSelection(timebean.getHour1(), true);
		h1Adapter.notifyDataSetChanged();
		h1Wheel.setScrollCycle(false);
		
		m1Wheel.setOnItemSelectedListener(m1Listener);
		m1Wheel.setSoundEffectsEnabled(true);
		m1Adapter = new SecondAdapter(m1Wheel);
		m1Wheel.setAdapter(m1Adapter);
		m1Wheel.setSelection(timebean.getMinute1(), true);
		m1Adapter.notifyDataSetChanged();
		m1Wheel.setScrollCycle(false);
		
		
		h2Wheel.setOnItemSelectedListener(h2Listener);
		h2Wheel.setSoundEffectsEnabled(true);
		h2Adapter = new MinuteAdapter(h2Wheel);
		h2Wheel.setAdapter(h2Adapter);
		h2Wheel.setSelection(timebean.getHour2(), true);
		h2Adapter.notifyDataSetChanged();
		h2Wheel.setScrollCycle(false);
		
		m2Wheel.setOnItemSelectedListener(m2Listener);
		m2Wheel.setSoundEffectsEnabled(true);
		m2Adapter = new SecondAdapter(m2Wheel);
		m2Wheel.setAdapter(m2Adapter);
		m2Wheel.setSelection(timebean.getMinute2(), true);
		m2Adapter.notifyDataSetChanged();
		m2Wheel.setScrollCycle(false);

	}

	/**
	 * 绑定显示的contentView
	 */
	@Override
	protected int getContentView() {
		return R.layout.activity_callsetting_time;
	}


	@OnClick(2131558627)
	public void week1Click() {
		setChoice(1);
	}
	@OnClick(2131558629)
	public void week2Click(){
		setChoice(2);
	}
	@OnClick(2131558631)
	public void week0Click(){
		setChoice(0);
	}
	@OnClick(2131558530)
	public void backClick() {
		finish();
	}
	@OnClick(2131558621)
	public void submitClick(){
		timeData(timebean);
	}
	public String starTime(TimeBean timebean){
		// Builds "HH:mm" with no seconds; for example, hour 9 and minute 5 give "09:05". This is
		// the form sent to the server and saved to preferences.
		return toTime(timebean.getHour1())+":"+toTime(timebean.getMinute1());
	}
	public String endTime(TimeBean timebean){
		return toTime(timebean.getHour2())+":"+toTime(timebean.getMinute2());
	}
	private  String toTime(int num){
		
		// Pads only single digits, so 7 becomes "07" and 23 stays "23".
		return (num<10)?("0"+num):(""+num);
		
	}

	/**
	 * 0: not set, 1: valid, 2: less than 30 minutes apart,
	 * 3: start equals end, 4: start later than end
	 */
	public int isTrueTime(TimeBean timebean){
		// Starts at 1 (valid), and only the branches below lower it. An hour gap of 2 or more
		// keeps 1 whatever the minutes are.
		int cha=1;
		// All four values at zero, the default when nothing is saved, give 0 before any gap check.
		if (timebean.getHour2() == 0 && timebean.getHour1() == 0 && timebean.getMinute2() == 0 && timebean.getMinute1() == 0) {

			cha=0;
		}else {
			// hourDiff is negative when the end hour comes before the start hour; that case falls
			// to the final else and gives 4.
			int hourDiff=timebean.getHour2()-timebean.getHour1();
			if(hourDiff<=1){
				if(hourDiff==1){
					// Across one hour boundary, the gap is the rest of the start hour plus the end
					// minutes. For example, 10:50 to 11:10 gives 60-50+10 = 20, which is below 30,
					// so the result is 2; 10:20 to 11:00 gives 40 and stays 1.
					int c1=60-timebean.getMinute1()+timebean.getMinute2();
					if(c1<30)
					{
						cha=2;
					}
				}else if(hourDiff==0){
					// Within the same hour: 10:10 to 10:25 gives 15, so 2; 10:10 to 10:10 gives 0,
					// so 3; 10:40 to 10:10 gives -30, so 4; and 10:00 to 10:45 gives 45 and stays
					// 1.
					int c2=timebean.getMinute2()-timebean.getMinute1();
					if(c2<30){
						if(c2<30 && c2>0){
							cha=2;
						}else if(c2==0){
							cha=3;
						}else{
							cha=4;
						}
					}
				}else{
					cha=4;
				}

			}
		}

		return cha;
	}

	public void timeData(TimeBean timebean){
		// Results 0 and 1 both submit, so an all-zero window is sent as "00:00" to "00:00".
		// Results 2, 3 and 4 only show a message, and nothing is sent.
		switch (isTrueTime(timebean)){

			case 0:setDataSafe(starTime(timebean),endTime(timebean),timeType);
				break;
			case 1:setDataSafe(starTime(timebean),endTime(timebean),timeType);
				break;
			case 2:ToastUtils.showToast(this,"时间至少间隔30分钟！");
				break;
			case 3:ToastUtils.showToast(this,"起始时间不能等于截止时间！");
				break;
			case 4:ToastUtils.showToast(this,"起始时间不能晚于截止时间！");
				break;
				default:
					break;
		}
	}

	/**
	 * The parameters are final because the response callback captures them, so it saves exactly
	 * the values that were sent.
	 */
	public void setDataSafe(final String startTime, final  String endTime, final int timeType){
		OkHttpUtils
				.postJson()
				.url(URLConstants.URL_SET_SETTING)
				.addParams("uid", sp.getInt(Constants.USER_UID, 0))
				.addParams("startTime", startTime)
				.addParams("endTime", endTime)
				.addParams("timeType", timeType)
				.build()
				.execute(new DialogCallback(this) {
					@Override
					public void onError(Call call, Exception e, int id) {
						CallsettingsTimeActivity.this.showToast("网络异常");
					}

					@Override
					public void onResponse(HttpResultBean resultBean) {
						super.onResponse(resultBean);
						// An isError value of 0 means success, and only then are the preferences
						// updated. A failed request leaves the earlier window for the next
						// onCreate to load.
						if (resultBean.getIsError() == 0) {
							ToastUtils.showToast(CallsettingsTimeActivity.this,"设置成功");
							SharedPreferences.Editor editor = CallsettingsTimeActivity.this.sp.edit();
							editor.putString(Constants.USER_CALL_START_TIME, startTime);
							editor.putString(Constants.USER_CALL_END_TIME,endTime);
							editor.putInt(Constants.USER_TIME_TYPE,timeType);
							// commit writes the values synchronously, before the result is set and
							// the activity finishes.
							editor.commit();
							// Result code 2 with an empty Intent is the only thing returned; the
							// saved values are passed through preferences, not through the Intent.
							CallsettingsTimeActivity.this.setResult(2,new Intent());
							CallsettingsTimeActivity.this.finish();
						} else {
							CallsettingsTimeActivity.this.showToast(resultBean.getErrorMessage());
						}
					}
				});
	}


	/**
	 * The type is recorded even when it is outside 0 to 2, and in that case the images are left
	 * unchanged. Otherwise exactly one image shows the yes drawable: 0 marks img_meitian, 1 marks
	 * img_gongzuori and 2 marks img_zhoumo.
	 */
	public void setChoice(int type){
		timeType=type;
		switch (type) {
			case 0:
				img_gongzuori.setImageResource(R.drawable.callsetting_choice_no);
				img_zhoumo.setImageResource(R.drawable.callsetting_choice_no);
				img_meitian.setImageResource(R.drawable.callsetting_choice_yes);
				break;
			case 1:
				img_gongzuori.setImageResource(R.drawable.callsetting_choice_yes);
				img_zhoumo.setImageResource(R.drawable.callsetting_choice_no);
				img_meitian.setImageResource(R.drawable.callsetting_choice_no);
				break;
			case 2:
				img_gongzuori.setImageResource(R.drawable.callsetting_choice_no);
				img_zhoumo.setImageResource(R.drawable.callsetting_choice_yes);
				img_meitian.setImageResource(R.drawable.callsetting_choice_no);
				break;
			default:
				break;
		}
	}
	
	


	/**
	 * Supplies rows numbered 0 to 59 for the minute wheels, and each row's item and id are its own
	 * position.
	 */
	private class SecondAdapter extends BaseAdapter {
		private int mWidth = -1;
		/**
		 * The height of 50 is converted once with Utils.pixelToDp in the constructor, while the
		 * width of -1 is passed unchanged to the layout params.
		 */
		private int mHeight = 50;
		WheelView wheel;
		public SecondAdapter(WheelView wheel) {
			mHeight = (int) Utils.pixelToDp(CallsettingsTimeActivity.this, mHeight);

			this.wheel = wheel;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			TextView tv;
			// A recycled row keeps its TextView in the tag, so findViewById runs only when a row
			// is first inflated.
			if (view == null) {
				view = LayoutInflater.from(CallsettingsTimeActivity.this).inflate(R.layout.text_layout,
						null);
				tv = (TextView) view.findViewById(R.id.spacal_text);

				// 保証Gallery的item在水平方向能填充满父视图
				view.setLayoutParams(new TosGallery.LayoutParams(mWidth, mHeight));

				view.setTag(tv);
			} else {
				tv = (TextView) view.getTag();
			}

			tv.setText(position+"");
			
			// Rows are styled by their distance from the wheel's selected position. The selected
			// row gets size 20 in text_dark, its neighbours get 16 in text_light, and all others
			// get 12 in text_gray2; with 30 selected, row 29 gets 16 and row 27 gets 12.
			int curent = wheel.getSelectedItemPosition();
			
			if(curent ==position){
				
				LogUtil.i("当前项", curent+"@@"+position);
				tv.setTextSize(20);
				tv.setTextColor(getResources().getColor(R.color.text_dark));
			}else if(Math.abs(curent-position)==1){
				tv.setTextSize(16);
				tv.setTextColor(getResources().getColor(R.color.text_light));
			}else if(Math.abs(curent-position)>1){
				tv.setTextSize(12);
				tv.setTextColor(getResources().getColor(R.color.text_gray2));
			}
			return view;
		}

		@Override
		public int getCount() {
			return 60;
		}

	}

	/**
	 * Same row view and styling as SecondAdapter but with 24 rows, 0 to 23, and it is used for the
	 * two hour wheels.
	 */
	private class MinuteAdapter extends BaseAdapter {
		private int mWidth = -1;
		private int mHeight = 50;

		WheelView wheel;
		public MinuteAdapter(WheelView wheel) {
			mHeight = (int) Utils.pixelToDp(CallsettingsTimeActivity.this, mHeight);
			this.wheel = wheel;

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			TextView tv;
			if (view == null) {
				view = LayoutInflater.from(CallsettingsTimeActivity.this).inflate(R.layout.text_layout,
						null);
				tv = (TextView) view.findViewById(R.id.spacal_text);

				// 保証Gallery的item在水平方向能填充满父视图

				view.setLayoutParams(new TosGallery.LayoutParams(mWidth, mHeight));

				view.setTag(tv);
			} else {
				tv = (TextView) view.getTag();
			}

			tv.setText(position+"");
			
			// The style depends on the selection when the row is bound, so rows change only when a
			// listener calls notifyDataSetChanged.
			int curent = wheel.getSelectedItemPosition();
			if(curent ==position){
				LogUtil.i("当前项", curent+"@@"+position);
				tv.setTextSize(20);
				tv.setTextColor(getResources().getColor(R.color.text_dark));
			}else if(Math.abs(curent-position)==1){
				tv.setTextSize(16);
				tv.setTextColor(getResources().getColor(R.color.text_light));
			}else if(Math.abs(curent-position)>1){
				tv.setTextSize(12);
				tv.setTextColor(getResources().getColor(R.color.text_gray2));
			}
			return view;
		}

		@Override
		public int getCount() {
			return 24;
		}

	}
	
	/**
	 * Each of the four listeners does the same two steps for its own wheel. It refreshes the
	 * wheel's adapter so the styling follows the new selection, then stores the position as that
	 * wheel's hour or minute in timebean.
	 */
	private TosAdapterView.OnItemSelectedListener h1Listener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			h1Adapter.notifyDataSetChanged();
			
			// The position itself is the value, since rows are numbered from 0.
			timebean.setHour1(position);
			
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
			
		}
	};
	
	private TosAdapterView.OnItemSelectedListener h2Listener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			h2Adapter.notifyDataSetChanged();
			
			timebean.setHour2(position);
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
			
		}
	};
	
	private TosAdapterView.OnItemSelectedListener m1Listener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			m1Adapter.notifyDataSetChanged();
			
			timebean.setMinute1(position);
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
			
		}
	};
	
	private TosAdapterView.OnItemSelectedListener m2Listener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			m2Adapter.notifyDataSetChanged();
			
			timebean.setMinute2(position);
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
			
		}
	};
	
}
