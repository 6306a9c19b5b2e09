/*
 * Supplies an ObservableScrollView as the inner view, or its API 9 subclass on level 9 and up, and
 * decides from the scroll offset when a pull may start. The base class's addView sends declared
 * children into this scroll view. The scroll view reports each scroll change to its listener, if
 * one is set.
 */
package com.galtedex.uyudao.widget.pulltorefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh ScrollView. Children declared inside it in a layout go into the inner scroll
 * view, which reports its scrolling to a {@link ScrollViewListener}.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Both branches return an ObservableScrollView; only the class differs.
        if (Build.VERSION.SDK_INT >= 9) {
            return new InternalScrollViewSDK9(context, attrs);
        }
        return new ObservableScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A scroll offset of 0 means the top of the content is shown.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // With no child there is nothing to scroll, so the end counts as reached.
        if (child == null) {
            return true;
        }
        // The maximum offset is the child height minus the padded viewport height. Example: a
        // child 1000 px high in a 600 px view without padding is ready once scrollY ≥ 400. A child
        // shorter than the viewport gives a negative limit, so this is always true.
        return view.getScrollY() >= child.getHeight() - (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
    }

    /** ScrollView that tells its ScrollViewListener about every scroll. */
    public static class ObservableScrollView extends ScrollView {
        /**
         * It stays null until set, and then scrolls are not reported.
         */
        private ScrollViewListener scrollViewListener;

        public ObservableScrollView(Context context) {
            super(context);
        }

        public ObservableScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setScrollViewListener(ScrollViewListener scrollViewListener) {
            this.scrollViewListener = scrollViewListener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // The super call runs first, so ScrollView's own handling precedes the notification.
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
            }
        }
    }

    /** The inner scroll view on API level 9 and later. */
    public static class InternalScrollViewSDK9 extends ObservableScrollView {

        public InternalScrollViewSDK9(Context context) {
            super(context);
        }

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
