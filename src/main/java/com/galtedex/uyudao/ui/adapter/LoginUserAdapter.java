/*
 * Feeds a FancyCoverFlow one 100 by 100 dp avatar image per user. On every bind it loads the head
 * image with IMAGE_PIC_N appended to its URL. When the user has a sign voice, it also starts a
 * VoiceLoader download whose success callback does nothing, so only the download itself has an
 * effect.
 */
package com.galtedex.uyudao.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.entity.UserData;
import com.galtedex.uyudao.util.Constants;
import com.galtedex.uyudao.util.DeviceUtils;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;
import com.galtedex.uyudao.util.videoCach.VoiceCalback;
import com.galtedex.uyudao.util.videoCach.VoiceLoader;

import java.util.List;

public class LoginUserAdapter extends FancyCoverFlowAdapter {

    private List<UserData> datas;
    private Activity context;

    public LoginUserAdapter(Activity context,List<UserData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getCoverFlowItem(final int i, View reuseableView, ViewGroup viewGroup) {
        ImageView imageView=null;
        if(reuseableView!=null){
            // A reused view was already sized when it was first created, so only new views get
            // layout params. The layout's root must be an ImageView for these casts to work.
            imageView= (ImageView) reuseableView;
        }else {
            imageView= (ImageView) View.inflate(context, R.layout.layout_head,null);
            int w= DeviceUtils.dipToPX(context,100);
            int h= DeviceUtils.dipToPX(context,100);
            imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(w, h));
        }
            // Each bind resets the background and reloads the image, since a reused view still
            // shows the previous user.
            imageView.setBackgroundColor(Color.TRANSPARENT);
            ImageCacheManager.displayImage(datas.get(i).getHead()+ Constants.IMAGE_PIC_N,imageView);
            // 预先下载签名语音
            if (!TextUtils.isEmpty(datas.get(i).getSign_voice())) {
                // A new loader is created on every bind, so scrolling back to the same user starts
                // the request again.
                VoiceLoader loader=new VoiceLoader(context);
                loader.getVideo(new VoiceCalback() {
                    @Override
                    public void onDownSuccese(String path) {

                    }
                }, datas.get(i).getSign_voice(), false);
            }
            return imageView;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
