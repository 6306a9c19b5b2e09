/*
 * Shows a paged list of gifts the current user sent or received, with the "type" extra picking
 * which list and which endpoint. initView wires the pull-to-refresh list, adapter and footer, then
 * loads the first page. Pulling down from the top reloads from cursor 0. Reaching the bottom
 * starts the footer loading, which fetches the next page using the last item's id as the cursor.
 * The single detailsInfos list backs the adapter and is cleared only when a cursor-0 response
 * arrives.
 */
package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.ListBean;
import com.galtedex.uyudao.entity.PresentDetailsInfo;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.PresentDetailsAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.URLTools;
import com.galtedex.uyudao.widget.FooterView;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PresentDetailsActivity extends Base2Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.present_details_list)
    PullToRefreshListView refreshListView;
    ListView listView;
    FooterView footerView;
    int type;//0发送礼物 1接收礼物
    int uid;
    private PresentDetailsAdapter adapter;
    /**
     * Shared by reference with the adapter and changed only in place through clear and addAll, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<PresentDetailsInfo> detailsInfos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be started with extras; if the "type" key is missing, getInt returns 0
        // and the sent list is shown.
        type = getIntent().getExtras().getInt("type");
        uid = sp.getInt(Constants.USER_UID, 0);
        BaseApplicasion.activitylist.add(this);
        initView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_present_details;
    }

    @OnClick(R.id.back)
    public void backClick() {
        finish();
    }


    public void initView() {
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        detailsInfos = new ArrayList<>();
        adapter = new PresentDetailsAdapter(this, detailsInfos, type);
        listView.setAdapter(adapter);
        footerView = new FooterView(this);
        listView.addFooterView(footerView);
        // The footer's load callback reuses the pull-up path; the null argument is harmless
        // because onPullUpToRefresh never reads its view parameter.
        footerView.setOnLoadingLishener(new FooterView.OnLoadingLishener() {
            @Override
            public void loading() {
                onPullUpToRefresh(null);
            }
        });
        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 滑动到底部
                footerView.loading();
            }
        });
        // Cursor 0 requests the first page and marks the response as a full replacement of the
        // list.
        getSendDataHttp(0);
    }

    /**
     * 获得送出或收到的礼物详情
     */
    public void getSendDataHttp(final int id) {
        // Requests pages of 20 items from the sent or received endpoint, chosen by type; id is the
        // paging cursor.
        OkHttpUtils.get().url(type == 0 ? URLConstants.URL_GET_SEND_GIFT_DETAILS : URLConstants.URL_GET_RECEIVE_GIFT_DETAILS).addParams("uid", UserModel.getMyUid(this))
                .addParams("id", id)
                .addParams("size", "20")
                .build().execute(new DialogCallback(this,detailsInfos.size()==0) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常");
                refreshListView.onRefreshComplete();
                footerView.loadComplete();
            }

            @Override
            public void onResponse(HttpResultBean response) {
                // Both indicators are stopped before the result is checked, so they stop for both
                // error and success responses.
                refreshListView.onRefreshComplete();
                footerView.loadComplete();
                if (response.getIsError() == 0) {
                    ListBean listBean = URLTools.getResultList(response.getData());
                    if (listBean != null) {
                        // Example: a pull-down sends id 0, so the old rows are cleared and
                        // replaced. A page load with cursor 57 appends the next 20 rows after the
                        // existing ones.
                        if (id == 0) {
                            detailsInfos.clear();
                        }
                        detailsInfos.addAll(JSONObject.parseArray(listBean.getEntity(), PresentDetailsInfo.class));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(response.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getSendDataHttp(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With an empty list there is no cursor, so no request is sent.
        if (detailsInfos.size() > 0) {
            getSendDataHttp(detailsInfos.get(detailsInfos.size() - 1).getId());
        }
    }
}
