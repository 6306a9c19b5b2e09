/*
 * Shows three ranking lists in tabbed pages and lets the user switch the period they cover between
 * day, week and total. Each period switch calls getData, which requests one ranking URL with dtype
 * "d", "w" or "m" and size 30. screenList then sorts the reply by each entry's type code ("f", "c"
 * or "l") into three lists and asks the pager adapter to refresh. The page adapters are built over
 * those same list objects, so the screen updates by clearing and refilling the lists in place.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.RanklistBean;
import com.galtedex.uyudao.ui.adapter.RankAdapter;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.URLConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RankActivity extends Base2Activity{
    @BindView(R.id.indicator)
	FixedIndicatorView indicator;
	@BindView(R.id.viewpager)
	 ViewPager viewPager;
	@BindView(R.id.rank_day)
	TextView tvDay;
	@BindView(R.id.rank_week)
	TextView tvWeek;
	@BindView(R.id.rank_totle)
	TextView tvAll;
	
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflater;
	private RankPagerAdapter adapter;
	/**
	 * Tab labels; their count also sets the number of pages and the offscreen page limit.
	 */
	public static final String[] types = { "关注榜","土豪榜","魅力榜" };
	
	/**
	 * These lists are never reassigned, only cleared and refilled, because the page adapters hold
	 * references to these exact objects.
	 */
	private List<RanklistBean> fList = new ArrayList<RanklistBean>();
	private List<RanklistBean> cList = new ArrayList<RanklistBean>();
	private List<RanklistBean> lList = new ArrayList<RanklistBean>();
	/**
	 * Index of the selected period. It starts at 0 to match the "d" request made in onCreate, so
	 * tapping the day tab first sends no request.
	 */
	private int type=0;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_rank;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The indicator and pager are used right after this call, so the bound fields must already
		// be set by then.
		super.onCreate(savedInstanceState);
		Resources res = getResources();
		indicator.setScrollBar(new ColorBar(this, getResources().getColor(
				R.color.titlebar), 5));
		float unSelectSize = 14;
		// Selected tab text is 1.2 times the unselected size, which is 16.8 for 14.
		float selectSize = unSelectSize * 1.2f;

		int selectColor = res.getColor(R.color.text_color_blue);
		int unSelectColor = res.getColor(R.color.black);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize,unSelectSize,selectColor, unSelectColor));

		// A limit of 3 with three pages keeps every page alive. The adapters and empty-text views
		// that refresh uses therefore stay attached.
		viewPager.setOffscreenPageLimit(types.length);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		inflater = LayoutInflater.from(this);
		adapter = new RankPagerAdapter();
		indicatorViewPager.setAdapter(adapter);

		// First load uses the day period, matching type = 0.
		getData("d", 30);
	}

	@OnClick(R.id.rank_day)
	public void dayClick() {
		changeTitle(0);
	}
	 
	@OnClick(R.id.rank_week)
	public void weekClick() {
		changeTitle(1);
	}

	@OnClick(R.id.rank_totle)
	public void totleClick() {
		changeTitle(2);
	}
	@OnClick(R.id.rank_list_backbtn)
	public void backClick() {
		finish();
	}
	public void changeTitle(int currIndex){
		LogUtil.e("click", "index: "+currIndex);
		// Tapping the tab that is already selected neither restyles the tabs nor sends a request.
		if (type!= currIndex) {
			switch (currIndex) {
			case 0:
				// The chosen tab gets the drawable background and white text. The other two get a
				// transparent background (color 0) and blue text before the new period is loaded.
				tvDay.setBackgroundResource(R.drawable.shape_title_boundary_left_pre);
				tvWeek.setBackgroundColor(0);
				tvAll.setBackgroundColor(0);
				tvDay.setTextColor(getResources().getColor(R.color.white));
				tvWeek.setTextColor(getResources().getColor(R.color.text_color_blue));
				tvAll.setTextColor(getResources().getColor(R.color.text_color_blue));
				type = currIndex;
				getData("d", 30);
				break;
			case 1:
				tvWeek.setBackgroundResource(R.drawable.shape_title_boundary_left_pre);
				tvDay.setBackgroundColor(0);
				tvAll.setBackgroundColor(0);
				tvDay.setTextColor(getResources().getColor(R.color.text_color_blue));
				tvWeek.setTextColor(getResources().getColor(R.color.white));
				tvAll.setTextColor(getResources().getColor(R.color.text_color_blue));
				type = currIndex;
				getData("w", 30);
				break;
			case 2:
				tvAll.setBackgroundResource(R.drawable.shape_title_boundary_left_pre);
				tvDay.setBackgroundColor(0);
				tvWeek.setBackgroundColor(0);
				tvDay.setTextColor(getResources().getColor(R.color.text_color_blue));
				tvAll.setTextColor(getResources().getColor(R.color.white));
				tvWeek.setTextColor(getResources().getColor(R.color.text_color_blue));
				type = currIndex;
				getData("m", 30);
				break;
			}
		}
	}

	public void getData(final String date_type, int pageSize) {
		OkHttpUtils.get().url(URLConstants.URL_RANK_ALL).addParams("dtype", date_type).addParams("size", pageSize)
				.build().execute(new DialogCallback(this) {
					@Override
					public void onError(Call call, Exception e, int id) {
						showToast("网络异常");
					}

					@Override
					public void onResponse(HttpResultBean resultBean) {
						super.onResponse(resultBean);
						// An isError value of 0 means success, and the data is then parsed as a
						// JSON array of rank entries.
						if (resultBean.getIsError() == 0) {
							List<RanklistBean> list = JSONObject.parseArray(resultBean.getData(), RanklistBean.class);
							screenList(list, date_type);
						} else {
							showToast(resultBean.getErrorMessage());
						}
					}
				});
	}

	// Splits the rank entries into the three lists by their type code
	private void screenList(List<RanklistBean> list, String date_type) {
			// All three lists are emptied first so that entries from the previous period do not
			// remain.
			lList.clear();
			cList.clear();
			fList.clear();
		for (int i = 0; i < list.size(); i++) {
			RanklistBean bean = list.get(i);
			// Each entry needs a non-null type. Entries whose type is not "f", "c" or "l" are
			// dropped.
			if (bean.getType().equals("f")) {
				fList.add(bean);
			} else if (bean.getType().equals("c")) {
				cList.add(bean);
			} else if (bean.getType().equals("l")) {
				lList.add(bean);
			}
		}
		// refresh uses all three page adapters and empty-text views, which exist only after
		// getViewForPage has built every page.
		adapter.refresh();
	}

	/**
	 * Keeps a RankAdapter and an empty-text view for each page so that refresh can update them
	 * after new data arrives.
	 */
	private class RankPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
		RankAdapter adapter1;
		RankAdapter adapter2;
		RankAdapter adapter3;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		@Override
		public int getCount() {
			return types.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// An existing tab view is reused; otherwise the tab layout is inflated, and its root
			// is treated as a TextView.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_top, container, false);
			}

			TextView textView = (TextView) convertView;
			textView.setText(types[position]);
			
			return convertView;
		}

		@Override
		public View getViewForPage(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ranklist_pager, container, false);
			}
			

			ListView listView= (ListView) convertView.findViewById(R.id.ranklist_viewpager_list);
			TextView textView= (TextView) convertView.findViewById(R.id.ranklist_empty);
			// Position 0 shows lList with mode 2, position 1 shows cList with mode 1, and position
			// 2 shows fList with mode 0. Each case also stores that page's empty-text view.
			switch (position) {
			case 0:
				adapter3=new RankAdapter(container.getContext(), lList, 2);
				listView.setAdapter(adapter3);
				textView3=textView;
				// The empty-text view is shown only when the list is empty. INVISIBLE keeps its
				// space in the layout when it is hidden.
				textView3.setVisibility(lList.size()==0? View.VISIBLE:View.INVISIBLE);
				break;
			case 1:
				adapter2=new RankAdapter(container.getContext(), cList, 1);
				listView.setAdapter(adapter2);
				textView2=textView;
				textView2.setVisibility(cList.size()==0? View.VISIBLE:View.INVISIBLE);
				break;
			case 2:
				adapter1=new RankAdapter(container.getContext(), fList, 0);
				listView.setAdapter(adapter1);
				textView1=textView;
				textView1.setVisibility(fList.size()==0? View.VISIBLE:View.INVISIBLE);
				break;
			}
			return convertView;
		}
		/**
		 * Notifies all three adapters and recomputes each empty-text view from its list, for
		 * example showing it on a page whose list came back with zero entries.
		 */
		public void refresh() {
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
			adapter3.notifyDataSetChanged();

			textView1.setVisibility(fList.size()==0? View.VISIBLE:View.INVISIBLE);
			textView2.setVisibility(cList.size()==0? View.VISIBLE:View.INVISIBLE);
			textView3.setVisibility(lList.size()==0? View.VISIBLE:View.INVISIBLE);
		}
	}
}
