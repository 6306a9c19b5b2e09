/*
 * Shows the stored message history between the current user and the user passed in the "user"
 * extra, and lets that history be cleared. onCreate reads both users, loads the list from
 * MessageDao, hides the clear control when the list is empty, and hands that same list to
 * SystemMsgAdapter. Because the adapter holds the same list, later in-place changes to it show up
 * in the view.
 */
package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.db.MessageDao;
import com.galtedex.uyudao.entity.MyMessagebean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.adapter.SystemMsgAdapter;
import com.galtedex.uyudao.util.LogUtil;

import java.util.List;

public class SystemMsgActivity extends Base2Activity {

    @BindView(R.id.sysmsg_listview)
    ListView refreshListView;
    @BindView(R.id.record_fragment_lajitong_img)
    TextView tvClear;
    private SystemMsgAdapter mAdapter;
    private List<MyMessagebean> allList;
    private UserData mybean, bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mybean = UserModel.getMyself(this);
        // The "user" extra must be present. Without it bean stays null and the getUid call on the
        // next line throws.
        bean= (UserData)this.getIntent().getSerializableExtra("user");//聊天对象
        allList =  MessageDao.getInstance().getSiglMessageWithPin(bean.getUid(), mybean.getUid(), false);// 所有消息记录
        LogUtil.i("SystemMsgActivity","allList="+allList.size());
        if (allList.size()==0){
            tvClear.setVisibility(View.GONE);
        }
        mAdapter = new SystemMsgAdapter(allList,this);
        refreshListView.setAdapter(mAdapter);
        
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_system;
    }


    @OnClick(R.id.bt_back)
    public void backClick(){
        this.finish();
    }

    @OnClick(R.id.record_fragment_lajitong_img)
    public void clearClick(){
        // The adapter shares allList, so the list is cleared in place and the adapter notified to
        // empty the visible rows. The database delete by itself does not refresh the view.
        MessageDao.getInstance().deleteByUid(mybean.getUid(), bean.getOid());
         allList.clear();
         mAdapter.notifyDataSetChanged();
         tvClear.setVisibility(View.GONE);
    }

}
