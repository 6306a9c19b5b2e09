package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.galtedex.uyudao.entity.Emotionbean;
import com.galtedex.uyudao.helper.BaseApplicasion;

import java.util.List;

/**
 * Adapter over a list of names (emoticon names). Built from a list, it shows that list. Built from
 * an Emotionbean page, it shows that page of the emoticon table of its type (1001 the
 * BaseApplicasion.mEmoticons_Zem table, 1002 mEmoticons_Zem_d): 32 per page, pages counted from 1
 * by the bean's tag, so the last page holds what is left.
 */
public abstract class BaseArrayListAdapter extends BaseAdapter {

    private static final int PAGE_SIZE = 32;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<String> mDatas;
    private int start;
    private int count;

    public BaseArrayListAdapter(Context context, int type, List<String> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        start = 0;
        count = datas == null ? 0 : datas.size();
    }

    public BaseArrayListAdapter(Context context, int type, Emotionbean bean) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = type == 1002 ? BaseApplicasion.mEmoticons_Zem_d : BaseApplicasion.mEmoticons_Zem;
        start = (bean.getTag() - 1) * PAGE_SIZE;
        count = Math.max(0, Math.min(PAGE_SIZE, mDatas.size() - start));
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
