/*
 * Shows the current user's list of stored friend-request messages. On creation it cancels the
 * friend-request notification, loads the stored messages for the current uid, marks them all read
 * and asks YDMessageManager to refresh messages. It then hands the loaded list to AddFriendAdapter
 * for the bound ListView. The layout comes from getContentView, and the ButterKnife binding sets
 * the view fields and the back-button handler.
 */
package com.galtedex.uyudao.ui.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.FriendDao;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.helper.YDMessageManager;
import com.galtedex.uyudao.ui.adapter.AddFriendAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * des:好友验证列表
 */

public class AddFriendActivity extends Base2Activity {

    @BindView(R.id.all_listview)
    ListView mListView;
    @BindView(R.id.add_activity_lajitong_img)
    ImageView ljtImg;

    private AddFriendAdapter mAdapter;
    private List<Friendbean> mList = new ArrayList<>();
    /**
     * Passed to the adapter once, by value, when the adapter is built, so later changes to this
     * field do not reach the adapter.
     */
    private boolean isdelete = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNM.cancel(Friendbean.NOTIFYCATION_NUM);

        // Replaces the empty initial list, so the adapter receives the DAO's result rather than
        // the field's starting value.
        mList = FriendDao.getInstance().getHistoryMsg(UserModel.getMyUid(this));
        FriendDao.getInstance().readAllAddFriendMsg(UserModel.getMyUid(this));
        YDMessageManager.refreshMessage(this);
        mAdapter = new AddFriendAdapter(this, mList, isdelete);
        mListView.setAdapter(mAdapter);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_addfriend;
    }


    @OnClick(R.id.bt_back)
    public void backClick() {
        finish();
    }
}
