/*
 * Header rows are inserted by swapping in a wrapping adapter when setAdapter is called with
 * headers present. The wrapper reserves one full row of positions per header, the first holding
 * the header's full-width container and the rest invisible fillers, and maps later positions onto
 * the item adapter. onMeasure keeps the wrapper's column count in step with the grid and refreshes
 * it when that count changes.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above its items. Each header fills a whole row across all columns
 * and scrolls with the grid. Add headers before setting the adapter. Headers count as content,
 * so a grid with headers stays shown, headers and all, when the item adapter is empty.
 */
public class HeaderGridView extends GridView {

    /**
     * Holds each header's FullWidthLayout container, not the view passed in.
     */
    private final List<View> mHeaderViews = new ArrayList<View>();
    private HeaderViewGridAdapter mWrapper;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        FullWidthLayout container = new FullWidthLayout(getContext());
        // The header keeps its own layout height, or wraps its content when it has no layout
        // params.
        container.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderViews.add(container);
        // With a wrapper already set, the new header row shows at once; before setAdapter there is
        // nothing to refresh.
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers, or for a null adapter, the grid gets the adapter unwrapped and mWrapper
        // is dropped.
        if (mHeaderViews.isEmpty() || adapter == null) {
            mWrapper = null;
            super.setAdapter(adapter);
        } else {
            mWrapper = new HeaderViewGridAdapter(adapter);
            // The column count here may not be final; onMeasure corrects it once the grid is
            // measured.
            mWrapper.setNumColumns(getNumColumns());
            super.setAdapter(mWrapper);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshes only on a change, since header slot counts and positions depend on the column
        // count.
        if (mWrapper != null && mWrapper.setNumColumns(getNumColumns())) {
            mWrapper.notifyDataSetChanged();
        }
    }

    /** Measures its header as wide as the whole grid, not one column. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Before the grid has a measured width this is 0 or less, and the cell's own spec is
            // kept.
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Puts each header at the start of its own row, followed by invisible cells filling the rest
     * of that row, and then the items of the wrapped adapter.
     */
    private class HeaderViewGridAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;
        private final DataSetObservable mObservable = new DataSetObservable();
        private int mNumColumns = 1;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        /** Returns true when the count of columns changed. */
        boolean setNumColumns(int numColumns) {
            // Values below 1 count as 1, so the division by the column count in getView stays
            // valid.
            int n = numColumns < 1 ? 1 : numColumns;
            if (n == mNumColumns) {
                return false;
            }
            mNumColumns = n;
            return true;
        }

        void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        private int headerSlots() {
            // For example, 2 headers in 3 columns take positions 0 to 5, and position 7 is item 1
            // of the wrapped adapter.
            return mHeaderViews.size() * mNumColumns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int slots = headerSlots();
            // Header and filler positions are never enabled, so they cannot be clicked or
            // selected.
            return position >= slots && mAdapter.isEnabled(position - slots);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers join both sources: header and column changes notify through mObservable,
            // item changes through the wrapped adapter.
            mObservable.registerObserver(observer);
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return headerSlots() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int slots = headerSlots();
            return position < slots ? null : mAdapter.getItem(position - slots);
        }

        @Override
        public long getItemId(int position) {
            int slots = headerSlots();
            return position < slots ? -1 : mAdapter.getItemId(position - slots);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int slots = headerSlots();
            if (position >= slots) {
                return mAdapter.getView(position - slots, convertView, parent);
            }
            // For example, position 4 in 3 columns belongs to header 1 and, as 4 % 3 is 1, gets a
            // filler.
            View header = mHeaderViews.get(position / mNumColumns);
            if (position % mNumColumns == 0) {
                return header;
            }
            // Fillers are made new each time and sized to the header's current height, which is 0
            // before the header has been laid out.
            View filler = new View(parent.getContext());
            filler.setVisibility(INVISIBLE);
            filler.setMinimumHeight(header.getHeight());
            return filler;
        }

        @Override
        public int getItemViewType(int position) {
            int slots = headerSlots();
            // Header-or-footer type views are kept out of the list's recycler, so headers and
            // fillers are never handed back as convertView.
            return position < slots ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : mAdapter.getItemViewType(position - slots);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }
    }
}
