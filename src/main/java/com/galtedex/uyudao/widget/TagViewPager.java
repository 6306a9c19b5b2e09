package com.galtedex.uyudao.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A pager with a row of tags at the bottom, one per page, the current page's tag drawn with the
 * focus image. Pages come from the OnGetView callback, which builds (or reuses) a page and adds it
 * to the container it is given.
 */
public class TagViewPager extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout tags;
    private int focusRes;
    private int normalRes;
    private int tagWidth;
    private int tagHeight;
    private int tagSpacing;
    private OnGetView onGetView;

    public TagViewPager(Context context) {
        this(context, null);
    }

    public TagViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tags = new LinearLayout(context);
        tags.setOrientation(LinearLayout.HORIZONTAL);
        addView(tags, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTag(position);
            }
        });
    }

    /**
     * Sets the tag images for the current and the other pages, each tag's width and height, the
     * gap between tags and the gap below them; sizes in dp.
     */
    public void init(int focusRes, int normalRes, int tagWidthDp, int tagHeightDp, int tagSpacingDp, int bottomMarginDp) {
        this.focusRes = focusRes;
        this.normalRes = normalRes;
        this.tagWidth = Utils.dp2px(getContext(), tagWidthDp);
        this.tagHeight = Utils.dp2px(getContext(), tagHeightDp);
        this.tagSpacing = Utils.dp2px(getContext(), tagSpacingDp);
        LayoutParams lp = (LayoutParams) tags.getLayoutParams();
        lp.bottomMargin = Utils.dp2px(getContext(), bottomMarginDp);
        tags.setLayoutParams(lp);
    }

    public void setOnGetView(OnGetView onGetView) {
        this.onGetView = onGetView;
    }

    /** Shows count pages, starting at the first. */
    public void setAdapter(final int count) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return onGetView.getView(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        tags.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView tag = new ImageView(getContext());
            tag.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tagWidth, tagHeight);
            lp.leftMargin = tagSpacing / 2;
            lp.rightMargin = tagSpacing / 2;
            tags.addView(tag, lp);
        }
        showTag(0);
    }

    private void showTag(int position) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            ((ImageView) tags.getChildAt(i)).setImageResource(i == position ? focusRes : normalRes);
        }
    }

    public interface OnGetView {
        View getView(ViewGroup container, int position);
    }
}
