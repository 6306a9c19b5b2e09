// Stand-in for FixedIndicatorView of the ViewPagerIndicator library (com.shizhefei, not served
// by Maven Central): a row of equal-width tabs with a bar under the selected one; it follows the
// ViewPager that IndicatorViewPager ties it to.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

public class FixedIndicatorView extends LinearLayout {
    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private int position;
    private float positionOffset;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        applyTransition();
    }

    void setTabs(List<View> tabs, final OnTabClickListener listener) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTabClick(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        applyTransition();
    }

    /** position is the page on the left while scrolling, offset the fraction towards the next. */
    void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        applyTransition();
        invalidate();
    }

    private int getCurrentItem() {
        return positionOffset < 0.5f ? position : position + 1;
    }

    private void applyTransition() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            float percent = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            transitionListener.onTransition(getChildAt(i), i, percent);
            getChildAt(i).setSelected(i == getCurrentItem());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(position);
        if (scrollBar == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(position + 1);
        if (next != null) {
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        scrollBar.draw(canvas, left, right, getHeight());
    }
}
