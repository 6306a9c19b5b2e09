/*
 * Builds the signed-in user's conversation list and keeps it in step with the local database.
 * getData reads every record from RecordDao and decides, record by record, whether to show it,
 * rewrite it or delete it. It then sorts the result and hands it to RecordFragmentAllItemAdapter.
 * Pull-to-refresh, swipe-menu deletion and the first setup all end in getData. Item taps open a
 * screen chosen by record type. myData is read in initView and used by getData and by the delete
 * handler, so initView, which runs from onViewCreated, must come first.
 */
package com.galtedex.uyudao.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.FriendDao;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.db.RecordDao;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.entity.Recordbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.ui.activity.AddFriendActivity;
import com.galtedex.uyudao.ui.activity.ChatActivity;
import com.galtedex.uyudao.ui.activity.SystemMsgActivity;
import com.galtedex.uyudao.ui.adapter.RecordFragmentAllItemAdapter;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.zhl.CBPullRefresh.CBPullRefreshListView;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenu;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuCreator;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordFragment extends BaseFragment {

    /**
     * Filled by RecordFragment_ViewBinding from the view with this id.
     */
    @BindView(R.id.listview)
    CBPullRefreshListView listView;
    @BindView(R.id.loading)
    LinearLayout llLoading;

    private RecordFragmentAllItemAdapter mAllAdapter;
    /**
     * The same list instance is given to the adapter, refilled in place by getData, and indexed
     * directly by the item click handler.
     */
    private List<Recordbean> mList = new ArrayList<>();

    private String TAG = "RecordFragment";

    private UserData myData;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    protected int getContentView() {
        return R.layout.record_fragment_layout;
    }

    private void initView() {
        myData = UserModel.getMyself(getActivity());
        listView.setPullRefreshEnable(true);
        // Load-more is off, which is why onLoadMore below is empty.
        listView.setPullLoadMoreEnable(false);
        listView.setSwipeEnable(true);
        listView.showTobSearchBar(false);
        listView.setTag(TAG);

        mAllAdapter = new RecordFragmentAllItemAdapter(mList, this, myData);

        listView.setAdapter(mAllAdapter);
        //创建一个菜单创造器
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //设置滑动菜单
                if (menu.getViewType() != 1) {//聊天消息
                    creatClean(menu);
                } else {//好友验证
                    creatDelete(menu);
                }
            }
        };
        //在 listview中设置 滑动菜单
        listView.setMenuCreator(creator);
        listView.setOnItemClickListener(new CBPullRefreshListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative positions are ignored; any other position indexes mList directly.
                if (position >= 0) {
                    Recordbean recordBean = mList.get(position);
                    if (recordBean.getRecordType() == 2) {//好友验证
                        Intent intent = new Intent(getContext(), AddFriendActivity.class);
                        // Every screen opened from this list uses request code 2, and
                        // onActivityResult refreshes messages for that code.
                        startActivityForResult(intent, 2);
                    } else if (recordBean.getRecordType() == 4) {//系统消息
                        // A type-4 record opens the system-message screen only when its oid is
                        // 10000; any other type-4 tap does nothing.
                        if (10000 == recordBean.getOid()) {
                            Intent intent = new Intent(getContext(), SystemMsgActivity.class);
                            intent.putExtra("user", new UserData(10000, "系统消息", Uri.parse("drawable://" + R.drawable.systemicon) + ""));
                            startActivityForResult(intent, 2);
                        }
                    } else if (recordBean.getRecordType() == 3) {//客服消息
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("user", new UserData(950, "客服消息", Constants.KFXX_HEAD));
                        startActivityForResult(intent, 2);
                    } else if (recordBean.getRecordType() == 1) {//真正的聊天消息
                        // A chat record with oid 0 is ignored instead of opening a chat.
                        if (recordBean.getOid() == 0) {
                            return;
                        }
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("user", new UserData(recordBean.getOid(), recordBean.getNick(), recordBean.getHead()));
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });
        listView.setOnPullRefreshListener(new CBPullRefreshListView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onUpdateRefreshTime(long lastRefreshTime) {
            }
        });

        //设置 item 中的菜单点击监听

        listView.setOnMenuItemClickListener(new CBPullRefreshListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Messages for the user and this record's oid are deleted whatever the type. The
                // record row itself is removed only for type 1, and type 2 instead marks
                // add-friend messages as read.
                Recordbean bean = mAllAdapter.getList().get(position);
                MessageDao.getInstance().deleteByUid(myData.getUid(), bean.getOid());
                if (bean.getRecordType() == 1) {
                    RecordDao.getInstance().deleteMsg(mAllAdapter.getList().get(position));
                }

                if (bean.getRecordType() == 2) {
                    FriendDao.getInstance().readAllAddFriendMsg(UserModel.getMyUid(getActivity()));
                }
                // The message state is refreshed first, and then the list is rebuilt from the
                // database.
                YDMessageManager.refreshMessage(getContext());
                getData();
            }
        });
        // The first load happens here, once the adapter and listeners are in place.
        getData();
    }

    /**
     * 获取所有数据
     */
    public void getData() {
        // If the list view is not bound yet, this does nothing, so outside callers may call it at
        // any time.
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            // The list is cleared in place, so the adapter and click handler keep referring to the
            // same list.
            mList.clear();

            List<Recordbean> recordbeanList = RecordDao.getInstance().getAllMessageByUid(myData.getUid());
            for (Recordbean bean : recordbeanList) {
                // A count of 0 means no stored messages for this pair, and the branches below
                // decide what happens to such a record.
                int count = MessageDao.getInstance().getMessageCount(bean.getUid(), bean.getOid());
                if (count == 0) {
                    // An add-friend record with no pending requests is skipped. Otherwise the
                    // first request supplies the time and text, and the request count becomes the
                    // unread count: for 3 requests, notRead is 3.
                    if (bean.getRecordType() == Constants.ADDFRIEND_TYPE) {
                        List<Friendbean> addfriendList = FriendDao.getInstance().getaddFriendMessage(bean.getUid(), false);
                        if (addfriendList == null || addfriendList.size() == 0) {
                            continue;
                        }
                        bean.setNotReadMsg(addfriendList.size());
                        bean.setCallTime(addfriendList.get(0).getApplytime());
                        bean.setNewmsg(addfriendList.get(0).getNick() + "  申请加为好友");
                        mList.add(bean);
                    } else if (10000 == bean.getOid()) {//系统消息
                        // A system record without messages is written again through addMessage
                        // with its own time and text, and it is still shown.
                        RecordDao.getInstance().addMessage(Recordbean.getSystemRecord(myData.getUid(), bean.getCallTime(), bean.getNewmsg()));
                        mList.add(bean);
                    } else if (950 == bean.getOid()) {//客服消息
                        RecordDao.getInstance().addMessage(Recordbean.getServiceRecord(myData.getUid()));
                        mList.add(bean);
                    } else {
                        // Any other record without messages is deleted from the database and left
                        // out of the list.
                        RecordDao.getInstance().deleteMsg(bean);
                    }
                } else {
                    int notRead = MessageDao.getInstance().getNotReadMsgCount(bean.getOid(), bean.getUid());
                    bean.setNotReadMsg(notRead);
                    mList.add(bean);
                }
            }
            // The order comes from Recordbean's own compareTo.
            Collections.sort(mList);
            mAllAdapter.setList(mList);
            // Ends the pull-refresh animation after every rebuild.
            listView.loadCompleted();
            // The loading overlay is hidden after the first successful rebuild and stays hidden.
            if (llLoading.getVisibility() == View.VISIBLE) {
                llLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * //好友验证的效果（只有删除按钮）
     */
    protected void creatDelete(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f87056")));
        // 90 dp is converted to pixels so the button width stays the same across screen densities.
        deleteItem.setWidth(DeviceUtils.dipToPX(getContext(), 90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    /**
     * //聊天（清除效果）
     */
    protected void creatClean(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f87056")));
        // set item width
        deleteItem.setWidth(DeviceUtils.dipToPX(getContext(), 90));
        // set item title
        deleteItem.setTitle("清除");
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 triggers the refresh, and every screen launched from this list uses
        // that code.
        if (requestCode == 2) {
            YDMessageManager.refreshMessage(getContext());
        }
    }

}
