/*
 * Binds user records to a single grid cell layout that shows an avatar, display name, signature, a
 * verification badge with call rate, and up to three colored labels. getView fills each cell from
 * the current list and hides parts whose data is missing. A tap on the cell root opens
 * YudaoDetailsActivity with that user. setList swaps the backing list and redraws, and the holder
 * pattern caches each cell's child views in the view tag.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Lablebean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

import java.io.Serializable;
import java.util.List;

/**
 * 用户列表的界面
 */
public class UserAdapter extends BaseAdapter {
    public static final int TYPE_LIST = 0;
    public static final int TYPE_GRID = 1;
    private Context context;
    private List<UserData> list;

    private LayoutInflater inflater;

    public UserAdapter(List<UserData> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public UserData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.e("getView", "position: " + position + " type: " + getItemViewType(position));

        ViewHolder holder;
        // A view without a tag is inflated fresh as well, so a convertView not created here is
        // never cast to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_find_grid, null);

            holder.ivAvater = (ImageView) convertView.findViewById(R.id.find_fragment_imgview);
            holder.rlRoot = (LinearLayout) convertView.findViewById(R.id.item_root);
            holder.tvNick = (TextView) convertView.findViewById(R.id.item_name);
            holder.tvSign = (TextView) convertView.findViewById(R.id.item_sign);
            holder.tvLabel = (TextView) convertView.findViewById(R.id.item_label);
            holder.tvLabel2 = (TextView) convertView.findViewById(R.id.item_label2);
            holder.tvLabel3 = (TextView) convertView.findViewById(R.id.item_label3);
            holder.flLabel = (FrameLayout) convertView.findViewById(R.id.item_label_bg);
            holder.flLabel2 = (FrameLayout) convertView.findViewById(R.id.item_label_bg2);
            holder.flLabel3 = (FrameLayout) convertView.findViewById(R.id.item_label_bg3);
            holder.ivRenzheng = (ImageView) convertView.findViewById(R.id.item_renzheng);
            holder.tvCallRat = (TextView) convertView.findViewById(R.id.item_callrate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserData item = getItem(position);
        // The avatar URL is the head path with the IMAGE_PIC_N suffix appended.
        ImageCacheManager.displayImage(item.getHead() + Constants.IMAGE_PIC_N, holder.ivAvater);
        // A non-empty remark takes precedence over the nick; an empty or null remark falls back to
        // the nick.
        if (TextUtils.isEmpty(item.getUremark())) {
            holder.tvNick.setText(item.getNick());
        } else {
            holder.tvNick.setText(item.getUremark());
        }
        holder.tvSign.setText(item.getSign());

        // Only isidentification 2 shows the badge and call rate, and any other value sets both
        // INVISIBLE, which keeps their space so cells stay aligned. Example: a callrate of 85
        // shows "85%接通率".
        if (item.getIsidentification() == 2) {
            holder.ivRenzheng.setVisibility(View.VISIBLE);
            holder.tvCallRat.setVisibility(View.VISIBLE);

            // Badge choice: sex "f" uses b_logo and any other value uses g_logo; getSex must not
            // return null here, or equals throws.
            if (item.getSex().equals("f")) {
                holder.ivRenzheng.setImageResource(R.mipmap.b_logo);
            } else {
                holder.ivRenzheng.setImageResource(R.mipmap.g_logo);
            }

            holder.tvCallRat.setText(item.getCallrate() + "%接通率");
        } else {
            holder.ivRenzheng.setVisibility(View.INVISIBLE);
            holder.tvCallRat.setVisibility(View.INVISIBLE);
        }

        // At most three labels are shown, each with its frame background and its text in the same
        // parsed color, so a user with five labels shows only the first three. Frames beyond the
        // label count are set INVISIBLE, so recycled cells drop old labels.
        if (item.getLabels() != null && item.getLabels().size() != 0) {
            if (item.getLabels().size() == 1) {
                holder.flLabel.setVisibility(View.VISIBLE);
                holder.flLabel2.setVisibility(View.INVISIBLE);
                holder.flLabel3.setVisibility(View.INVISIBLE);

                Lablebean lablebean = item.getLabels().get(0);
                holder.tvLabel.setText(lablebean.getName());
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // each label color must be in a form such as #RRGGBB.
                holder.flLabel.setBackgroundColor(Color.parseColor(lablebean.getColor()));
                holder.tvLabel.setTextColor(Color.parseColor(lablebean.getColor()));
            } else if (item.getLabels().size() == 2) {
                holder.flLabel.setVisibility(View.VISIBLE);
                holder.flLabel2.setVisibility(View.VISIBLE);
                holder.flLabel3.setVisibility(View.INVISIBLE);

                Lablebean lablebean = item.getLabels().get(0);
                holder.tvLabel.setText(lablebean.getName());
                holder.flLabel.setBackgroundColor(Color.parseColor(lablebean.getColor()));
                holder.tvLabel.setTextColor(Color.parseColor(lablebean.getColor()));

                lablebean = item.getLabels().get(1);
                holder.tvLabel2.setText(lablebean.getName());
                holder.flLabel2.setBackgroundColor(Color.parseColor(lablebean.getColor()));
                holder.tvLabel2.setTextColor(Color.parseColor(lablebean.getColor()));
            } else if (item.getLabels().size() >= 3) {
                holder.flLabel.setVisibility(View.VISIBLE);
                holder.flLabel2.setVisibility(View.VISIBLE);
                holder.flLabel3.setVisibility(View.VISIBLE);

                Lablebean lablebean = item.getLabels().get(0);
                holder.tvLabel.setText(lablebean.getName());
                holder.flLabel.setBackgroundColor(Color.parseColor(lablebean.getColor()));
                holder.tvLabel.setTextColor(Color.parseColor(lablebean.getColor()));

                lablebean = item.getLabels().get(1);
                holder.tvLabel2.setText(lablebean.getName());
                holder.flLabel2.setBackgroundColor(Color.parseColor(lablebean.getColor()));
                holder.tvLabel2.setTextColor(Color.parseColor(lablebean.getColor()));

                lablebean = item.getLabels().get(2);
                holder.tvLabel3.setText(lablebean.getName());
                holder.flLabel3.setBackgroundColor(Color.parseColor(lablebean.getColor()));
                holder.tvLabel3.setTextColor(Color.parseColor(lablebean.getColor()));
            }
        } else {
            holder.flLabel.setVisibility(View.INVISIBLE);
            holder.flLabel2.setVisibility(View.INVISIBLE);
            holder.flLabel3.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind. It reads list.get(position) when clicked, so it
        // uses whatever list the adapter holds at that moment.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YudaoDetailsActivity.class);
                intent.putExtra("user", (Serializable) list.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Returns the live list, not a copy; changes made through it show after notifyDataSetChanged.
     */
    public List<UserData> getList() {
        return list;
    }

    /**
     * Replaces the backing list by reference and redraws all cells.
     */
    public void setList(List<UserData> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void setList(List<UserData> list, int type) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void setType(int type) {
    }

    private class ViewHolder {
        private ImageView ivAvater;
        private ImageView ivRenzheng;
        private TextView tvCallRat;
        private TextView tvNick;
        private TextView tvSign;
        private TextView tvLabel;
        private TextView tvLabel2;
        private TextView tvLabel3;
        private FrameLayout flLabel;
        private FrameLayout flLabel2;
        private FrameLayout flLabel3;
        private LinearLayout rlRoot;
    }
}
