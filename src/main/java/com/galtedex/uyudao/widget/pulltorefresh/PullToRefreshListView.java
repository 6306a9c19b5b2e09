/*
 * Supplies a ListView subclass as the inner view. Its setEmptyView goes to the outer view, which
 * places the empty view over the list and then calls setEmptyViewInternal, which reaches
 * ListView's own setEmptyView.
 */
package com.galtedex.uyudao.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView; getRefreshableView() is the ListView.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    /** Sends setEmptyView to the outer view, which places the empty view over the list. */
    class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Sends the call to the outer view, which places the empty view in its frame.
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Calling the super method bypasses the override above, which ends the round trip.
            super.setEmptyView(emptyView);
        }
    }
}
