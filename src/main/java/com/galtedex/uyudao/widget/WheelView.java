/*
 * Shows a TosGallery scrolled vertically as a picker wheel and, once its rows are drawn, paints
 * two gray lines across the full width framing a band one selected row high, centered within the
 * top and bottom padding.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Vertical picker wheel: a {@link TosGallery} scrolling up and down, with lines marking the
 * selected row in the middle.
 */
public class WheelView extends TosGallery {

    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        linePaint.setColor(Color.parseColor("#dddddd"));
        // Stroke width follows screen density but never goes below one pixel.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getSelectedView() == null) {
            return;
        }
        int height = getSelectedView().getHeight();
        // Example: height 300, no padding and a row 60 high give center 150, so the lines fall at
        // 120 and 180.
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = center - height / 2f;
        float bottom = center + height / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
