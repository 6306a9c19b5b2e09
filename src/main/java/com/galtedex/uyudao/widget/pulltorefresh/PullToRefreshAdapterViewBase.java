/*
 * Adds list and grid behaviour to the pull base. The constructor registers this object as the
 * inner view's scroll listener. onScroll records whether the last item is on screen, and when
 * scrolling settles the last-item listener is called; the caller's own scroll listener gets both
 * events forwarded. setEmptyView moves the empty view into the wrapper frame above the list and
 * hands it to the list. isReadyForPullStart and isReadyForPullEnd tell the base class whether the
 * list is at its top or at its end.
 */
package com.galtedex.uyudao.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around a list or grid. It passes adapter, item clicks and scroll events to the
 * inner view, reports when the last item comes into view, and shows an empty view over the list.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    /**
     * The caller's listener, kept here because the inner view's single listener slot is taken by
     * this object.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private boolean mLastItemVisible;
    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnScrollListener directly on the inner view would replace this registration
        // and stop both last-item reports and forwarding.
        getRefreshableView().setOnScrollListener(this);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Shows newEmptyView over the list while the adapter is empty. The view is moved into this
     * widget, so it may come from anywhere, e.g. freshly inflated.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null) {
            // The previous empty view is removed so that only one sits over the list.
            wrapper.removeView(mEmptyView);
        }
        mEmptyView = newEmptyView;
        if (newEmptyView != null) {
            // A clickable view consumes the taps made on it, so they do not reach the list
            // underneath.
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            // A view can have only one parent, and adding one that is still attached elsewhere
            // throws IllegalStateException.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            // It is added after the list in the frame, so it covers the list at full size.
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        T view = getRefreshableView();
        // The inner views override setEmptyView to call back into this method.
        // setEmptyViewInternal reaches AbsListView's own version, which avoids endless recursion.
        if (view instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) view).setEmptyViewInternal(newEmptyView);
        } else {
            view.setEmptyView(newEmptyView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with first 10, visible 5 and total 15, 10 + 5 ≥ 15 gives true. An empty list
        // (total 0) is never counted as showing its last item.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling comes to rest, not on every scroll frame, and only if the last item
        // was visible at the last onScroll.
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private boolean isAdapterEmpty() {
        Adapter adapter = getRefreshableView().getAdapter();
        // A missing adapter counts as empty.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        // With no data or no laid-out rows, a pull is allowed from either side.
        if (isAdapterEmpty() || view.getChildCount() == 0) {
            return true;
        }
        // The first row's top is at or below the top padding only when the list is scrolled fully
        // up; a partly scrolled-off first row has a smaller top.
        return view.getFirstVisiblePosition() == 0
                && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        if (isAdapterEmpty() || view.getChildCount() == 0) {
            return true;
        }
        // The last adapter position is not on screen yet.
        if (view.getLastVisiblePosition() < view.getCount() - 1) {
            return false;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        // The last row's bottom must lie inside the padded area, i.e. be fully shown.
        return last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
