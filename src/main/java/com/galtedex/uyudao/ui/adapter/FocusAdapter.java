/*
 * Shows users as rows with avatar, nickname, signature, age with a sex icon and a line of label
 * names, reusing inflated rows through a ViewHolder. Tapping a row opens YudaoDetailsActivity with
 * that user, expecting a result under request code 3. A null list counts as empty, and setList
 * swaps in a new list and redraws.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Lablebean;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.ui.activity.YudaoDetailsActivity;
import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.PictureUtil;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

import java.util.List;

public class FocusAdapter extends BaseAdapter {

    public FocusAdapter(List<UserData> list, Activity context) {
        this.list=list;
        this.context = context;
    }

    private Activity context;
    private  List<UserData> list;

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called until setList supplies data.
        return list==null?0:list.size();
    }

    @Override
    public UserData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LogUtil.i("user!!!!",list.get(i).getIsidentity());
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.focus_layout_item,null);
            holder.headimg= (ImageView) view.findViewById(R.id.head_img);
            holder.tvName= (TextView) view.findViewById(R.id.user_nick_name);
            holder.tvSign= (TextView) view.findViewById(R.id.user_sign_name);
            holder.tvAge= (TextView) view.findViewById(R.id.user_age);
            holder.tvLabel= (TextView) view.findViewById(R.id.user_label);
            holder.tvRoot= (RelativeLayout) view.findViewById(R.id.item_root);
            view.setTag(holder);
        }else {
           holder= (ViewHolder) view.getTag();
        }
        final UserData userData=list.get(i);
        ImageCacheManager.displayAvater(userData.getHead(),holder.headimg);
        holder.tvName.setText(userData.getNick());
        holder.tvAge.setText(userData.getAge()+"");
        holder.tvSign.setText(userData.getSign());
        if (userData.getLabels() == null || userData.getLabels().size() == 0) {
            // Both branches clear the text first, because a recycled row still holds the previous
            // user's labels and append would add to them.
            holder.tvLabel.setText("");
        } else {
            holder.tvLabel.setText("");
            for (int index = 0; index < userData.getLabels().size(); index++) {
                // Each label name is followed by four spaces, the last one included, so all names
                // sit on one spaced line.
                holder.tvLabel.append(((Lablebean) userData.getLabels().get(index)).getName() + "    ");
            }
        }
        // Only the exact value "f" selects the female icon; any other value, null included, shows
        // the male icon.
        if ("f".equals(userData.getSex())){
            PictureUtil.setDrawableLeft(holder.tvAge,R.mipmap.female);
        }else PictureUtil.setDrawableLeft(holder.tvAge,R.mipmap.male);
        // The listener captures the final userData, so it opens the user bound at this moment.
        // Because it is replaced on every bind, a recycled row never opens its old user.
        holder.tvRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, YudaoDetailsActivity.class);
                intent.putExtra("user",userData);
                intent.putExtra("come",3);
                context.startActivityForResult(intent,3);
            }
        });
        return view;
    }

    public List<UserData> getList() {
        return list;
    }

    /**
     * Replaces the list reference rather than its contents, so later changes to the old list no
     * longer reach the adapter.
     */
    public void setList(List<UserData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class  ViewHolder{
        ImageView headimg;
        TextView tvName,tvSign,tvAge,tvLabel;
        RelativeLayout tvRoot;
    }

}
