/*
 * Shows a grid of presents, each cell with an icon chosen by gid, a name and a count. getView
 * binds one PresentInfo per cell using the holder pattern, picks the drawable through a switch on
 * gid, and formats the count with getNumText. refresh swaps in a new list and redraws.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.PresentInfo;

import java.util.List;

public class YudaoGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<PresentInfo> list;

    public YudaoGridViewAdapter(List<PresentInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder;
        // The first inflation caches the icon, count and name views in the tag, and recycled cells
        // reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.present_gridview_item, null);
            holder.kind = (ImageView) convertView.findViewById(R.id.present_item_kind);
            holder.num = (TextView) convertView.findViewById(R.id.present_item_num);
            holder.name = (TextView) convertView.findViewById(R.id.present_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //礼物图标一共有18种
        switch (list.get(position).getGid()) {
            case 1:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_1));
                break;
            case 2:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_2));
                break;
            case 3:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_3));
                break;
            case 4:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_4));
                break;
            case 5:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_5));
                break;
            case 6:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_6));
                break;
            case 7:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_7));
                break;
            case 8:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_8));
                break;
            case 9:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_9));
                break;
            case 10:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_10));
                break;
            case 11:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_11));
                break;
            case 12:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_12));
                break;
            case 13:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_13));
                break;
            case 14:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_14));
                break;
            case 15:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_15));
                break;
            case 16:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_16));
                break;
            case 17:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_17));
                break;
            case 18:
                holder.kind.setImageDrawable(context.getResources().getDrawable(R.drawable.present_18));
                break;
        }
        // Name and count are set on every bind, so recycled cells always show this present's
        // values.
        holder.name.setText(list.get(position).getName());
        // The count goes through getNumText so that large totals fit the cell.
        holder.num.setText(getNumText(list.get(position).getNum()));
        return convertView;
    }

    /**
     * Replaces the list by reference and redraws; the caller's later edits to that list show on
     * the next notifyDataSetChanged.
     */
    public void refresh(List<PresentInfo> given) {
        this.list = given;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView kind;
        TextView num;
        TextView name;
    }

    /**
     * Counts above 9999 are shown in units of ten thousand with the 万 suffix. Integer division
     * drops the remainder, so 10000 gives "1万", 19999 gives "1万", 25000 gives "2万", and 9999 stays
     * "9999". Zero and negative values print as they are.
     */
    public String getNumText(int num) {
        String numtext;
        if (num > 9999) {
            numtext = (num / 10000) + "万";
        } else {
            numtext = "" + num;
        }
        return numtext;
    }
}
