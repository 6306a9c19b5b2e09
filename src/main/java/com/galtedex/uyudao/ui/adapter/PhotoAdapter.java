/*
 * Pages through album photos in a ViewPager, one center-cropped ImageView per position. Every page
 * it creates is kept in a position-keyed map, so paging back reuses the view instead of rebuilding
 * it.
 */
package com.galtedex.uyudao.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galtedex.uyudao.entity.PhotoAlbum;
import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAdapter extends PagerAdapter {

    Context context;
    List<PhotoAlbum> datas;
    /**
     * Pages are cached by position and never evicted, so each photo loads only once. A cached page
     * is reloaded with the new photo for its position when setDatas is called.
     */
    Map<Integer,View> viewList=new HashMap<Integer,View>();
    public PhotoAdapter(Context context,List<PhotoAlbum> albums) {
        this.context=context;
        this.datas=albums;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Because instantiateItem returns the view itself as the page key, an identity check is
        // enough here.
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager; the map keeps it for the next instantiateItem at
        // this position.
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image= (ImageView) viewList.get(position);
        if (image==null){
            image=new ImageView(container.getContext());
            image.setLayoutParams(new ViewPager.LayoutParams());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageCacheManager.displayImage(datas.get(position).getPhoto_addr(),image);
            viewList.put(position,image);
        }
        container.addView(image);
        return viewList.get(position);
    }
    /**
     * Cached pages at positions at or beyond the new size are not updated. With PagerAdapter's
     * default getItemPosition the pager keeps its current pages, so only the reloaded images
     * change.
     */
    public void setDatas(List<PhotoAlbum> datas) {
        this.datas=datas;
        for (Map.Entry<Integer,View> entry : viewList.entrySet()) {
            if (entry.getKey() < datas.size()) {
                ImageCacheManager.displayImage(datas.get(entry.getKey()).getPhoto_addr(), (ImageView) entry.getValue());
            }
        }
        notifyDataSetChanged();
    }
}
