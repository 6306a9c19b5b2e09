package com.galtedex.uyudao.ui.activity;

import android.os.Bundle;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.ui.fragments.DynamicFragment;
import com.galtedex.uyudao.widget.GiftPopWindow;

public class FriendGroupActivity extends Base2Activity {

    private GiftPopWindow giftPopWindow;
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
     * The popup is built once, from the uid of the first item passed in. Later calls reuse that
     * same window.
     */
    public void showGift(DynamicBean item) {
        if(giftPopWindow == null){
            giftPopWindow = new GiftPopWindow(this,item.getUid());

        }
        giftPopWindow.show();
    }
}
