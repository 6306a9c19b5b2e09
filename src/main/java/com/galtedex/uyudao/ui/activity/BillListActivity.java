/*
 * Shows the current user's bills in a pull-to-refresh list, filtered by one bill type and one
 * date, and loads them page by page from the server. onCreate sets up the list and footer, then
 * requests page 1 for all types on today's date. The search button reads the type and date chosen
 * through two bottom popups and restarts from page 1. Pull-down reloads page 1, while pull-up, the
 * footer and reaching the last item ask for the next page until the list holds as many rows as the
 * server's Total. Every reply updates the shared billList and switches between the list and the
 * empty view.
 */
package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.BillBean;
import com.galtedex.uyudao.entity.DateBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.BillAdapter;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.FooterView;
import com.galtedex.uyudao.widget.SelectBillTypePopup;
import com.galtedex.uyudao.widget.SelectDatePopupWindow;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单列表页
 */
public class BillListActivity extends Base2Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Pattern used for the initial date sent to the server. The date popup builds the same shape
     * by hand.
     */
    private static final String TIME_FORMAT="yyyy-MM-dd";
    private static final int GET_EXPENSE=0;//获取支出
    private static final int GET_INCOME=1;//获取收入
    private static final int GET_TIXIAN=3;//获取提现
    private static final int GET_ALL=-1;//获取全部
    /**
     * Number of rows asked for in each request.
     */
    private static final int PAGE_SIZE=200;
    @BindView(R.id.select_type_tv)
    TextView selectTypeTv;
    @BindView(R.id.select_time_tv)
    TextView selectTimeTv;
    @BindView(R.id.bill_list_view)
    PullToRefreshListView refreshListView;
    @BindView(R.id.bill_no_data)
    View billNoData;

    private FooterView footerView;
    /**
     * Last page that loaded successfully. It changes only when a reply has isError 0, so a failed
     * page is requested again on the next pull-up.
     */
    private int page=1;
    private int type = GET_ALL;
    private int uid;
    /**
     * Total row count reported by the server. Pull-up stops asking once billList.size() reaches
     * it.
     */
    private int totle;
    private BillAdapter adapter;
    private String time="";
    private List<BillBean> billList=new ArrayList<>();
    /**
     * types and typeStrs are parallel by index, and typePosition from the type popup indexes both.
     * For example, position 2 gives GET_INCOME (1) and the label 收入.
     */
    private int[] types=new int[]{GET_ALL,GET_EXPENSE,GET_INCOME,GET_TIXIAN};
    private String[] typeStrs=new String[]{"全部","支出","收入","提现"};
    private int typePosition=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid= UserModel.getMyUid(this);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new BillAdapter(this,billList);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        footerView = new FooterView(this);
        listView.addFooterView(footerView);
        footerView.setOnLoadingLishener(new FooterView.OnLoadingLishener() {
            @Override
            public void loading() {
                // The footer's loading callback reuses the pull-up path with a null view, since
                // onPullUpToRefresh never reads its argument.
                onPullUpToRefresh(null);
            }
        });
        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                footerView.loading();
            }
        });
        // Stays hidden until the first reply decides between the list and the empty view.
        refreshListView.setVisibility(View.INVISIBLE);
        // time starts as today's date, so the first query is for all types today, and the label
        // below shows the same date.
        time= Tools.formatNowDate(TIME_FORMAT);
        getBillList(page,GET_ALL,time,true);
        selectTimeTv.setText(Tools.formatNowDate(TIME_FORMAT));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_list;
    }

    @OnClick(R.id.select_type_tv)
    public void selectTypeClick(){
        PictureUtil.setDrawableRight(selectTypeTv,R.drawable.arrow_top);
        // Kept in a field so typeClickListener can read the picked position from it.
        typePop = new SelectBillTypePopup(this,typeClickListener);
        typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PictureUtil.setDrawableRight(selectTypeTv,R.drawable.arrow_down);
                // Cleared on dismiss. typeClickListener therefore reads typePop before it calls
                // dismiss itself.
                typePop=null;
            }
        });
        typePop.showAtLocation(findViewById(R.id.bill_root), Gravity.BOTTOM,0,0);
    }

    @OnClick(R.id.select_time_tv)
    public void selectTimeClick(){
        PictureUtil.setDrawableRight(selectTimeTv,R.drawable.arrow_top);
        timePop = new SelectDatePopupWindow(this,timeClickListener);
        timePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PictureUtil.setDrawableRight(selectTimeTv,R.drawable.arrow_down);
                timePop=null;
            }
        });
        timePop.showAtLocation(findViewById(R.id.bill_root), Gravity.BOTTOM,0,0);
    }

    @OnClick(R.id.bt_back)
    public void backClick(){
        finish();
    }

    @OnClick(R.id.bill_search)
    public void searchClick(){
        page=1;
        // The query date comes from the label text, which timeClickListener fills in yyyy-MM-dd
        // form.
        time=selectTimeTv.getText().toString().trim();
        // Type and date take effect only here. Choosing in a popup changes only the labels, and
        // pulls keep using the last searched type and time.
        type=types[typePosition];
        getBillList(page,type,time,true);
    }

    private void getBillList(final int page, int type, String date, boolean showProgress){
        // Page 1 empties the list before the request. A new search or pull-down therefore shows an
        // empty list while loading, and the reply replaces the rows instead of appending to them.
        if(page==1){
            billList.clear();
            adapter.notifyDataSetChanged();
        }
        Map<String,String> map=new HashMap<>();
        map.put("uid",uid+"");
        map.put("type",type+"");
        map.put("date",date);
        map.put("page",page+"");
        map.put("pagesize",PAGE_SIZE+"");

        // DialogCallback shows a progress dialog when showProgress is true. Only the first load
        // and a search pass true.
        OkHttpUtils.get().url(URLConstants.URL_GET_BILL_LIST).params(map).build().execute(new DialogCallback(this,showProgress) {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshListView.onRefreshComplete();
                footerView.loadComplete();
                showToast("网络异常");
                // On failure the list keeps whatever was already loaded. The empty view appears
                // only when nothing is held.
                if(billList.size()<=0){
                    billNoData.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.INVISIBLE);
                }else{
                    billNoData.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                refreshListView.onRefreshComplete();
                footerView.loadComplete();
                if (resultBean.getIsError()==0) {
                    try {
                        JSONObject jsonObject=new JSONObject(resultBean.getData());
                        totle=jsonObject.optInt("Total");
                        // Total and Entity are read from the data string. A missing Entity throws
                        // JSONException, which is caught and shown as a network error, and the
                        // page number below is still recorded.
                        List<BillBean> datas= JSON.parseArray(jsonObject.getString("Entity"),BillBean.class);
                        if (datas!=null&&datas.size()>0){
                            billList.addAll(datas);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("网络异常");
                    }
                    adapter.notifyDataSetChanged();

                    // Stored in the field so the next pull-up asks for the page after the last one
                    // that arrived. For example, after page 2 loads, pull-up requests page 3.
                    BillListActivity.this.page=page;
                }else {
                    showToast(resultBean.getErrorMessage());
                }
                if(billList.size()<=0){
                    billNoData.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.INVISIBLE);
                }else{
                    billNoData.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1 with the last searched type and time, without a
        // dialog.
        getBillList(1,type,time,false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example with Total 450 and PAGE_SIZE 200: after pages 1 and 2 the list holds 400, which
        // is less than 450, so page 3 is requested. Once the list holds 450, further pulls only
        // show the no-more toast.
        if (billList.size()<totle){
            getBillList(page+1,type,time,false);
        }else {
            showToast("暂无更多数据");
            // The refresh header and footer are reset here because no request will reach the
            // callbacks that normally reset them.
            refreshListView.onRefreshComplete();
            footerView.loadComplete();
        }
    }

    private SelectDatePopupWindow timePop;
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DateBean bean = timePop.getDate();
            int moth = bean.getmCurMonth();
            int day = bean.getmCurDate();
            //拼时间
            selectTimeTv.setText(bean.getmCurYear() + "-" + (moth < 10 ? "0" + moth : "" + moth) + "-" + (day < 10 ? "0" + day : "" + day));
            timePop.dismiss();
        }
    };
    private SelectBillTypePopup typePop;
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getBean returns the index into types and typeStrs.
            typePosition=typePop.getBean();
            selectTypeTv.setText(typeStrs[typePosition]);
            // Dismissing runs the dismiss listener, which nulls typePop, so it comes after typePop
            // is read.
            typePop.dismiss();

        }
    };
}
