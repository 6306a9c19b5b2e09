package com.galtedex.uyudao.widget.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Wraps a scrollable view (list, grid or scroll view) with a header above it and a footer below
 * it. Pulling the content down at its top, or up at its end, opens the header or footer; released
 * far enough, it starts a refresh and calls the listener: OnRefreshListener.onRefresh for either
 * side, or OnRefreshListener2.onPullDownToRefresh / onPullUpToRefresh by side. setRefreshing
 * starts the same refresh from code, on the side set by setmCurrentMode. onRefreshComplete closes
 * the header or footer again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Pull distance is the finger distance divided by this. */
    private static final float FRICTION = 2.0f;

    public enum Mode {
        /** Pull down at the top of the content. */
        PULL_FROM_START,
        /** Pull up at the end of the content. */
        PULL_FROM_END,
        /** Either side. */
        BOTH;

        /** Older name of PULL_FROM_START. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private Mode mMode = Mode.BOTH;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mPullToRefreshEnabled = true;
    private boolean mOverScrollEnabled = true;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingHeight;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private float mLastMotionY;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            onRefreshComplete();
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        mRefreshableViewWrapper = new FrameLayout(context);

        T view = createRefreshableView(context, attrs);
        prepareRefreshableView(view);
        mRefreshableView = view;
        mRefreshableViewWrapper.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooterLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
        // The layout attributes went to the inner view as well; its padding stays there only.
        setPadding(0, 0, 0, 0);
    }

    /** Builds the scrollable view; attrs are the ones this view was inflated with. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content shows its very top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content shows its very end, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * The inner view took the layout attributes too: its own id, visibility and background are
     * cleared so that only this view carries them.
     */
    private void prepareRefreshableView(T view) {
        view.setId(View.NO_ID);
        view.setVisibility(VISIBLE);
        view.setBackgroundDrawable(null);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /**
     * Children declared inside this view in a layout belong to the scrollable view when that is a
     * container (the scroll view).
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    /** Chooses the side that the next setRefreshing opens and reports. */
    public void setmCurrentMode(Mode currentMode) {
        mCurrentMode = currentMode;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
    }

    /** When false, pulling past the end of the content no longer starts a refresh. */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh on the current side and calls the listener, unless one is running. With
     * showLoading false the header or footer stays closed.
     */
    public void setRefreshing(boolean showLoading) {
        if (!isRefreshing()) {
            setState(State.REFRESHING, showLoading);
        }
    }

    /** Ends the running refresh and closes the header or footer. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, false);
        }
    }

    /** Ends the running refresh after delayMillis. */
    public void onRefreshDeleyCompelete(long delayMillis) {
        mHandler.removeCallbacks(mCompleteRunnable);
        mHandler.postDelayed(mCompleteRunnable, delayMillis);
    }

    private LoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void setLayoutHeight(LoadingLayout layout, int height) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = height;
        layout.setLayoutParams(lp);
        layout.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private void setState(State state, boolean showLoading) {
        mState = state;
        LoadingLayout layout = currentLayout();
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                setLayoutHeight(mHeaderLayout, 0);
                setLayoutHeight(mFooterLayout, 0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                setLayoutHeight(layout, showLoading ? mLoadingHeight : 0);
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** Decides from a vertical move of dy whether a pull starts, and on which side. */
    private boolean startPullIfReady(float dy) {
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
            return true;
        }
        if (dy < 0 && mMode.permitsPullFromEnd() && mOverScrollEnabled && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled || isRefreshing()) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startPullIfReady(event.getY() - mInitialMotionY)) {
                    mIsBeingDragged = true;
                    mInitialMotionY = mLastMotionY = event.getY();
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled || isRefreshing()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    if (startPullIfReady(event.getY() - mInitialMotionY)) {
                        mIsBeingDragged = true;
                        mInitialMotionY = event.getY();
                    }
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET, false);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Opens the header or footer by the pulled distance and switches pull/release labels. */
    private void pullEvent() {
        float moved = mCurrentMode == Mode.PULL_FROM_END
                ? mInitialMotionY - mLastMotionY : mLastMotionY - mInitialMotionY;
        int distance = Math.max(0, Math.round(moved / FRICTION));
        setLayoutHeight(currentLayout(), distance);
        if (distance >= mLoadingHeight) {
            if (mState != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        } else if (mState != State.PULL_TO_REFRESH) {
            setState(State.PULL_TO_REFRESH, false);
        }
    }
}
