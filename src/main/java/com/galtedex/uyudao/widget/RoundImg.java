/*
 * Custom view that draws one filled, anti-aliased circle whose colour and radius are set through
 * setChange.
 */
package com.galtedex.uyudao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galtedex.uyudao.util.LogUtil;
import com.galtedex.uyudao.util.Tools;

public class RoundImg extends View {


    private Paint paint;

    private float diameter;

    @SuppressLint("NewApi")
    public RoundImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RoundImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImg(Context context) {
        super(context);
        init();
    }



    void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style. FILL_AND_STROKE);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.i("直径1",paint.getStrokeWidth()+"");
        // The paint's stroke width serves as the radius, with the centre 30dp from the left and
        // halfway down; before setChange the width is 0, so the radius is 0.
        canvas.drawCircle(Tools.dp2px(getContext(),30), getMeasuredHeight() / 2, paint.getStrokeWidth(), paint);
    }

    public void setChange(String color, float size) {
        paint.setStrokeWidth(size);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // leaves the new size applied with the old colour.
        paint.setColor(Color.parseColor(color));
        requestLayout();
        postInvalidate();
    }

}
