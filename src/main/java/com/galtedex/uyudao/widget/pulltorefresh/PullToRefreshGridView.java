package com.galtedex.uyudao.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.galtedex.uyudao.widget.HeaderGridView;

/**
 * Pull-to-refresh GridView whose inner view is a {@link HeaderGridView}, so header rows can be
 * added to it.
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
        return new InternalHeaderGridView(context, attrs);
    }

    /**
     * The inner grid is a HeaderGridView from the start (built with the layout's attributes,
     * which are valid only while this view is inflated), so headers can be added to it.
     */
    public void setIscreatHeaderGridView(boolean createHeaderGridView) {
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
