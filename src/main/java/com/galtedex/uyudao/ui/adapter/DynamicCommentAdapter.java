/*
 * Binds the comments on one dynamic post to ListView rows, reusing each inflated row through a
 * ViewHolder stored in the view's tag. For each row it decodes the Base64 comment text and adds a
 * reply prefix when needed. It also loads the avatar, formats the time and wires up clicks. The
 * avatar opens the commenter's detail screen, while the row or the text opens CommentActivity with
 * both the post and the clicked comment. The list given to the constructor is read live, and
 * refresh replaces its contents in place before redrawing.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.CommentBean;
import com.galtedex.uyudao.entity.DynamicBean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.ui.activity.CommentActivity;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.StringUtills;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.widget.emotion.EmoticonsTextView;

import java.io.Serializable;
import java.util.List;

public class DynamicCommentAdapter extends BaseAdapter {

    /**
     * The getCount, getItem, getView and refresh methods all work on this same list object.
     */
    private List<CommentBean> beans;
    private Activity activity;
    /**
     * The post the comments belong to; it is passed unchanged to CommentActivity on a row or text
     * click.
     */
    private DynamicBean bean;


    public DynamicCommentAdapter(Activity activity, DynamicBean bean, List<CommentBean> beans) {
        this.activity = activity;
        this.bean = bean;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_dymanic_comment, null);
            holder = new ViewHolder();
            holder.nickname = (TextView) convertView.findViewById(R.id.dynamic_comment_item_nickname);
            holder.content = (EmoticonsTextView) convertView.findViewById(R.id.dynamic_comment_item_content);
            holder.time = (TextView) convertView.findViewById(R.id.dynamic_item_time);
            holder.head = (ImageView) convertView.findViewById(R.id.dynamic_item_head);
            holder.llRoot= (LinearLayout) convertView.findViewById(R.id.item_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This local shadows the field holding the post, which is why the click listeners below
        // reach the post through DynamicCommentAdapter.this.bean.
        CommentBean bean = beans.get(position);

        holder.content.setAutoLinkMask(Linkify.ALL);
        // Only the decoded text is shown when parent_id is 0 or oid equals uid. Otherwise the text
        // is preceded by "回复: ", onick and a line break. For example, parent_id 5, oid 7 and uid 9
        // gives the prefixed form, while parent_id 5 with oid and uid both 7 does not.
        if (beans.get(position).getParent_id() == 0 || beans.get(position).getOid() == beans.get(position).getUid()) {
            holder.content.setText(StringUtills.getFromBase64_2(beans.get(position).getReplay_content()));
        } else {
            holder.content.setText("回复: " + beans.get(position).getOnick() + "\n" + StringUtills.getFromBase64_2(beans.get(position).getReplay_content()));//有回复 添加回复字段
        }
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the text as displayed, so any reply prefix is copied too. Returning true
                // consumes the long press so no click follows it.
                Tools.copyText(activity, ((EmoticonsTextView) v).getText().toString());
                return true;
            }
        });
        LogUtil.i("ttt", bean.getHead());
        LogUtil.i("ttt", bean.toString());
        // The head URL is stored in the avatar's tag. A recycled row that already shows the same
        // URL skips the image request, and a missing or different tag triggers a new load.
        if (holder.head.getTag() == null || !holder.head.getTag().equals(bean.getHead())) {
            ImageCacheManager.displayImageAvater(bean.getHead(), holder.head);
            holder.head.setTag(bean.getHead());
        }
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserData data = new UserData();
                data.setNick(beans.get(position).getUnick());
                data.setUid(beans.get(position).getUid());
                data.setHead(beans.get(position).getHead());
                Intent intent = new Intent(activity, YudaoDetailsActivity.class);
                intent.putExtra("user", data);
                activity.startActivity(intent);
            }
        });
        holder.nickname.setText(beans.get(position).getUnick() + ":");
        // Replacing T with a space turns a date-T-time value into the space-separated form that
        // the yyyy-MM-dd HH:mm:ss pattern describes.
        String timeStr1 = Tools.dataStrToOtherFormat("yyyy-MM-dd HH:mm:ss", beans.get(position).getCdt().replace("T", " "));
        holder.time.setText(timeStr1);
        LogUtil.i("conten", beans.get(position).getReplay_content());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("activity", 2);
                intent.putExtra("dynamic", DynamicCommentAdapter.this.bean);
                intent.putExtra("comment", (Serializable) beans.get(position));
                activity.startActivityForResult(intent, 0);
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the row click because the text view has its own long-click listener and
                // so consumes touches itself. Without this, tapping the text would not open the
                // reply screen.
                Intent intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("activity", 2);
                intent.putExtra("dynamic", DynamicCommentAdapter.this.bean);
                intent.putExtra("comment", (Serializable) beans.get(position));
                activity.startActivityForResult(intent, 0);
            }
        });
        // The last row gets the bg_dynamicfoot drawable and every other row plain white. The else
        // branch is needed because a recycled former last row would otherwise keep the footer
        // background.
        if (position==getCount()-1){
           holder.llRoot.setBackgroundResource(R.drawable.bg_dynamicfoot);
        }else {
            holder.llRoot.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nickname, time;
        EmoticonsTextView content;
        ImageView head;
        LinearLayout llRoot;
    }

    public void refresh(List<CommentBean> given) {
        // Clears and refills the adapter's existing list rather than swapping references, so the
        // list object the caller passed in is what changes.
        beans.clear();
        beans.addAll(given);
        notifyDataSetChanged();
    }
}
