/*
 * Swiping can be switched off at run time through one flag that both touch hooks check.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the home screen. With setNoScroll(true) it ignores swipes, so pages change only
 * through setCurrentItem.
 */
public class HomeViewPager extends ViewPager {

    private boolean noScroll = false;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While noScroll is set, the pager never intercepts, so touches reach the page's children,
        // and it never consumes touches itself; otherwise ViewPager decides as usual.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
