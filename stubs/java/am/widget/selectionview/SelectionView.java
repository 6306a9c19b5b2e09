// Stand-in for SelectionView of the am widget library (not served by Maven Central): an index
// bar along the right edge (one item per entry of a Selection); touching it shows the touched
// entry's notice in the middle of the view and reports the entry to an OnSelectedListener.
package am.widget.selectionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SelectionView extends View {

    /** The entries: their count and the drawables of the bar and of the notice. */
    public interface Selection {
        int getItemCount();

        Drawable getBar(int position);

        Drawable getNotice(int position);
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }

    private Drawable barBackground;
    private Drawable barSlider;
    private final Rect barPadding;
    private int barWidth;
    private int barItemHeight;
    private Drawable noticeBackground;
    private final Rect noticePadding;
    private int noticeWidth;
    private int noticeHeight;

    private Selection selection;
    private OnSelectedListener onSelectedListener;
    /** The touched entry, or -1 while the bar is not touched. */
    private int selected = -1;
    private final Rect rect = new Rect();

    public SelectionView(Context context) {
        this(context, null);
    }

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectionView);
        barBackground = a.getDrawable(R.styleable.SelectionView_svBarBackground);
        barSlider = a.getDrawable(R.styleable.SelectionView_svBarSlider);
        barPadding = readPadding(a, R.styleable.SelectionView_svBarPadding,
                R.styleable.SelectionView_svBarPaddingLeft, R.styleable.SelectionView_svBarPaddingTop,
                R.styleable.SelectionView_svBarPaddingRight, R.styleable.SelectionView_svBarPaddingBottom);
        barWidth = a.getDimensionPixelSize(R.styleable.SelectionView_svBarWidth, dp(30));
        barItemHeight = a.getDimensionPixelSize(R.styleable.SelectionView_svBarItemHeight, 0);
        noticeBackground = a.getDrawable(R.styleable.SelectionView_svNoticeBackground);
        noticePadding = readPadding(a, R.styleable.SelectionView_svNoticePadding,
                R.styleable.SelectionView_svNoticePaddingLeft, R.styleable.SelectionView_svNoticePaddingTop,
                R.styleable.SelectionView_svNoticePaddingRight, R.styleable.SelectionView_svNoticePaddingBottom);
        noticeWidth = a.getDimensionPixelSize(R.styleable.SelectionView_svNoticeWidth, dp(80));
        noticeHeight = a.getDimensionPixelSize(R.styleable.SelectionView_svNoticeHeight, dp(80));
        a.recycle();
    }

    private static Rect readPadding(TypedArray a, int all, int left, int top, int right, int bottom) {
        int p = a.getDimensionPixelSize(all, 0);
        return new Rect(a.getDimensionPixelSize(left, p), a.getDimensionPixelSize(top, p),
                a.getDimensionPixelSize(right, p), a.getDimensionPixelSize(bottom, p));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    private int itemCount() {
        return selection == null ? 0 : selection.getItemCount();
    }

    private int itemHeight() {
        if (barItemHeight > 0 || itemCount() == 0) {
            return barItemHeight;
        }
        return (getHeight() - getPaddingTop() - getPaddingBottom() - barPadding.top - barPadding.bottom) / itemCount();
    }

    /** The bar: at the right edge, its items centred vertically. */
    private void barBounds(Rect out) {
        int height = itemHeight() * itemCount() + barPadding.top + barPadding.bottom;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        int right = getWidth() - getPaddingRight();
        out.set(right - barWidth, top, right, top + height);
    }

    private void itemBounds(int position, Rect out) {
        barBounds(out);
        int top = out.top + barPadding.top + position * itemHeight();
        out.set(out.left + barPadding.left, top, out.right - barPadding.right, top + itemHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        barBounds(rect);
        if (barBackground != null) {
            barBackground.setBounds(rect);
            barBackground.draw(canvas);
        }
        if (selected >= 0 && barSlider != null) {
            itemBounds(selected, rect);
            barSlider.setBounds(rect);
            barSlider.draw(canvas);
        }
        for (int i = 0; i < count; i++) {
            Drawable bar = selection.getBar(i);
            if (bar != null) {
                itemBounds(i, rect);
                bar.setBounds(rect);
                bar.draw(canvas);
            }
        }
        if (selected >= 0) {
            int left = (getWidth() - noticeWidth) / 2;
            int top = (getHeight() - noticeHeight) / 2;
            rect.set(left, top, left + noticeWidth, top + noticeHeight);
            if (noticeBackground != null) {
                noticeBackground.setBounds(rect);
                noticeBackground.draw(canvas);
            }
            Drawable notice = selection.getNotice(selected);
            if (notice != null) {
                notice.setBounds(rect.left + noticePadding.left, rect.top + noticePadding.top,
                        rect.right - noticePadding.right, rect.bottom - noticePadding.bottom);
                notice.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = itemCount();
        if (count == 0 || itemHeight() <= 0) {
            return false;
        }
        barBounds(rect);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!rect.contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
                select(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                select(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(float y) {
        int position = (int) ((y - rect.top - barPadding.top) / itemHeight());
        position = Math.max(0, Math.min(itemCount() - 1, position));
        if (position != selected) {
            selected = position;
            invalidate();
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(position);
            }
        }
    }
}
