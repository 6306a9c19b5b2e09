package com.galtedex.uyudao.widget.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * One line of flying text. It enters at startX and moves left at a base speed times its speed
 * factor until it has left the screen.
 */
public class DanmakuItem {

    /** Base speed in dp per second. */
    private static final float BASE_SPEED_DP = 100f;

    private final CharSequence content;
    private final TextPaint paint;
    private final float textWidth;
    private final float textHeight;
    private final float speedPxPerMs;
    private float x;
    private float y;

    public DanmakuItem(Context context, CharSequence content, int startX, int speedFactor) {
        this.content = content;
        paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        paint.setShadowLayer(3, 1, 1, Color.BLACK);
        textWidth = paint.measureText(content, 0, content.length());
        TextPaint.FontMetrics fm = paint.getFontMetrics();
        textHeight = Math.max(fm.descent - fm.ascent, paint.getTextSize());
        float density = context.getResources().getDisplayMetrics().density;
        speedPxPerMs = BASE_SPEED_DP * density * Math.max(speedFactor, 1) / 1000f;
        x = startX;
    }

    float getX() {
        return x;
    }

    float getWidth() {
        return textWidth;
    }

    float getHeight() {
        return textHeight;
    }

    /** Places the item: x of its left edge (kept if already set) and y of its top. */
    void place(float startX, float top) {
        if (x <= 0) {
            x = startX;
        }
        y = top;
    }

    /** Moves left for elapsed milliseconds. */
    void move(long elapsedMs) {
        x -= speedPxPerMs * elapsedMs;
    }

    boolean isOut() {
        return x + textWidth < 0;
    }

    void draw(Canvas canvas) {
        canvas.drawText(content, 0, content.length(), x, y - paint.getFontMetrics().ascent, paint);
    }
}
