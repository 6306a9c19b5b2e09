/*
 * Supplies the fragment_find layout to BaseFragment and maps four tappable entries to @OnClick
 * handlers, which FindFragment_ViewBinding attaches. The friend, share and rank entries start
 * FriendGroupActivity, ShareActivity and RankActivity, and the near entry does nothing.
 */
package com.galtedex.uyudao.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.ui.activity.FriendGroupActivity;
import com.galtedex.uyudao.ui.activity.RankActivity;
import com.galtedex.uyudao.ui.activity.ShareActivity;

public class FindFragment extends BaseFragment {

    @Override
    protected int getContentView() {
        // This layout must contain ll_friend, ll_near, ll_share and ll_rank, because the binding
        // requires each of them.
        return R.layout.fragment_find;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    @OnClick(R.id.ll_friend)
    public void friendClick(){
        // Each handler starts its activity with a plain Intent that carries no extras.
        Intent intent=new Intent(getContext(),FriendGroupActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.ll_near)
    public void nearClick(){
    }
    @OnClick(R.id.ll_share)
    public void shareClick(){
        Intent intent=new Intent(getContext(), ShareActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.ll_rank)
    public void rankClick(){
        Intent intent=new Intent(getContext(),RankActivity.class);
        startActivity(intent);
    }

}
