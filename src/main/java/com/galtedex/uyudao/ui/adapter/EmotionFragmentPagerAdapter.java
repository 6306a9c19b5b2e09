/*
 * Supplies the emoticon panel's pages from a fragment list that the caller owns. The list is held
 * by reference, so its size is the page count and its order gives the page positions. Editing the
 * list needs notifyDataSetChanged before the pager sees the change.
 */
package com.galtedex.uyudao.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the emoticon panel, one fragment per emoticon set.
 */
public class EmotionFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public EmotionFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
