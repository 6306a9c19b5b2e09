/*
 * Keeps a fractional scroll position, mScrollPos, counted in items, and rebuilds the children from
 * it on every layout. layoutItems returns all children to the recycler, then asks the adapter for
 * each index that can touch the visible area and centres it at its offset from mScrollPos. Touch
 * moves mScrollPos through scrollByPixels; on release a fling or snap runs on a Scroller whose Y
 * value is in scroll pixels, and computeScroll feeds its progress back through scrollByPixels.
 * When motion ends, settle rounds to a whole item and reports the selection. The item pitch,
 * mItemExtent, comes from measuring one sample item, so scrolling and layout wait for a measure.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of adapter items that scrolls by drag or fling and always settles with one item in the
 * centre; that item is the selection. Horizontal by default; {@link WheelView} makes it vertical.
 * Only the visible items are built, with their views recycled. With scroll cycle on, the items
 * repeat endlessly in both directions.
 */
public class TosGallery extends TosAdapterView<Adapter> {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Length in milliseconds of the snap, tap and animated-selection scrolls.
     */
    private static final int SNAP_DURATION = 200;

    private int mOrientation = HORIZONTAL;
    private Adapter mAdapter;
    private boolean mScrollCycle = true;
    /** Scroll position in items: the item at this (fractional) index sits in the centre. */
    private float mScrollPos;
    /** Size of one item along the scroll axis, in pixels; known after the first measure. */
    private int mItemExtent;
    private View mSelectedView;
    /**
     * Views taken out of layout and handed back to the adapter as convertView; obtainView takes
     * from the end.
     */
    private final List<View> mRecycler = new ArrayList<View>();

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private float mDownCoord;
    private float mLastCoord;
    /**
     * mDragging turns on once a move passes the touch slop; mSnapping tells finishScroll whether
     * the finished animation was a snap, then settle, or a fling, then snap.
     */
    private boolean mDragging;
    private boolean mSnapping;

