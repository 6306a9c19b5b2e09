/*
 * Shows a list of users for one of two relations, chosen by the "type" intent extra. The list is
 * loaded from the server on start, on pull-to-refresh and when a child screen returns with request
 * code 3. getFocuslist picks the endpoint from type, hands the parsed users to the adapter and
 * saves their count in shared preferences. Only pull-to-refresh is enabled; load-more and swipe
 * are switched off. The activity reports result code 4 to its caller whenever it finishes.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.FocusAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.InterfaceType;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.URLConstants;
import com.zhl.CBPullRefresh.CBPullRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FocusActivity extends Base2Activity {


    @BindView(R.id.yudao_black_title_text)
    TextView title;
    @BindView(R.id.listview)
    CBPullRefreshListView mListView;
    private FocusAdapter mAdapter;
    private List<UserData> list;

    private UserData mydata;
    private String TAG = FocusActivity.class.getSimpleName();

    /**
     * Read once from the intent in onCreate; it picks the title, the request URL and the
     * preferences key.
     */
    private String type;

    @Override
    protected int getContentView() {
        return R.layout.focus_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");

        mydata = UserModel.getMyself(this);
        mAdapter = new FocusAdapter(list, this);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadMoreEnable(false);
        mListView.setSwipeEnable(false);
        mListView.showTobSearchBar(false);
        mListView.setTag(TAG);

        if(type.equals(InterfaceType.MY_FOCUS)){
            title.setText("我关注的");
        }else{
            title.setText("关注我的");
            mListView.setSwipeEnable(false);
        }

        mListView.setOnPullRefreshListener(new CBPullRefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                getFocuslist();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onUpdateRefreshTime(long refreshTime) {

            }
        });
        getFocuslist();

        // Set before any user action so that every way of leaving this screen returns result code
        // 4.
        setResult(4);
    }

    /**
     * Requests users for mydata's uid. Type "509" uses URL_MY_CARES and any other type uses
     * URL_CARES. An error-free reply replaces the adapter's data, with a null or empty array
     * becoming an empty list. Error code -995 also clears the list and stores a count of 0. Other
     * errors only show the server message and keep the old list.
     */
    void getFocuslist() {
        OkHttpUtils.get().url(type.equals("509") ? URLConstants.URL_MY_CARES : URLConstants.URL_CARES).addParams("uid", mydata.getUid()).build().execute(new DialogCallback(FocusActivity.this, false) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常");
                mListView.loadCompleted();
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                // Stops the refresh indicator before the result is inspected, so it ends on
                // success and on every error branch.
                mListView.loadCompleted();
                if (resultBean.getIsError() == 0) {
                    List<UserData> list = JSONObject.parseArray(resultBean.getData(), UserData.class);
                    if (list == null || list.size() == 0) {
                        showToast("无相关数据");
                        list = new ArrayList<>();
                        mAdapter.setList(list);
                    } else {

                        mAdapter.setList(list);
                    }
                    // The count goes to USER_CAREDS when type is "509" and to USER_CARES
                    // otherwise; for example, three returned users store 3.
                    sp.edit().putInt(!type.equals("509") ? Constants.USER_CARES : Constants.USER_CAREDS, list.size()).apply();
                } else if (resultBean.getErrorCode() == -995) {
                    showToast(resultBean.getErrorMessage());
                    list = new ArrayList<>();
                    mAdapter.setList(list);
                    sp.edit().putInt(!type.equals("509") ? Constants.USER_CARES : Constants.USER_CAREDS, 0).apply();
                } else {
                    showToast(resultBean.getErrorMessage());
                }
            }
        });
    }

    @OnClick(R.id.black_activity_backBtn)
    public void backClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, requestCode);
        // Only request code 3 triggers a reload; any other code is just logged.
        switch (requestCode) {
            case 3:
                getFocuslist();
                break;
        }
    }
}
