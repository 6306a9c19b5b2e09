/*
 * Lists withdrawal payment accounts below one fixed header row, choosing among three layouts per
 * row. Position 0 is the header (view type 0), and position n shows datas element n-1, using the
 * picture layout when its paytype is 3 and the text layout otherwise. getView builds or reuses a
 * BaseViewHolder per view type; picture rows open PictureViewActivity through
 * startActivityForResult on the owning Activity.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.TixianBean;
import com.galtedex.uyudao.ui.activity.PictureViewActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.StringUtills;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TixianAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    ArrayList<TixianBean> datas;
    Activity context;
    int uid;

    /**
     * datas is cast to ArrayList, so the caller must pass an ArrayList or construction throws
     * ClassCastException; setDatas has the same requirement.
     */
    public TixianAdapter(Activity context, List<TixianBean> datas, int uid) {
        this.context = context;
        this.datas = (ArrayList<TixianBean>) datas;
        this.uid = uid;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One more than the data size to make room for the header. For example, two accounts give
        // a count of 3, with positions 1 and 2 mapping to indexes 0 and 1.
        return datas.size() + 1;
    }

    @Override
    public TixianBean getItem(int position) {
        return position == 0 ? null : datas.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay at 3 to cover the view types 0, 1 and 2 returned below, so the list hands back
        // only a recycled view of the same layout.
        return 3;// 返回多少种Item类型数量
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        TixianBean bean = datas.get(position - 1);
        int type = bean.getPaytype();
        // Example: paytype 3 gives type 2 (picture layout); paytype 1 or any other value gives
        // type 1 (masked name and account).
        return type == 3 ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        BaseViewHolder holder = null;
        if (convertView == null) {
            if (type == 1) {
                convertView = inflater.inflate(R.layout.item_tixian, null);
                holder = new BaseViewHolder(convertView);
            } else if (getItemViewType(position) == 2) {
                convertView = inflater.inflate(R.layout.item_tixian_weixin, null);
                holder = new BaseViewHolder(convertView);
            } else {
                convertView = inflater.inflate(R.layout.item_tixian_add, null);
                holder = new BaseViewHolder(convertView);
            }
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // The header row, type 0, is bound to nothing, and only account rows are filled. Name and
        // account number pass through getXinghao before display.
        if (type == 1) {
            TixianBean item = datas.get(position - 1);
            // 设置姓名,支付宝账号
            holder.setText(R.id.item_username, StringUtills.getXinghao(item.getRealname()));
            holder.setText(R.id.item_usercard, StringUtills.getXinghao(item.getAlipayno()));
        } else if (type == 2) {
            final TixianBean item = datas.get(position - 1);
            holder.setImage(R.id.item_pic, item.getPaypicture());
            // The click wraps the single picture URL in a one-element array, sends it with the
            // big-image size, and uses request code 10 so the Activity can tell this result apart.
            holder.setOnClickListener(R.id.item_pic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] str = new String[]{item.getPaypicture()};
                    Intent intent = new Intent(context, PictureViewActivity.class);
                    intent.putExtra("imgUrlListb", (Serializable) str);
                    intent.putExtra("picsize", (Serializable) Constants.IMAGE_PIC_BIG);
                    intent.putExtra("position", 1);
                    intent.putExtra("isDelete", false);
                    context.startActivityForResult(intent, 10);
                }
            });
        }
        return convertView;
    }

    /**
     * Replaces the backing list and redraws; the header row stays at position 0.
     */
    public void setDatas(List<TixianBean> datas) {
        this.datas = (ArrayList<TixianBean>) datas;
        notifyDataSetChanged();
    }
}
