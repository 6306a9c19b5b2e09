package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.ui.fragments.DynamicFragment;
import com.galtedex.uyudao.widget.GiftPopWindow;

public class FriendGroupActivity extends Base2Activity {

    private GiftPopWindow giftPopWindow;
    private DynamicBean giftItem;
    @Override
    protected int getContentView() {
        return R.layout.activity_friend_group;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Puts a new DynamicFragment in the activity_friend_group container on every onCreate.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_friend_group,new DynamicFragment())
                .commit();
    }

    /**
     * The popup is built from the uid of the item passed in. Later calls reuse that
     * same window while the uid stays the same.
     */
    public void showGift(DynamicBean item) {
        if(giftPopWindow == null || giftItem.getUid() != item.getUid()){
            giftPopWindow = new GiftPopWindow(this,item.getUid());
            giftItem = item;

        }
        giftPopWindow.show();
    }
}
