/*
 * Shows the signed-in user's share records in a pull-to-refresh list. The records are fetched page
 * by page from URLConstants.URL_INVITE_LIST and can be filtered by record type and by date.
 * onCreate wires the list to the adapter and loads page one for all types on today's date. The
 * search button copies the type and date chosen in the two bottom popups into the type and time
 * fields, then getShareList either resets billList or appends to it. Pull-down reloads page one
 * and pull-up asks for page + 1, both reusing the last searched filters, and page only advances
 * once a response succeeds.
 */
package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DateBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.ShareBean;
import com.galtedex.uyudao.ui.adapter.ShareAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.SelectBillTypePopup;
import com.galtedex.uyudao.widget.SelectDatePopupWindow;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShareListActivity extends Base2Activity {
    private static final String TIME_FORMAT = "yyyy-MM-dd";
    /**
     * Requested page length; a reply with fewer rows than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 200;
    private static final int GET_ALL = -1;
    private static final int GET_EXPENSE = 0;
    private static final int GET_INCOME = 1;
    private static final int GET_TIXIAN = 3;
    @BindView(R.id.select_type_tv)
    TextView selectTypeTv;
    @BindView(R.id.select_time_tv)
    TextView selectTimeTv;
    @BindView(R.id.select_type_iv)
    ImageView selectTypeIv;
    @BindView(R.id.select_time_iv)
    ImageView selectTimeIv;
    @BindView(R.id.bill_list_view)
    PullToRefreshListView listView;
    @BindView(R.id.bill_no_data)
    View billNoData;
    /**
     * Read in onCreate with a fallback of -1, and sent unchanged as the uid parameter on every
     * request.
     */
    private int uid;
    /**
     * Last page loaded successfully; pull-up requests this plus one.
     */
    private int page = 1;
    /**
     * Filter sent on pull-to-refresh, changed only by searchClick, so a popup choice has no effect
     * on refreshes until search is pressed.
     */
    private int type = -1;
    private String time = "";
    private ShareAdapter adapter;
    private List<ShareBean> billList = new ArrayList<>();
    private ListView listView2;
    private SelectDatePopupWindow timePop;
    private SelectBillTypePopup typePop;
    /**
     * Parallel to typeStrs: typePosition indexes both, so position 2 shows the third label and
     * sends type 1.
     */
    private int[] types = {-1, 0, 1, 3};
    private String[] typeStrs = {"全部", "邀请", "充值", "提现"};
    /**
     * Index of the chosen label, set by typeClickListener; the default 0 maps to -1, the same
     * value as GET_ALL.
     */
    private int typePosition = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_share_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = sp.getInt(Constants.USER_UID, -1);
        listView2 = listView.getRefreshableView();
        adapter = new ShareAdapter(this, billList);
        listView2.setAdapter(adapter);
        // Both pull handlers reuse the stored type and time and pass showProgress false; a pull-up
        // after page 2 has loaded requests page 3.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getShareList(1, type, time, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getShareList(page + 1, type, time, false);
            }
        });
        // time must hold today's date before the first load so that later pull-down refreshes
        // query the same day the label shows.
        time = Tools.formatNowDate(TIME_FORMAT);
        // Passing GET_ALL here agrees with the field type, which also starts at -1, so refreshes
        // repeat this query.
        getShareList(page, GET_ALL, time, true);
        selectTimeTv.setText(Tools.formatNowDate(TIME_FORMAT));
    }

    @OnClick({R.id.bill_list_back})
    public void backClick() {
        finish();
    }

    @OnClick(R.id.bill_search)
    public void searchClick() {
        page = 1;
        // Reads the date back from the label, which timeClickListener writes in the same
        // yyyy-MM-dd shape as TIME_FORMAT.
        time = selectTimeTv.getText().toString().trim();
        type = types[typePosition];
        getShareList(page, type, time, true);
    }

    @OnClick({R.id.select_type_ll})
    public void selectTypeClick() {
        // Arrow points up while the popup is open; dismissing restores it and drops the reference,
        // so each tap builds a new popup.
        selectTypeIv.setBackgroundResource(R.drawable.arrow_top);
        typePop = new SelectBillTypePopup(this, typeStrs, typeClickListener);
        typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectTypeIv.setBackgroundResource(R.drawable.arrow_down);
                typePop = null;
            }
        });
        typePop.showAtLocation(findViewById(R.id.bill_root), Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.select_time_ll})
    public void selectTimeClick() {
        // Same open/dismiss pattern as the type popup; timeClickListener depends on timePop being
        // non-null while it is shown.
        selectTimeIv.setBackgroundResource(R.drawable.arrow_top);
        timePop = new SelectDatePopupWindow(this, timeClickListener);
        timePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectTimeIv.setBackgroundResource(R.drawable.arrow_down);
                timePop = null;
            }
        });
        timePop.showAtLocation(findViewById(R.id.bill_root), Gravity.BOTTOM, 0, 0);
    }

    private void getShareList(final int page, final int type, String date, boolean showProgress) {
        // Page one replaces the list, so rows are cleared before the request is sent; the empty
        // view is only updated after a successful reply.
        if (page == 1) {
            billList.clear();
            adapter.notifyDataSetChanged();
        }
        OkHttpUtils.get().url(URLConstants.URL_INVITE_LIST).addParams("uid", uid)
                .addParams("type", type)
                .addParams("time", date)
                .addParams("pageCurrent", page)
                .addParams("pagesize", PAGE_SIZE)
                .build().execute(new DialogCallback(this, showProgress) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure page is left unchanged, so the next pull-up asks for the same page
                // again.
                showToast("网络异常");
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                listView.onRefreshComplete();
                int errorCode = resultBean.getIsError();
                if (errorCode == 0) {
                    List<ShareBean> datas;
                    // The payload's Entity field holds the JSON array of rows parsed into
                    // ShareBean objects.
                    JSONObject jsb = JSON.parseObject(resultBean.getData());
                    String data = jsb.getString("Entity");
                    datas = JSON.parseArray(data, ShareBean.class);
                    // a page shorter than PAGE_SIZE is the last one
                    if (datas != null && datas.size() < PAGE_SIZE) {
                        listView.setPullToRefreshOverScrollEnabled(false);
                    } else {
                        listView.setPullToRefreshOverScrollEnabled(true);
                    }
                    // When parsing yields null, the check above took the enabling branch and
                    // nothing is appended, so the list keeps its existing rows.
                    if (datas != null) {
                        billList.addAll(datas);
                    }
                    adapter.notifyDataSetChanged();
                    billNoData.setVisibility(billList.isEmpty() ? View.VISIBLE : View.GONE);
                    // The parameter shadows the field, so the qualified name is needed to record
                    // the loaded page; only this success path advances it.
                    ShareListActivity.this.page = page;
                } else {
                    // A non-zero error code leaves page as it was, although a page-one request has
                    // already emptied the list.
                    showToast(resultBean.getErrorMessage());
                }
            }
        });
    }

    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read before dismiss(), because the dismiss listener sets timePop to null.
            DateBean bean = timePop.getDate();
            int moth = bean.getmCurMonth();
            int day = bean.getmCurDate();
            // Zero-pads month and day, so month 3 and day 7 give year-03-07, matching TIME_FORMAT.
            selectTimeTv.setText(bean.getmCurYear() + "-"
                    + (moth < 10 ? ("0" + moth) : ("" + moth))
                    + "-" + (day < 10 ? ("0" + day) : ("" + day)));
            timePop.dismiss();
        }
    };

    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The returned index is used for typeStrs here and for types in searchClick, so it
            // must lie between 0 and 3.
            typePosition = typePop.getBean();
            selectTypeTv.setText(typeStrs[typePosition]);
            typePop.dismiss();
        }
    };
}
