/*
 * Draws the image through a bubble-shaped path for the shape-image library's shader helper. init
 * reads defaults and layout attributes; draw rebuilds the outline from the view size, fills it
 * with the image paint, then strokes it with the border paint when a border is set. The setters
 * change arrow size, side and corner radius, and the next draw picks them up.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.github.siyamed.shapeimageview.R;
import com.github.siyamed.shapeimageview.shader.BubbleShader;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;

/**
 * Chat bubble shape for pictures: a rectangle with rounded corners and a small triangular arrow
 * near the top of the left or right side. Layouts may set siArrowPosition, siTriangleHeight and
 * siRadius.
 */
public class MyShader extends ShaderHelper {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int triangleHeightPx;
    private BubbleShader.ArrowPosition arrowPosition = BubbleShader.ArrowPosition.LEFT;
    private int radius;

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Defaults come before attributes: 8 dp arrow depth and 6 dp corner radius, converted to
        // pixels.
        triangleHeightPx = dpToPx(dm, 8);
        radius = dpToPx(dm, 6);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
            triangleHeightPx = ta.getDimensionPixelSize(R.styleable.ShaderImageView_siTriangleHeight, triangleHeightPx);
            int position = ta.getInt(R.styleable.ShaderImageView_siArrowPosition, BubbleShader.ArrowPosition.LEFT.ordinal());
            // The attribute's integer is taken as the ArrowPosition ordinal, so its values follow
            // the enum order.
            arrowPosition = BubbleShader.ArrowPosition.values()[position];
            radius = ta.getDimensionPixelSize(R.styleable.ShaderImageView_siRadius, radius);
            ta.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        // Rebuilt on every draw, so size changes need no call to calculate.
        buildPath();
        canvas.drawPath(path, imagePaint);
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    /** The outline follows the current view size and settings, so it is rebuilt for each draw. */
    private void buildPath() {
        path.reset();
        float w = viewWidth;
        float h = viewHeight;
        // Arrow depth is capped at half the width and the tip at half the height. For example, w
        // 200, h 60 and depth 24 give tip 30 and a base from 6 to 54, while h 300 gives tip 48 and
        // a base from 24 to 72.
        float tri = Math.min(triangleHeightPx, w / 2);
        float tipY = Math.min(tri * 2, h / 2);
        float half = Math.min(tri, tipY);
        if (arrowPosition == BubbleShader.ArrowPosition.RIGHT) {
            // The rounded body stops tri short of the arrow side, so the arrow's base lies on its
            // edge and the tip touches the view's edge.
            rect.set(0, 0, w - tri, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(w - tri, tipY - half);
            path.lineTo(w, tipY);
            path.lineTo(w - tri, tipY + half);
        } else {
            rect.set(tri, 0, w, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(tri, tipY - half);
            path.lineTo(0, tipY);
            path.lineTo(tri, tipY + half);
        }
        path.close();
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale,
                          float translateX, float translateY) {
        // Nothing to precompute: the path is built at draw time.
    }

    @Override
    public void reset() {
        // Clears only the outline; size, side and radius are kept.
        path.reset();
    }

    public int getTriangleHeightPx() {
        return triangleHeightPx;
    }

    public void setTriangleHeightPx(int triangleHeightPx) {
        this.triangleHeightPx = triangleHeightPx;
    }

    public BubbleShader.ArrowPosition getArrowPosition() {
        return arrowPosition;
    }

    public void setArrowPosition(BubbleShader.ArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
    }

    public final int getRadius() {
        return radius;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
    }
}
