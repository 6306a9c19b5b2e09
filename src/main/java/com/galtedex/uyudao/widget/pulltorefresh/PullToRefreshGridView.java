package com.galtedex.uyudao.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.galtedex.uyudao.widget.HeaderGridView;

/**
 * Pull-to-refresh GridView. After setIscreatHeaderGridView(true) the inner view is a
 * {@link HeaderGridView}, so header rows can be added to it.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalGridView(context, attrs);
    }

    /**
     * With true, replaces the inner grid by a HeaderGridView built from the same layout
     * attributes. Call it before setting an adapter.
     */
    public void setIscreatHeaderGridView(boolean createHeaderGridView) {
        if (createHeaderGridView && !(getRefreshableView() instanceof HeaderGridView)) {
            setRefreshableView(new InternalHeaderGridView(getContext(), getInflatedAttributes()));
        }
    }

    class InternalGridView extends GridView implements EmptyViewMethodAccessor {

        InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    class InternalHeaderGridView extends HeaderGridView implements EmptyViewMethodAccessor {

        InternalHeaderGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
