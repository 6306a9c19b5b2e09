/*
 * Shows a pull-to-refresh list of another user's posts of one type; the user and type come from
 * the "user" and "type" intent extras. Every load goes through getDynamicHttp. Pulling down, or a
 * list with fewer than ten items, requests id "0" and replaces the list. With ten or more items,
 * reaching the footer requests entries after the last user_message_id and appends them. An
 * inflated empty view fills in when the adapter is empty, and its first line changes when the
 * server returns error -995.
 */
package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.ListBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.ui.adapter.DynamicAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.util.URLTools;
import com.galtedex.uyudao.widget.FooterView;
import com.galtedex.uyudao.widget.GiftPopWindow;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshBase;
import com.galtedex.uyudao.widget.pulltorefresh.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class YudaoDynamic extends Base2Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @BindView(R.id.dyudao_dynamic_name)
    TextView name;
    @BindView(R.id.dynamic_list)
    PullToRefreshListView refreshListView;
    /**
     * initView replaces the bound view with a freshly inflated layout, which becomes the list's
     * empty view.
     */
    @BindView(R.id.dynamic_empty)
    View mViewStub;

    private UserData userData;
    private ListView listView;
    private DynamicAdapter adapter;
    /**
     * A fresh load replaces this list rather than clearing it, so each change is handed to the
     * adapter through refresh.
     */
    private List<DynamicBean> dynamicBeans = new ArrayList<>();
    private FooterView footerView;
    private GiftPopWindow giftPopWindow;

    /**
     * -1 when the extra is absent; it is passed unchanged on every request.
     */
    int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userData = (UserData) getIntent().getSerializableExtra("user");
        type = getIntent().getIntExtra("type", -1);
        initView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_dynamic;
    }

    @OnClick(R.id.img_back)
    public void backClick() {
        finish();
    }

    private void initView() {
        // userData is dereferenced here, so the "user" extra must be present.
        name.setText(userData.getNick());
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mViewStub = LayoutInflater.from(this).inflate(R.layout.dynamic_item_null, null);
        mViewStub.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text1 = (TextView) mViewStub.findViewById(R.id.dynamic_null_1);
        text2 = (TextView) mViewStub.findViewById(R.id.dynamic_null_2);
        text3 = (TextView) mViewStub.findViewById(R.id.dynamic_null_3);

        text1.setText("点击加载");
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        footerView = new FooterView(this);
        // The footer is added before setAdapter; older ListView versions accept footers only
        // before an adapter is set.
        listView.addFooterView(footerView);
        adapter = new DynamicAdapter(this, dynamicBeans, 1);
        // Footer loads take the same path as a pull-up; refreshView is null here, and
        // onPullUpToRefresh does not read it.
        footerView.setOnLoadingLishener(new FooterView.OnLoadingLishener() {
            @Override
            public void loading() {
                onPullUpToRefresh(null);
            }
        });
        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                footerView.loading();
            }
        });
        listView.setAdapter(adapter);
        listView.setEmptyView(mViewStub);
        // The first load uses id "0", so its result replaces the list.
        getDynamicHttp("0", type);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getDynamicHttp("0", type);
    }

    /**
     * Pages by the last item's user_message_id only once at least ten items are shown; with 12
     * items, the 12th item's id is sent and the reply is appended. With fewer than ten it reloads
     * from "0", which replaces the list.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (dynamicBeans.size() >= 10) {
            getDynamicHttp("" + dynamicBeans.get(dynamicBeans.size() - 1).getUser_message_id(), type);
        } else {
            getDynamicHttp("0", type);
        }
    }

    TextView text1;
    TextView text2;
    TextView text3;

    /**
     * Sends the viewer's uid (-1 when not stored), the viewed user's uid as oid, the type and the
     * paging id.
     */
    private void getDynamicHttp(final String id, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "" + (sp.getInt(Constants.USER_UID, -1)));
        map.put("oid", "" + userData.getUid());
        map.put("type", "" + type);
        map.put("id", id);
        OkHttpUtils.get().url(URLConstants.URL_GET_DANAMIC)
                .params(map)
                .build()
                .execute(new DialogCallback(this, false) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshListView.onRefreshComplete();
                        footerView.loadComplete();
                        showToast("获取动态失败，请重试！");
                    }

                    @Override
                    public void onResponse(HttpResultBean response) {
                        // Both loading indicators stop before the result is checked, so neither
                        // keeps spinning after a server error.
                        refreshListView.onRefreshComplete();
                        footerView.loadComplete();
                        if (response.getIsError() == 0) {
                            ListBean listBeen = URLTools.getResultList(response.getData());
                            if (listBeen != null) {
                                // Id "0", or an empty list, takes the replace branch; other ids
                                // append the parsed page. A null listBeen leaves the list and
                                // adapter untouched.
                                if (dynamicBeans.size() == 0 || "0".equals(id)) {
                                    dynamicBeans = JSONObject.parseArray(listBeen.getEntity(), DynamicBean.class);
                                } else {
                                    dynamicBeans.addAll(JSONObject.parseArray(listBeen.getEntity(), DynamicBean.class));
                                }
                                adapter.refresh(dynamicBeans,1);
                            }
                        } else {
                            // Error -995 only changes the empty view's first line; any other error
                            // shows the server's message.
                            if (-995 == response.getErrorCode()) {
                                text1.setText("ta还没有发表这类说说");
                            } else {
                                showToast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Creates the popup on the first call with the viewed user's uid and reuses that instance
     * afterwards.
     */
    public void showGift() {
        if (null == giftPopWindow) {
            giftPopWindow = new GiftPopWindow(this, userData.getUid());
        }
        giftPopWindow.show();
    }
}
