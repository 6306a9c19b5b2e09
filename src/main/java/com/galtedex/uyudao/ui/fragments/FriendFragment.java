/*
 * Shows the current user's friends in a pull-to-refresh list, with swipe actions for editing a
 * remark or deleting a friend. onViewCreated calls initView, which reads the uid from default
 * shared preferences, wires the adapter and listeners, then calls getData. getData fetches the
 * friend list from the server and caches it in FriendDao, or falls back to the FriendDao copy when
 * no network is available. The list field is shared by item clicks, swipe actions, deletion and
 * refresh, so every position is resolved against the list most recently handed to the adapter. A
 * RESULT_OK from any started activity triggers another getData.
 */
package com.galtedex.uyudao.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.FriendDao;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.activity.FocusActivity;
import com.galtedex.uyudao.ui.activity.UpdateRemarkActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.ui.adapter.FriendsAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.NetworkUtils;
import com.galtedex.uyudao.util.ToastUtils;
import com.galtedex.uyudao.util.URLConstants;
import com.galtedex.uyudao.widget.YDDialog;
import com.zhl.CBPullRefresh.CBPullRefreshListView;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenu;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuCreator;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 好友列表
 */
public class FriendFragment extends Fragment {
    private static final int MENU_EDIT = 1;
    private static final int MENU_CANCEL = 2;
    private static final int MENU_DELETE = 3;
    @BindView(R.id.friends_display)
    CBPullRefreshListView mListView;
    private Activity activity;
    public View rootView;
    private static String TAG = FocusActivity.class.getSimpleName();
    private SharedPreferences preferences;
    private FriendsAdapter mAdapter;
    /**
     * Backing data for the adapter and for position lookups; getData replaces the reference on
     * each successful response, while getLocalList clears and refills it in place.
     */
    private List<Friendbean> list = new ArrayList<>();
    private String action;
    /**
     * Selection-mode flag passed to the adapter every time data is set.
     */
    private boolean isSelect = false;
    /**
     * Current user id read in initView; it is -1 when the preference is absent and is sent to the
     * server unchanged.
     */
    private int uid;


    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_contact_main, container, false);
        // Binding has to happen here because initView, run from onViewCreated, uses mListView
        // right away.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    /**
     * Sets up the adapter, the swipe menu and the click and refresh listeners before the first
     * load, so a response arriving later always finds mAdapter set.
     */
    private void initView() {
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        uid = preferences.getInt(Constants.USER_UID, -1);
        mAdapter = new FriendsAdapter(activity, list, isSelect);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        // Only pull-down refresh is used; the load-more and refresh-time callbacks below are left
        // empty.
        mListView.setPullLoadMoreEnable(false);
        mListView.setSwipeEnable(true);
        mListView.showTobSearchBar(false);
        mListView.setTag(TAG);
        mListView.setOnItemClickListener(new CBPullRefreshListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("ttt", "ttt: " + position);
                Friendbean bean = list.get(position);
                // Copies oid into uid on the list's own bean before converting it, so the details
                // screen receives the friend's id as the user's uid.
                bean.setUid(bean.getOid());
                Intent intent = new Intent(getContext(), YudaoDetailsActivity.class);
                intent.putExtra("user", bean.toUser());
                startActivity(intent);

            }
        });
        // 设置左滑删除属性
        mListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem cancelItem = new SwipeMenuItem(
                        activity);
                cancelItem.setBackground(new ColorDrawable(0xFF888888));
                // set item width
                cancelItem.setWidth(DeviceUtils.dipToPX(getContext(), 80));
                // set item title
                cancelItem.setTitle("备注");
                cancelItem.setTitleSize(16);
                cancelItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(cancelItem);
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.theme_color)));
                // set item width
                deleteItem.setWidth(DeviceUtils.dipToPX(getContext(), 80));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });
        // set MenuItemClickListener
        mListView.setOnMenuItemClickListener(new CBPullRefreshListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Any other index falls through and does nothing.
                switch (index) {
                    case 0:
                        // edit
                        Intent intent = new Intent(activity, UpdateRemarkActivity.class);
                        intent.setAction(Constants.UPDATA_REMAKE);
                        intent.putExtra("UserData", list.get(position).toUser());
                        startActivityForResult(intent, 1001);
                        break;
                    case 1:
                        // delete
                        showDeleteDialog(position);
                        break;
                }
            }
        });
        // A manual pull reruns the same load as the initial one, including the offline fallback.
        mListView.setOnPullRefreshListener(new CBPullRefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onUpdateRefreshTime(long time) {

            }
        });
        // Initial load runs once when the view is set up, without waiting for a pull.
        getData();
    }

    /**
     * Deletion runs only from the positive button; the negative button has no listener and just
     * closes the dialog.
     */
    private void showDeleteDialog(final int position) {
        new YDDialog.Builder(getActivity())
                .setTitle("提示：")
                .setMessage("确定要删除该好友吗,删除后你也会从对面的好友名单中消失")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFriend(position);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 删除好友
     */
    private void deleteFriend(final int position) {
        // uid and the friend's oid go into the query string of a POST; position is looked up in
        // list here and again when the response arrives.
        OkHttpUtils.post().url(URLConstants.URL_DEL_FRIEND + "?uid=" + uid + "&oid=" + list.get(position).getOid())
                .build().execute(new DialogCallback(getContext()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getContext(), "删除失败");
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                if (resultBean.getIsError() == 0) {
                    ToastUtils.showToast(getContext(), "删除成功");
                    // On success the friend is removed from the FriendDao store under the uid from
                    // UserModel, then from the adapter's data at the same position.
                    FriendDao.getInstance().deleteByOid(UserModel.getMyself(getContext()).getUid(), list.get(position).getOid());
                    mAdapter.getmDatas().remove(position);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(getContext(), resultBean.getErrorMessage());
                }
            }
        });
    }

    public void getData() {
        // Without a network the cached friends are shown instead, and no request is made.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(getContext(), "网络异常");
            getLocalList();
            return;
        }
        OkHttpUtils.get().url(URLConstants.URL_FRIENDLIST).addParams("uid", uid)
                .build().execute(new DialogCallback(getContext(), false) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // loadCompleted ends the refresh indicator on both the error and the response
                // path.
                mListView.loadCompleted();
            }

            @Override
            public void onResponse(HttpResultBean resultBean) {
                super.onResponse(resultBean);
                mListView.loadCompleted();
                if (resultBean.getIsError() == 0) {
                    // The parsed array replaces list, so later clicks and deletions index the
                    // server's order.
                    list = JSON.parseArray(resultBean.getData(), Friendbean.class);
                    if (list != null && list.size() > 0) {
                        // Non-empty results are cached in FriendDao, which is what getLocalList
                        // reads when offline.
                        FriendDao.getInstance().addMessages(list, 1);
                        mAdapter.setDatas(list, isSelect);
                    } else {
                        // A null or empty result shows an empty list instead of leaving stale
                        // rows.
                        list = new ArrayList<>();
                        mAdapter.setDatas(list, isSelect);
                    }
                } else {
                    // Only error code -995 also clears the displayed list; any other error keeps
                    // the current rows and just shows the message.
                    if (resultBean.getErrorCode() == -995) {
                        list = new ArrayList<>();
                        mAdapter.setDatas(list, isSelect);
                    }
                    ToastUtils.showToast(getContext(), resultBean.getErrorMessage());
                }
            }
        });

    }

    private void getLocalList() {
        // Reads the cached friends stored for the current user.
        List<Friendbean> friendbeans = FriendDao.getInstance().getFriendMessage(UserModel.getMyUid(getContext()));
        // replace the current entries so repeated offline refreshes don't duplicate them
        list.clear();
        for (Friendbean friendbean : friendbeans) {
            list.add(friendbean);
        }
        mAdapter.setDatas(list, isSelect);
        // Ends the refresh indicator here too, since an offline pull never reaches a network
        // callback.
        mListView.loadCompleted();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        // Before the view is created the adapter is null; the stored flag is then applied when
        // initView builds the adapter.
        if (mAdapter != null) {
            mAdapter.setDatas(list, isSelect);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so a successful return from the remark editor, started with
        // 1001, or from any other activity reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            getData();
        }
    }
}
