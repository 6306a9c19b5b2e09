/*
 * Fills user-search rows from a list of UserData held by reference; setList replaces the list and
 * redraws. Each row's views are found once and kept in a ViewHolder on the view's tag. getView
 * then sets the avatar through ImageCacheManager, the nickname and signature, and the age text
 * with a sex icon that PictureUtil places left of it.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

import java.util.List;

/**
 * Rows of the user search: avatar, nickname, age with the sex icon, and signature. Taps are
 * handled by the list's item click listener.
 */
public class SearchAdapter extends BaseAdapter {

    private List<UserData> list;
    private Activity context;

    public SearchAdapter(List<UserData> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Keeps the given list itself and redraws.
     */
    public void setList(List<UserData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list stops the list from calling getItem or getView, which index
        // the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public UserData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the XML layout params of the row root are dropped and the list's
            // defaults apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.focus_layout_item, null);
            holder = new ViewHolder();
            holder.headimg = (ImageView) convertView.findViewById(R.id.head_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.user_nick_name);
            holder.tvSign = (TextView) convertView.findViewById(R.id.user_sign_name);
            holder.tvAge = (TextView) convertView.findViewById(R.id.user_age);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserData user = list.get(position);
        ImageCacheManager.displayAvater(user.getHead(), holder.headimg);
        holder.tvName.setText(user.getNick());
        // Adding "" hands setText a String, e.g. 23 becomes "23", and not a number it could take
        // as a string resource id.
        holder.tvAge.setText(user.getAge() + "");
        holder.tvSign.setText(user.getSign());
        // "f" shows the female icon, anything else the male one.
        PictureUtil.setDrawableLeft(holder.tvAge, "f".equals(user.getSex()) ? R.mipmap.female : R.mipmap.male);
        return convertView;
    }

    class ViewHolder {
        ImageView headimg;
        TextView tvName, tvSign, tvAge;
    }
}
