/*
 * Fills friend-list rows from a list of Friendbean. getView turns each bean into a UserData with
 * toUser, loads the avatar through ImageCacheManager, and sets the name and signature. Row views
 * are reused through a ViewHolder kept in each view's tag. The list is held by reference and
 * swapped by setDatas, which triggers a redraw.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Friendbean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

import java.util.List;

/**
 * Friend list rows: avatar, the remark name if one is set (else the nickname) and the signature.
 */
public class FriendsAdapter extends BaseAdapter {

    private Context context;
    private List<Friendbean> mDatas;
    private boolean isSelect;

    public FriendsAdapter(Context context, List<Friendbean> datas, boolean isSelect) {
        this.context = context;
        this.mDatas = datas;
        this.isSelect = isSelect;
    }

    public List<Friendbean> getmDatas() {
        return mDatas;
    }

    /**
     * Keeps the given list itself and redraws.
     */
    public void setDatas(List<Friendbean> datas, boolean isSelect) {
        this.mDatas = datas;
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the list never calls getItem or getView, which both
        // index the list without a check.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with no parent drops the layout params of the row root from the XML, so
            // the list applies its default sizes instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blackname, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.black_headimg);
            holder.nickTv = (TextView) convertView.findViewById(R.id.black_nick_tv);
            holder.signTv = (TextView) convertView.findViewById(R.id.black_sign_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserData user = mDatas.get(position).toUser();
        ImageCacheManager.displayAvater(user.getHead(), holder.headImg);
        // A null or empty remark falls back to the nickname: remark "" with nick "abc" shows
        // "abc", while remark "x" shows "x".
        holder.nickTv.setText(TextUtils.isEmpty(user.getUremark()) ? user.getNick() : user.getUremark());
        holder.signTv.setText(user.getSign());
        return convertView;
    }

    class ViewHolder {
        ImageView headImg;
        TextView nickTv;
        TextView signTv;
    }
}