    /**
     * Any change or invalidation of the adapter's data re-derives the selection from the current
     * scroll position.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity();
        mMaxFling = config.getScaledMaximumFlingVelocity();
        setClickable(true);
    }

    protected void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    /** With cycle on, scrolling past the last item continues with the first, and back. */
    public void setScrollCycle(boolean scrollCycle) {
        mScrollCycle = scrollCycle;
        // Turning cycle off moves the position from its cycle copy into 0..count-1, keeping the
        // fraction; count 5 and mScrollPos 12.3 give centre 12, wrap 2, so mScrollPos becomes 2.3.
        if (!scrollCycle) {
            int count = getCount();
            if (count > 0) {
                int centre = Math.round(mScrollPos);
                mScrollPos += wrap(centre, count) - centre;
            }
            mScrollPos = clampPos(mScrollPos);
            requestLayout();
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so its changes stop reaching this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // Recycled views and current children belong to the old adapter, so both are dropped.
        mRecycler.clear();
        removeAllViewsInLayout();
        mScroller.forceFinished(true);
        mScrollPos = 0;
        // Clearing the reported position makes the next check report the selection even if it is
        // again 0.
        resetReportedSelection();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mSelectedPosition = getCount() > 0 ? 0 : INVALID_POSITION;
        requestLayout();
        invalidate();
    }

    private void onDataChanged() {
        int count = getCount();
        // An empty adapter stops any animation and resets position and selection.
        if (count == 0) {
            mScroller.forceFinished(true);
            mSnapping = false;
            mSelectedPosition = INVALID_POSITION;
            mScrollPos = 0;
        } else if (!mScrollCycle) {
            mScrollPos = clampPos(mScrollPos);
            mSelectedPosition = Math.round(mScrollPos);
        } else {
            mSelectedPosition = wrap(Math.round(mScrollPos), count);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setSelection(int position) {
        setSelection(position, false);
    }

    /**
     * Selects position, scrolling there smoothly when animate is true. The listener hears of the
     * new selection at once.
     */
    public void setSelection(int position, boolean animate) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Out-of-range positions go to the first or last item, with cycle on as well.
        if (position < 0) {
            position = 0;
        } else if (position >= count) {
            position = count - 1;
        }
        float target = position;
        if (mScrollCycle) {
            // Of all the cycle positions showing this item, go to the nearest one.
            float current = mScrollPos;
            // diff is the step from the centred item to position, brought into about
            // -count/2..count/2; count 10, mScrollPos 19 (item 9) and position 1 give -8, which
            // becomes 2, so target is 21 rather than 11.
            int diff = position - wrap(Math.round(current), count);
            if (diff > count / 2) {
                diff -= count;
            } else if (diff < -count / 2) {
                diff += count;
            }
            target = current + diff;
        }
        mScroller.forceFinished(true);
        // Animating needs a known pitch and a laid-out width, else the jump is immediate;
        // mSnapping set true means settle runs when the scroller ends.
        if (animate && mItemExtent > 0 && getWidth() > 0) {
            int from = Math.round(mScrollPos * mItemExtent);
            int to = Math.round(target * mItemExtent);
            mSnapping = true;
            mScroller.startScroll(0, from, 0, to - from, SNAP_DURATION);
        } else {
            mScrollPos = target;
        }
        mSelectedPosition = position;
        requestLayout();
        invalidate();
        checkSelectionChanged();
    }

    @Override
    public View getSelectedView() {
        return mSelectedView;
    }

    /**
     * Java's % keeps the sign of index, so negatives are shifted up: wrap(-1, 5) is 4, wrap(7, 5)
     * is 2; count must not be zero.
     */
    private static int wrap(int index, int count) {
        int r = index % count;
        return r < 0 ? r + count : r;
    }

    /**
     * Limits a non-cycling position to 0..count-1; an empty adapter gives 0.
     */
    private float clampPos(float pos) {
        int count = getCount();
        if (count == 0 || pos < 0) {
            return 0;
        }
        return Math.min(pos, count - 1);
    }

    /**
     * Inner length along the scroll axis, without padding; crossSize gives the inner length across
     * it.
     */
    private int mainSize() {
        return mOrientation == VERTICAL
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int crossSize() {
        return mOrientation == VERTICAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Maps the child's params onto the axes: across, MATCH_PARENT fills crossSize exactly,
     * WRAP_CONTENT may use up to it and a fixed size is exact; along, a positive size is exact and
     * anything else is unspecified, so the item takes its natural length.
     */
    private void measureItem(View child, int crossSize) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int crossLp = mOrientation == VERTICAL ? lp.width : lp.height;
        int mainLp = mOrientation == VERTICAL ? lp.height : lp.width;
        int crossSpec;
        if (crossLp == ViewGroup.LayoutParams.MATCH_PARENT) {
            crossSpec = MeasureSpec.makeMeasureSpec(crossSize, MeasureSpec.EXACTLY);
        } else if (crossLp == ViewGroup.LayoutParams.WRAP_CONTENT) {
            crossSpec = MeasureSpec.makeMeasureSpec(crossSize, MeasureSpec.AT_MOST);
        } else {
            crossSpec = MeasureSpec.makeMeasureSpec(crossLp, MeasureSpec.EXACTLY);
        }
        int mainSpec = mainLp > 0 ? MeasureSpec.makeMeasureSpec(mainLp, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mOrientation == VERTICAL) {
            child.measure(crossSpec, mainSpec);
        } else {
            child.measure(mainSpec, crossSpec);
        }
    }

    /**
     * Reuses the last recycled view as convertView and replaces missing or foreign params, so
     * measureItem can read width and height.
     */
    private View obtainView(int position) {
        View convert = mRecycler.isEmpty() ? null : mRecycler.remove(mRecycler.size() - 1);
        View child = mAdapter.getView(position, convert, this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            child.setLayoutParams(generateDefaultLayoutParams());
        } else if (!checkLayoutParams(lp)) {
            child.setLayoutParams(generateLayoutParams(lp));
        }
        return child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int crossAvail = (mOrientation == VERTICAL ? widthSize - getPaddingLeft() - getPaddingRight()
                : heightSize - getPaddingTop() - getPaddingBottom());
        int itemMain = 0;
        int itemCross = 0;
        if (getCount() > 0) {
            // One sample, the selected item or the first, sets the pitch of every item; it goes
            // back to the recycler for layoutItems to reuse.
            View sample = obtainView(Math.max(mSelectedPosition, 0));
            measureItem(sample, Math.max(crossAvail, 0));
            itemMain = mOrientation == VERTICAL ? sample.getMeasuredHeight() : sample.getMeasuredWidth();
            itemCross = mOrientation == VERTICAL ? sample.getMeasuredWidth() : sample.getMeasuredHeight();
            mRecycler.add(sample);
        }
        // With no items or a zero-length sample, the pitch falls back to 40 dp, so mItemExtent is
        // positive after any measure.
        if (itemMain <= 0) {
            itemMain = (int) (40 * getResources().getDisplayMetrics().density);
        }
        mItemExtent = itemMain;
        // Without a size from the parent, five items are shown along the scroll axis.
        int wantMain = itemMain * 5;
        int w;
        int h;
        if (mOrientation == VERTICAL) {
            w = resolveSize(itemCross + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            h = resolveSize(wantMain + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        } else {
            w = resolveSize(wantMain + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            h = resolveSize(itemCross + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Selection reports raised while children are placed are posted by checkSelectionChanged
        // until after this pass.
        setInLayout(true);
        layoutItems();
        setInLayout(false);
    }

    private void layoutItems() {
        // Every layout rebuilds the visible set from scratch, so all children first go back to the
        // recycler.
        for (int i = 0; i < getChildCount(); i++) {
            mRecycler.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        mSelectedView = null;
        int count = getCount();
        // With no items or before a measure, nothing is placed, but a pending change of selection
        // is still reported.
        if (count == 0 || mItemExtent <= 0) {
            checkSelectionChanged();
            return;
        }
        int mainSize = mainSize();
        int crossSize = crossSize();
        float center = mainSize / 2f;
        // first and last reach one index past each edge so partly visible items are built; a 200
        // px strip, 40 px items and mScrollPos 3.5 give half-span 2.5, first floor(1.0) - 1 = 0
        // and last ceil(6.0) + 1 = 7.
        int first = (int) Math.floor(mScrollPos - center / mItemExtent) - 1;
        int last = (int) Math.ceil(mScrollPos + center / mItemExtent) + 1;
        int mainStart = mOrientation == VERTICAL ? getPaddingTop() : getPaddingLeft();
        int crossStart = mOrientation == VERTICAL ? getPaddingLeft() : getPaddingTop();
        int selected = mScrollCycle ? wrap(Math.round(mScrollPos), count) : Math.round(mScrollPos);
        for (int i = first; i <= last; i++) {
            int position = i;
            // With cycle each index maps onto an item, so one item can appear more than once when
            // the strip is longer than the list; without cycle, indexes outside the list stay
            // empty.
            if (mScrollCycle) {
                position = wrap(i, count);
            } else if (i < 0 || i >= count) {
                continue;
            }
            View child = obtainView(position);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            measureItem(child, crossSize);
            int childMain = mOrientation == VERTICAL ? child.getMeasuredHeight() : child.getMeasuredWidth();
            int childCross = mOrientation == VERTICAL ? child.getMeasuredWidth() : child.getMeasuredHeight();
            // Each index is centred at its distance from mScrollPos in pitches, from the strip's
            // middle; in the example above index 3 lands at 100 + (3 - 3.5) * 40 = 80.
            int itemCenter = Math.round(center + (i - mScrollPos) * mItemExtent);
            int mainPos = mainStart + itemCenter - childMain / 2;
            int crossPos = crossStart + (crossSize - childCross) / 2;
            if (mOrientation == VERTICAL) {
                child.layout(crossPos, mainPos, crossPos + childCross, mainPos + childMain);
            } else {
                child.layout(mainPos, crossPos, mainPos + childMain, crossPos + childCross);
            }
            // The child at the rounded scroll index becomes the selected view, matching selected.
            if (i == Math.round(mScrollPos)) {
                mSelectedView = child;
            }
        }
        // During a drag or animation, layout does not report the selection; settle does once the
        // strip stops.
        if (!mDragging && mScroller.isFinished()) {
            mSelectedPosition = selected;
            checkSelectionChanged();
        }
    }

    /** Moves the strip by delta pixels along the scroll axis and keeps the centre item selected. */
    private void scrollByPixels(float delta) {
        if (mItemExtent <= 0) {
            return;
        }
        // Pixels become items by the pitch; delta 20 with 40 px items adds 0.5.
        float pos = mScrollPos + delta / mItemExtent;
        mScrollPos = mScrollCycle ? pos : clampPos(pos);
        int count = getCount();
        int centre = Math.round(mScrollPos);
        int selected = mScrollCycle ? wrap(centre, count) : centre;
        // A click sound plays each time a new item reaches the centre; the listener is not told
        // here.
        if (selected != mSelectedPosition) {
            mSelectedPosition = selected;
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        requestLayout();
        invalidate();
    }

    private float coord(MotionEvent event) {
        return mOrientation == VERTICAL ? event.getY() : event.getX();
    }

    /**
     * Children still get touches until the finger moves past the touch slop along the scroll axis,
     * then the gesture is taken over.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownCoord = coord(ev);
                mLastCoord = mDownCoord;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(coord(ev) - mDownCoord) > mTouchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed when the view is disabled or empty.
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float c = coord(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSnapping = false;
                mDownCoord = c;
                mLastCoord = c;
                mDragging = false;
                // Asks ancestors not to intercept, so a scrolling parent does not take over the
                // gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(c - mDownCoord) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // mLastCoord - c means a finger moving left or up raises mScrollPos, bringing
                    // later items to the centre.
                    scrollByPixels(mLastCoord - c);
                }
                mLastCoord = c;
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity is in pixels per second, capped at the platform maximum; it is
                    // negated for the fling since scroll position runs opposite to the finger.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    float v = mOrientation == VERTICAL ? mVelocityTracker.getYVelocity()
                            : mVelocityTracker.getXVelocity();
                    mDragging = false;
                    // Below the minimum fling speed the strip just snaps to the nearest item.
                    if (Math.abs(v) > mMinFling) {
                        fling(-v);
                    } else {
                        snap();
                    }
                } else {
                    // A touch that never passed the slop counts as a tap.
                    tapAt(c);
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag and snaps without a fling.
                mDragging = false;
                snap();
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** A tap on an item off the centre scrolls that item into the centre. */
    private void tapAt(float c) {
        if (mItemExtent <= 0) {
            return;
        }
        int mainStart = mOrientation == VERTICAL ? getPaddingTop() : getPaddingLeft();
        // Distance of the tap from the strip's middle in pitches; a tap at 170 px in a 200 px
        // strip with 40 px items is 1.75, so 2 steps forward.
        float fromCenter = (c - mainStart - mainSize() / 2f) / mItemExtent;
        int steps = Math.round(fromCenter);
        if (steps == 0) {
            snap();
            return;
        }
        int count = getCount();
        int target = Math.round(mScrollPos) + steps;
        // Without cycle, a tap beyond either end only re-centres the current item.
        if (!mScrollCycle && (target < 0 || target >= count)) {
            snap();
            return;
        }
        int from = Math.round(mScrollPos * mItemExtent);
        mSnapping = true;
        // The target is a whole item in pixels, so the animation ends aligned and settle then
        // reports it.
        mScroller.startScroll(0, from, 0, target * mItemExtent - from, SNAP_DURATION);
        invalidate();
    }

    private void fling(float velocity) {
        int from = Math.round(mScrollPos * mItemExtent);
        // With cycle the bounds are half the int range each way, leaving the fling free in
        // practice; without cycle it stops at the first or last item's pixel offset.
        int min = mScrollCycle ? Integer.MIN_VALUE / 2 : 0;
        int max = mScrollCycle ? Integer.MAX_VALUE / 2 : (getCount() - 1) * mItemExtent;
        // Marking this as a fling makes finishScroll follow it with a snap to the nearest item.
        mSnapping = false;
        mScroller.fling(0, from, 0, (int) velocity, 0, 0, min, max);
        invalidate();
    }

    private void snap() {
        if (mItemExtent <= 0) {
            return;
        }
        int from = Math.round(mScrollPos * mItemExtent);
        // to is the nearest whole item in pixels; mScrollPos 2.4 with 40 px items gives from 96
        // and to 80.
        int to = Math.round(mScrollPos) * mItemExtent;
        mSnapping = true;
        // Already aligned, so no animation runs and settle reports the selection directly.
        if (from == to) {
            mScroller.forceFinished(true);
            settle();
        } else {
            mScroller.startScroll(0, from, 0, to - from, SNAP_DURATION);
            invalidate();
        }
    }

    private void settle() {
        mSnapping = false;
        // Rounding removes any fraction left by the pixel animation.
        mScrollPos = Math.round(mScrollPos);
        int count = getCount();
        int centre = Math.round(mScrollPos);
        mSelectedPosition = mScrollCycle ? wrap(centre, count) : centre;
        requestLayout();
        checkSelectionChanged();
    }

    @Override
    public void computeScroll() {
        if (mItemExtent <= 0) {
            return;
        }
        // computeScrollOffset advances the scroller; the gap between its Y and the current pixel
        // position is applied as one scroll step.
        if (mScroller.computeScrollOffset()) {
            float current = mScrollPos * mItemExtent;
            scrollByPixels(mScroller.getCurrY() - current);
            if (mScroller.isFinished()) {
                finishScroll();
            } else {
                postInvalidate();
            }
        } else if (!mScroller.isFinished()) {
            finishScroll();
        }
    }

    private void finishScroll() {
        // After a snap, settle fixes the selection; after a fling, a snap first aligns the strip
        // to an item.
        if (mSnapping) {
            settle();
        } else {
            snap();
        }
    }

    /**
     * Width MATCH_PARENT and height WRAP_CONTENT: vertically an item fills the width; horizontally
     * its width is unspecified, as only positive sizes count along the axis.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Only this class's params pass; obtainView converts any others.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Size of one item: the size along the scroll axis sets the item pitch, MATCH_PARENT across
     * fills the strip.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
