package com.galtedex.uyudao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the galleries and wheels: an adapter-backed view group with one selected position,
 * reported to an {@link OnItemSelectedListener} each time it changes.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public static final int INVALID_POSITION = -1;

    /** Position shown as selected, or INVALID_POSITION while there are no items. */
    protected int mSelectedPosition = INVALID_POSITION;
    /** Position last reported to the listener. */
    private int mReportedPosition = INVALID_POSITION;
    private OnItemSelectedListener mOnItemSelectedListener;
    private boolean mInLayout;
    private final Runnable mSelectionNotifier = new Runnable() {
        @Override
        public void run() {
            checkSelectionChanged();
        }
    };

    public TosAdapterView(Context context) {
        super(context);
    }

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract void setSelection(int position);

    public int getCount() {
        T adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /** The child showing the selected position, or null before it is laid out. */
    public abstract View getSelectedView();

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /** Forgets the last reported position, so the next check reports the selection again. */
    protected void resetReportedSelection() {
        mReportedPosition = INVALID_POSITION;
    }

    protected void setInLayout(boolean inLayout) {
        mInLayout = inLayout;
    }

    /**
     * Tells the listener when the selected position differs from the one it last heard of. During
     * layout the call is posted, so the listener may change the adapter safely.
     */
    protected void checkSelectionChanged() {
        if (mInLayout) {
            removeCallbacks(mSelectionNotifier);
            post(mSelectionNotifier);
            return;
        }
        if (mSelectedPosition == mReportedPosition) {
            return;
        }
        mReportedPosition = mSelectedPosition;
        if (mOnItemSelectedListener == null) {
            return;
        }
        if (mSelectedPosition >= 0) {
            T adapter = getAdapter();
            long id = adapter == null ? 0 : adapter.getItemId(mSelectedPosition);
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition, id);
        } else {
            mOnItemSelectedListener.onNothingSelected(this);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }
}
