/*
 * Supplies the rows for one wheel of the city picker. setList swaps in a new list of Citybean and
 * redraws the wheel. getView shows each bean's name in a recycled text row whose height is fixed
 * when the adapter is built.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Citybean;
import com.galtedex.uyudao.widget.TosGallery;
import com.galtedex.uyudao.widget.Utils;

import java.util.List;

/**
 * Rows of one wheel of the city picker (provinces, cities or districts): each row shows the
 * place's name and is 50dp high.
 */
public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<Citybean> list;
    /**
     * Computed once by Utils.pixelToDp from 50 and used as every row's height.
     */
    private int mHeight;

    public CityAdapter(Context context, List<Citybean> list) {
        this.context = context;
        this.list = list;
        mHeight = (int) Utils.pixelToDp(context, 50);
    }

    /**
     * Keeps the given list itself and redraws the wheel.
     */
    public void setList(List<Citybean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty wheel.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.text_layout, null);
            tv = (TextView) convertView.findViewById(R.id.spacal_text);
            // New rows get TosGallery layout params with mHeight, so every row has the same
            // height; recycled rows keep the params they already have.
            convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
            // The TextView is kept as the tag, so recycled rows skip findViewById.
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(list.get(position).getName());
        return convertView;
    }
}
