/*
 * Shows another user's call reviews: a header with their avatar, nick and verification badge, a
 * three-column grid of impression labels, day, week and month call counts with rates, and a paged
 * list of reviews. Two requests feed the screen: getData loads labels and call statistics, and
 * getDataSafe loads one page of five reviews. Both run at start and on pull-down, while pull-up
 * loads only the next review page. Every success and error path ends the pull-to-refresh
 * animation, and tapping a review opens it in ImpressActivity.
 */
package com.galtedex.uyudao.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.AppraiseBean;
import com.galtedex.uyudao.entity.AppraiseLabelBean;
import com.galtedex.uyudao.entity.AppraiseNum;
import com.galtedex.uyudao.entity.DataAppraise;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.ImpressBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.AppraiseGridAdapter;
import com.galtedex.uyudao.ui.adapter.AppraiseListAdapter;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.widget.NoScrollListview;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshScrollView;
import com.galtedex.uyudao.widget.pulltorefresh.ScrollViewListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AppraiseActivity extends Base2Activity
		implements PullToRefreshBase.OnRefreshListener2<ScrollView>, ScrollViewListener
{

	@BindView(R.id.appraise_grid) RecyclerView grid;
	@BindView(R.id.listview) NoScrollListview listView;
	@BindView(R.id.head_back) ImageView head_back;
	@BindView(R.id.w_num) TextView w_num;
	@BindView(R.id.m_num) TextView m_num;
	@BindView(R.id.d_num) TextView d_num;
	@BindView(R.id.head) ImageView head;
	@BindView(R.id.rengzheng) ImageView rengzheng;
	@BindView(R.id.nick) TextView nick;
	@BindView(R.id.w_snum) TextView w_snum;
	@BindView(R.id.m_snum) TextView m_snum;
	@BindView(R.id.d_snum) TextView d_snum;
	AppraiseGridAdapter gridAdapter;
	AppraiseListAdapter listAdapter;
	/**
	 * impressList and appraiseNumList are replaced by each label response. appraiseList is
	 * replaced on page 1 and appended to on later pages, so code should read these fields rather
	 * than hold earlier list references.
	 */
	List<ImpressBean>   impressList     = new ArrayList<ImpressBean>();
	AppraiseLabelBean   appraiseLabelBean;
	List<AppraiseNum>  appraiseNumList = new ArrayList<AppraiseNum>();
	List<AppraiseBean>  appraiseList    = new ArrayList<AppraiseBean>();
	/**
	 * The last review page requested. It starts at 1 to match the first request in onCreate.
	 */
	int                 page            = 1;
	/**
	 * The user whose reviews are shown, from the "user" intent extra. Its uid is the query key for
	 * both requests.
	 */
	UserData            bean;
	int uid;
	PullToRefreshScrollView refresh;
	ScrollView scrollView;

	/**
	 * bean must be read before initView, which fills the header from it. initView must run before
	 * the requests because their callbacks call refresh, which initView assigns.
	 */
	@Override protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		BaseApplicasion.activitylist.add(this);
		uid = UserModel.getMyUid(this);
		bean = (UserData) getIntent().getSerializableExtra("user");
		initView();
		getDataSafe(1);
		getData();
	}

	@Override protected int getContentView()
	{
		return R.layout.activity_appraise;
	}

	@Override @TargetApi(Build.VERSION_CODES.KITKAT)
	protected void initWindow()
	{
		// The status bar tint is made transparent only from KitKat on; below that nothing is
		// changed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(false);
			tintManager.setStatusBarTintColor(
					AppraiseActivity.this.getResources().getColor(R.color.transparent));
		}
	}

	@Override
	public void onScrollChanged(ScrollView scrollView, int i, int i1, int i2, int i3)
	{
		// Any scroll reported here ends a pending pull-to-refresh animation.
		refresh.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// Pull-down starts over: page resets to 1 so the review response replaces the list, and
		// the labels and statistics are reloaded too.
		page = 1;
		getDataSafe(1);
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// Pulling up fetches only the next list page. page is incremented before the request and
		// is stepped back if the request fails with a network error.
		page++;
		getDataSafe(page);
	}

	@OnClick(R.id.head_back) public void bakc()
	{
		finish();
	}

	@SuppressLint("NewApi") private void initView()
	{
		ImageCacheManager.displayImage(bean.getHead(), head);
		ImageCacheManager.displayImage(bean.getHead(), head_back);
		nick.setText(bean.getNick());
		// The verification badge shows for any nonzero getIsidentity value and hides only for 0.
		if (bean.getIsidentity() == 0)
		{
			rengzheng.setVisibility(View.GONE);
		}
		else
		{
			rengzheng.setVisibility(View.VISIBLE);
		}

		// Both adapters are built on the current, initially empty lists and later receive new
		// lists through refresh.
		grid.setLayoutManager(new GridLayoutManager(this, 3));
		gridAdapter = new AppraiseGridAdapter(this, impressList);
		grid.setAdapter(gridAdapter);
		listAdapter = new AppraiseListAdapter(this, appraiseList);
		listView.setAdapter(listAdapter);

		refresh = (PullToRefreshScrollView) findViewById(R.id.appraise_refresh);
		// Mode BOTH enables pull-down and pull-up, which are routed to onPullDownToRefresh and
		// onPullUpToRefresh.
		refresh.setMode(PullToRefreshBase.Mode.BOTH);
		refresh.setOnRefreshListener(this);
		scrollView = refresh.getRefreshableView();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				Intent intent = new Intent(AppraiseActivity.this, ImpressActivity.class);
				// Reads the appraiseList field at click time, so the position indexes whichever
				// list the last review response left in place.
				intent.putExtra("AppraiseBean", appraiseList.get(i));
				startActivity(intent);
			}
		});
	}

	/**
	 * Opens a dialog listing the current impression labels in a three-column grid, using the
	 * adapter's three-argument form. The cancel icon dismisses it.
	 */
	public void showLabelDetail()
	{
		View view = View.inflate(this, R.layout.dialog_label, null);
		ImageView ivCancel = (ImageView) view.findViewById(R.id.dialog_cancel);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_labellist);
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		AppraiseGridAdapter adapter = new AppraiseGridAdapter(this, impressList, true);
		recyclerView.setAdapter(adapter);
		ivCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * The page parameter shadows the field. It is the page this request asked for, while
	 * AppraiseActivity.this.page is the latest page requested overall.
	 */
	public void getDataSafe(final int page)
	{
		OkHttpUtils.get().url(URLConstants.URL_CALL_ADDREPLAYCALL_LIST).addParams("uid", bean.getUid())
				.addParams("page",page).addParams("size",5)
				.build().execute(new DialogCallback(AppraiseActivity.this)
		{
			@Override
			public void onError(Call request, Exception e, int id)
			{
				// The field is stepped back only when this was a later page and no newer request
				// has changed it since. Example: a page 3 request fails while page is still 3, so
				// page becomes 2 and the next pull-up asks for 3 again. If a pull-down reset page
				// to 1 in the meantime, it stays 1.
				if (page > 1 && AppraiseActivity.this.page == page)
				{
					AppraiseActivity.this.page--;
				}
				showToast("网络异常");
				refresh.onRefreshComplete();
			}

			@Override
			public void onResponse(HttpResultBean resultBean)
			{
				super.onResponse(resultBean);
				refresh.onRefreshComplete();
				if (resultBean.getIsError()==0){
					DataAppraise dataAppraise = JSONObject.parseObject(resultBean.getData(), DataAppraise.class);
					if (dataAppraise!=null){
						// Page 1 replaces the list with the server's entity list. Later pages are
						// appended, and an empty later page leaves the list unchanged.
						if (page==1){
							appraiseList = dataAppraise.getEntity();
						}
						else {
							if (dataAppraise.getEntity().size()==0){}
							else{appraiseList.addAll(dataAppraise.getEntity());}
						}
						// The adapter is handed the current field value because page 1 assigns a
						// new list object.
						listAdapter.refresh(appraiseList);
					}
				}
				else {showToast(resultBean.getErrorMessage());}
			}
		});
	}

	/**
	 * Loads labels and call statistics for bean's uid. The labels go to the grid, and each
	 * statistics entry fills the row matching its period key.
	 */
	public void getData()
	{
		OkHttpUtils.get().url(URLConstants.URL_CALL_ADDREPLAYCALL_LABEL)
				.addParams("uid", bean.getUid()).build().execute(new DialogCallback(this)
		{
			@Override public void onError(Call call, Exception e, int i)
			{
				showToast("网络异常");
				refresh.onRefreshComplete();
			}

			@Override public void onResponse(HttpResultBean resultBean)
			{
				super.onResponse(resultBean);
				refresh.onRefreshComplete();
				if (resultBean.getIsError() == 0)
				{
					appraiseLabelBean = JSONObject.parseObject(resultBean.getData(), AppraiseLabelBean.class);
					if (appraiseLabelBean!= null)
					{
						impressList = appraiseLabelBean.getLabellist();
						appraiseNumList = appraiseLabelBean.getCalllist();
						gridAdapter.refresh(impressList);
						// Entries are matched by getD(): "d" fills the day row, "w" the week row
						// and "m" the month row. Other keys are ignored, and if two entries share
						// a key the later one's text wins. Example: an entry with key "w", count
						// 12 and rate 75 sets the week texts to show 12 calls and 75%.
						for (int i = 0; i<appraiseNumList.size();i++){
							if ("d".equals(appraiseNumList.get(i).getD())){
								d_num.setText("本日通话"+appraiseNumList.get(i).getCountnum() +"次");
								d_snum.setText("好评率 "+appraiseNumList.get(i).getRate()+"%");
							}
							else if ("w".equals(appraiseNumList.get(i).getD())){
								w_num.setText("本周通话"+appraiseNumList.get(i).getCountnum() +"次");
								w_snum.setText("好评率 "+appraiseNumList.get(i).getRate()+"%");
							}
							else if ("m".equals(appraiseNumList.get(i).getD())){
								m_num.setText("本月通话"+appraiseNumList.get(i).getCountnum() +"次");
								m_snum.setText("好评率 "+appraiseNumList.get(i).getRate()+"%");
							}

						}
					}
				}
				else {showToast(resultBean.getErrorMessage());}
			}
		});

	}

}
