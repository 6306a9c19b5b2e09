/*
 * Shows a swipeable row of images, one per URL, with a strip of dots over the bottom edge that
 * marks the current page. setImagesUrl copies the URLs into the banner's own list, refreshes the
 * pager and rebuilds the dots. The adapter reads that same list to make an ImageView for each page
 * on demand and loads its image through ImageCacheManager. Page changes recolor the dots, and a
 * tap on a page passes its index to the listener, if one is set.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedex.uyudao.util.imageCach.cach.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a pager of images loaded from URLs, with a dot per page at the bottom. A tap on an
 * image reports its position to the OnItemClickListener.
 */
public class YDBanner extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<String> urls = new ArrayList<String>();
    private OnItemClickListener onItemClickListener;

    public YDBanner(Context context) {
        this(context, null);
    }

    public YDBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The pager is added before the dots, so the frame draws the dots over the images.
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = Utils.dp2px(context, 8);
        addView(dots, lp);
        pager.setAdapter(new BannerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /** Shows these images, starting at the first. */
    public void setImagesUrl(List<String> imagesUrl) {
        // The list is copied, so later changes to the caller's list do not reach the pager; null
        // leaves it empty.
        urls.clear();
        if (imagesUrl != null) {
            urls.addAll(imagesUrl);
        }
        // The refresh comes first, so the pager knows the new count before it moves to page 0.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        dots.removeAllViews();
        // Each dot is 6dp with 3dp on each side, so it takes 12dp of the strip; three dots need
        // 36dp.
        int size = Utils.dp2px(getContext(), 6);
        int margin = Utils.dp2px(getContext(), 3);
        // Dots are made only for two or more images; with one or none the strip stays empty and
        // showDot finds no dots to color.
        if (urls.size() > 1) {
            for (int i = 0; i < urls.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                dots.addView(dot, lp);
            }
        }
        // The first dot is lit here directly rather than through the page listener.
        showDot(0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white and the others are white at half alpha; a new oval
            // is made for each dot on each call.
            d.setColor(i == position ? Color.WHITE : 0x80ffffff);
            dots.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that no page keeps its place, so after a data change every page is
            // destroyed and made again from the new list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#dddddd"));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The index was captured when the page was made; since pages are rebuilt
                        // on every list change, it still matches the list.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            ImageCacheManager.displayImage(urls.get(position), image);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
