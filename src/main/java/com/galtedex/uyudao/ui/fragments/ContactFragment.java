/*
 * Hosts two child tabs, a message list and a friend list, in one container and switches between
 * them by showing and hiding fragments through the child fragment manager. Each child is created
 * on its first selection, cached in a map keyed by its tab label and reused after that.
 * curFragment tracks the visible child, which also receives forwarded activity results. Taps on
 * the two header rows restyle the tab indicators and call setCurPage. The black-list button,
 * visible only on the friend tab, opens another screen. onViewCreated must run before setCurPage,
 * because it creates the map and the manager.
 */
package com.galtedex.uyudao.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.helper.UserModel;
import com.galtedex.uyudao.ui.activity.BlackNameActivity;
import com.galtedex.uyudao.ui.activity.SlidMenuActivity;

import java.util.HashMap;
import java.util.Map;

public class ContactFragment extends BaseFragment {
    private SlidMenuActivity activity;
    private FragmentManager fm;
    private Map<String, Fragment> fragments;
    /**
     * Labels double as the map keys, and their index order matches the setCurPage positions 0 and
     * 1.
     */
    public static final String[] tabs = new String[]{"消息", "好友"};
    private Fragment curFragment;
    private UserData myData;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.v_messahe)
    View vMessage;
    @BindView(R.id.v_friend)
    View vFriend;
    @BindView(R.id.black_name_list_btn)
    TextView tvBlackName;

    @Override
    protected int getContentView() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (SlidMenuActivity) getActivity();
        myData = UserModel.getMyself(activity);
        fragments = new HashMap<>();
        fm = getChildFragmentManager();
        // Opens on the message tab, which creates and adds RecordFragment on this first call.
        setCurPage(0);
    }

    /**
     * Only positions 0 and 1 have a tab here, since any other index runs past the end of tabs.
     * Example trace: 0 on the first call creates Record; 1 then creates Friend and hides Record; 0
     * again shows the cached Record and hides Friend.
     */
    public void setCurPage(int position) {
        if (position == 0) {
            tvBlackName.setVisibility(View.GONE);
        } else {
            tvBlackName.setVisibility(View.VISIBLE);
        }
        Fragment fragment = fragments.get(tabs[position]);
        // The null check lets the first call through, where the fragment and curFragment are both
        // null and would otherwise compare equal.
        if (curFragment != fragment || curFragment == null) {
            if (fragment != null) {
                fm.beginTransaction().show(fragment).hide(curFragment).commit();
                curFragment = fragment;
                // Reloads friend data each time the cached friend tab is shown again; the first
                // creation does not call getData here.
                if (position == 1) {
                    ((FriendFragment)curFragment).getData();
                }
            } else {
                switch (position) {
                    case 0:
                        fragment = new RecordFragment();
                        break;
                    case 1:
                        fragment = new FriendFragment();
                        break;
                }
                fragments.put(tabs[position], fragment);
                fm.beginTransaction().add(R.id.friend_content, fragment).commit();
                if (curFragment != null) {
                    // Hiding runs as a separate commit after the add, and only when a previous tab
                    // exists.
                    fm.beginTransaction().hide(curFragment).commit();
                }
                curFragment = fragment;
            }
        }
    }

    public void refrshtag() {
        UserModel.getNotReadMsg(myData);
        // The message tab is refreshed only if it has already been created, so before its first
        // display only the UserModel call runs.
        final RecordFragment fragment = (RecordFragment)fragments.get(tabs[0]);
        if (fragment != null) {
            fragment.getData();
        }
    }

    @OnClick(R.id.ll_message)
    public void rightBtClick() {
        // The selected tab gets blue text and a visible underline, while the other gets grey text
        // and no underline.
        tvMessage.setTextColor(Color.parseColor("#1595eb"));
        vMessage.setVisibility(View.VISIBLE);
        tvFriend.setTextColor(Color.parseColor("#8e9091"));
        vFriend.setVisibility(View.GONE);
        setCurPage(0);
    }

    @OnClick(R.id.ll_friend)
    public void leftBtClick() {
        tvMessage.setTextColor(Color.parseColor("#8e9091"));
        vMessage.setVisibility(View.GONE);
        tvFriend.setTextColor(Color.parseColor("#1595eb"));
        vFriend.setVisibility(View.VISIBLE);
        setCurPage(1);
    }

    @OnClick(R.id.black_name_list_btn)
    public void blackClick() {
        Intent intent = new Intent(activity, BlackNameActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible child gets the result, so a hidden tab never sees it.
        if (curFragment != null) {
            curFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
