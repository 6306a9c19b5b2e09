/*
 * Fills one page of an emoticon grid, giving each cell a 32 dp square ImageView. The image is
 * found by looking up a name in one of two application-wide emoticon lists, then its resource id
 * in the matching map. The type given at construction decides which pair is used.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.Emotionbean;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.util.DensityUtil;

import java.util.List;

/**
 * 表情图标的View
 *
 */
public class EmoteAdapter extends BaseArrayListAdapter {
    private int baseSize ;
    private Emotionbean bean;
    private int type;
    public EmoteAdapter(Context ctx, List<String> datas, int type) {
        super(ctx, type, datas);
        // Converts 32 dp to pixels for the current screen density; the result is applied to every
        // cell's width and height.
        baseSize=DensityUtil.dip2px(ctx, 32);
        this.type=type;
    }

    public EmoteAdapter(Context ctx, Emotionbean bean, int type){
        super(ctx,type,bean);
        this.bean=bean;
        baseSize=DensityUtil.dip2px(ctx, 32);
        this.type=type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_emote, null);
            holder=new ViewHolder();
            holder.mIvImage= (ImageView) convertView
                    .findViewById(R.id.emote_item_iv_image);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams lp = holder.mIvImage.getLayoutParams();
        lp.width = baseSize;
        lp.height = baseSize;
        String name ;
            // 每页32个表情
            if (type== 1001){
                // The tag is a 1-based page number, so tag 2 at position 5 reads index (2-1)*32+5
                // = 37. Type 1002 reads the _d list and map instead, and any other type leaves the
                // cell's image unchanged.
                name= (String) BaseApplicasion.mEmoticons_Zem.get((bean.getTag()-1)*32+position);
                Integer id=BaseApplicasion.mEmoticonsId.get(name);
                holder.mIvImage.setImageResource(id);
            }else if (type==1002){
                name= (String) BaseApplicasion.mEmoticons_Zem_d.get((bean.getTag()-1)*32+position);
                Integer id=BaseApplicasion.mEmoticonsId_d.get(name);
                holder.mIvImage.setImageResource(id);
            }


        return convertView;
    }

    class ViewHolder {
        ImageView mIvImage;
    }

}
