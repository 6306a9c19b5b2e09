/*
 * Lists the users the current user has blacklisted, lets a swipe action remove one on the server,
 * and opens a user's detail page on tap. The list loads once on create with a progress dialog. It
 * loads again without a dialog on pull-down or after a successful removal, and loading more is
 * turned off. Both requests use the uid from the profile read in onCreate, and each reply with
 * rows replaces the shared datas list that the adapter shows.
 */
package com.galtedex.uyudao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.BlackNameAdapter;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.URLConstants;
import com.zhl.CBPullRefresh.CBPullRefreshListView;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenu;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuCreator;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BlackNameActivity extends Base2Activity implements AdapterView.OnItemClickListener {

    private String TAG = FocusActivity.class.getSimpleName();

    @BindView(R.id.black_listview)
    CBPullRefreshListView mListView;


    /**
     * The adapter shows this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<UserData> datas;
    private BlackNameAdapter mAdapter;
    /**
     * Read once in onCreate. getData and deleteBlackName take the uid from it, so it must be set
     * before either of them runs.
     */
    private UserData mydata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mydata = UserModel.getMyself(this);
        datas = new ArrayList<>();
        mAdapter = new BlackNameAdapter(datas, this);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadMoreEnable(false);
        mListView.setSwipeEnable(true);
        mListView.showTobSearchBar(false);

        mListView.setAdapter(mAdapter);
        mListView.setTag(TAG);
        // Every row gets one swipe item, 70dp wide and labelled 移除. The index passed to
        // onMenuItemClick is therefore always 0 and is ignored.
        mListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(BlackNameActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f87056")));
                deleteItem.setWidth(Tools.dp2px(BlackNameActivity.this, 70));
                deleteItem.setTitle("移除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        mListView.setOnPullRefreshListener(new CBPullRefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            // Left empty because load-more is disabled above.
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onUpdateRefreshTime(long time) {
            }
        });
        mListView.setOnItemClickListener(this);
        mListView.setOnMenuItemClickListener(new CBPullRefreshListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Asks the server to remove the swiped user. The shown list changes only when the
                // reload after a successful removal returns.
                deleteBlackName(mAdapter.getList().get(position));
            }
        });
        getData(true);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_blackname;
    }

    void getData(boolean isShow) {
        OkHttpUtils.get()
                .url(URLConstants.URL_BLACK_LIST)
                .addParams("uid", mydata.getUid())
                .build().execute(new DialogCallback(this,isShow) {
            @Override
            public void onError(Call call, Exception e, int id) {

                mListView.loadCompleted();
                showToast("网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                mListView.loadCompleted();
                HttpResultBean resultBean=new HttpResultBean(response);
                if (resultBean.getIsError()==0){
                    List<UserData> list = JSONObject.parseArray(resultBean.getData(), UserData.class);
                    // An empty or missing list on success leaves the current rows in place.
                    if (list!=null&&list.size()>0){
                        datas.clear();
                        datas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    // Error code -995 is the only error that also empties the shown list. Every
                    // error shows its message.
                    if (resultBean.getErrorCode()==-995){
                        datas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    showToast(resultBean.getErrorMessage());
                }
            }
        });
    }

    void deleteBlackName(UserData user) {
        OkHttpUtils.post()
                .url(URLConstants.URL_CANCEL_BLACK + "?uid=" + mydata.getUid() + "&oid=" + user.getOid()).build().execute(new DialogCallback(this) {
            @Override
            public void onError(Call call, Exception e, int id) {

                showToast("网络异常");
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {


                // The server message is shown whether or not the removal succeeded.
                showToast(resultBean.getErrorMessage());
                if (resultBean.getIsError()==0) {
                    // Reloads without a dialog so the list matches the server.
                    getData(false);
                }
            }
        });


    }

    @OnClick(R.id.bt_back)
    public void backClick() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, YudaoDetailsActivity.class);
        // Subtracts the list's header views from the tapped position to index the adapter's list.
        // The user is then passed as a Serializable extra named "user".
        intent.putExtra("user", (Serializable) mAdapter.getList().get(position - mListView.getHeaderViewsCount()));
        startActivity(intent);
    }
}
