// Stand-in for CBPullRefreshListView of the CBPullRefresh library (com.zhl, not served by Maven
// Central): a ListView with pull-down refresh, load-more at the end, and a swipe-left menu per
// row built by a SwipeMenuCreator.
package com.zhl.CBPullRefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenu;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuCreator;
import com.zhl.CBPullRefresh.SwipeMenu.SwipeMenuItem;

public class CBPullRefreshListView extends ListView {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onLoadMore();

        /** The time (ms) a refresh finished. */
        void onUpdateRefreshTime(long time);
    }

    /** Like AdapterView's, but position counts adapter items (the header is left out). */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnMenuItemClickListener {
        /** position: adapter item; index: the menu item, in the order they were added. */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int MODE_NONE = 0, MODE_PULL = 1, MODE_SWIPE = 2;

    private final TextView refreshView;
    private final EditText searchBar;
    private final int refreshHeight;
    private final int touchSlop;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadMoreEnable = true;
    private boolean swipeEnable = true;
    private boolean refreshing;
    private boolean loadingMore;

    private OnPullRefreshListener refreshListener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    private int touchMode = MODE_NONE;
    private float downX, downY;
    private int swipeStartScroll;
    private SwipeRow touchedRow;
    private SwipeRow openRow;

    public CBPullRefreshListView(Context context) {
        this(context, null);
    }

    public CBPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        header.addView(refreshView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        searchBar = new EditText(context);
        searchBar.setHint("搜索");
        searchBar.setSingleLine(true);
        searchBar.setVisibility(View.GONE);
        header.addView(searchBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadMoreEnable(boolean enable) {
        pullLoadMoreEnable = enable;
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        if (!enable && openRow != null) {
            openRow.close();
            openRow = null;
        }
    }

    public void showTobSearchBar(boolean show) {
        searchBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        refreshListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    /** Ends a running refresh or load-more. */
    public void loadCompleted() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        loadingMore = false;
        setRefreshViewHeight(0);
        if (wasRefreshing && refreshListener != null) {
            refreshListener.onUpdateRefreshTime(System.currentTimeMillis());
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void setRefreshViewHeight(int height) {
        ViewGroup.LayoutParams lp = refreshView.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshView.setLayoutParams(lp);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchMode = MODE_NONE;
            touchedRow = null;
            int position = pointToPosition((int) downX, (int) downY);
            if (position != INVALID_POSITION) {
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SwipeRow) {
                    touchedRow = (SwipeRow) child;
                }
            }
            if (openRow != null && openRow != touchedRow) {
                openRow.close();
                openRow = null;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Starts a pull or a swipe once the finger has moved far enough in one direction. */
    private boolean startGesture(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (pullRefreshEnable && !refreshing && dy > touchSlop && Math.abs(dy) > Math.abs(dx) && atTop()) {
            touchMode = MODE_PULL;
            return true;
        }
        if (swipeEnable && touchedRow != null && touchedRow.menuWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            touchMode = MODE_SWIPE;
            swipeStartScroll = touchedRow.getScrollX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchMode == MODE_NONE && startGesture(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (touchMode == MODE_NONE && action == MotionEvent.ACTION_MOVE && startGesture(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (touchMode == MODE_PULL) {
            int height = (int) ((ev.getY() - downY) / 2);
            if (action == MotionEvent.ACTION_MOVE) {
                setRefreshViewHeight(height);
                refreshView.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchMode = MODE_NONE;
                if (action == MotionEvent.ACTION_UP && height >= refreshHeight && refreshListener != null) {
                    refreshing = true;
                    setRefreshViewHeight(refreshHeight);
                    refreshView.setText("正在刷新...");
                    refreshListener.onRefresh();
                } else {
                    setRefreshViewHeight(0);
                }
            }
            return true;
        }
        if (touchMode == MODE_SWIPE) {
            int menuWidth = touchedRow.menuWidth();
            int scroll = Math.max(0, Math.min(menuWidth, swipeStartScroll - (int) (ev.getX() - downX)));
            if (action == MotionEvent.ACTION_MOVE) {
                touchedRow.scrollTo(scroll, 0);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchMode = MODE_NONE;
                if (scroll > menuWidth / 2) {
                    touchedRow.open();
                    openRow = touchedRow;
                } else {
                    touchedRow.close();
                    if (openRow == touchedRow) {
                        openRow = null;
                    }
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP && pullLoadMoreEnable && !loadingMore && !refreshing
                && refreshListener != null && getCount() > getHeaderViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            loadingMore = true;
            refreshListener.onLoadMore();
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view, with the menu laid out to its right and shown by scrolling. */
    private class SwipeRow extends ViewGroup {
        View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        int position;

        SwipeRow(View content, final SwipeMenu menu) {
            super(menu.getContext());
            this.menu = menu;
            this.content = content;
            addView(content);
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackgroundDrawable(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        if (openRow == SwipeRow.this) {
                            openRow = null;
                        }
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setContent(View view) {
            if (view != content) {
                removeView(content);
                content = view;
                addView(content, 0);
            }
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void open() {
            scrollTo(menuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        public boolean canScrollHorizontally(int direction) {
            if (!swipeEnable) {
                return false;
            }
            return direction > 0 ? getScrollX() < menuWidth() : getScrollX() > 0;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int childHeightSpec;
            if (lp != null && lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    /** Hands everything to the app's adapter and puts each of its views into a SwipeRow. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) {
                return adapter.getView(position, convertView instanceof SwipeRow ? null : convertView, parent);
            }
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                row.setContent(adapter.getView(position, row.content, parent));
                row.close();
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                View content = adapter.getView(position, convertView, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(adapter.getItemViewType(position));
                menuCreator.create(menu);
                row = new SwipeRow(content, menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
