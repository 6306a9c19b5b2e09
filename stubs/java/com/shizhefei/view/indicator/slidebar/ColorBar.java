// Stand-in for ColorBar of the ViewPagerIndicator library (com.shizhefei, not served by Maven
// Central): a solid bar of one colour drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar {
    private final Paint paint = new Paint();
    private final int height;

    /** height in pixels. */
    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /** Draws the bar across left..right with its bottom at bottom. */
    public void draw(Canvas canvas, float left, float right, float bottom) {
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
