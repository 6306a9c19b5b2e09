package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.galtedex.uyudao.entity.Basebean;
import com.galtedex.uyudao.entity.MyMessagebean;

import java.util.List;

/**
 * List adapter over a list of beans. Subclasses write getView; rows are inflated with mInflater.
 * The list is held by reference, not copied.
 */
public abstract class BaseObjectListAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<? extends Basebean> mDatas;

    public BaseObjectListAdapter(Context context, List<? extends Basebean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<? extends Basebean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The shown list itself (the chat messages), so removing from it removes the row on the next
     * notifyDataSetChanged.
     */
    @SuppressWarnings("unchecked")
    public List<MyMessagebean> getDatas() {
        return (List<MyMessagebean>) mDatas;
    }
}
