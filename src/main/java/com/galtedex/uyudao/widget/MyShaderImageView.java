/*
 * Image view whose drawing goes through a MyShader helper, exposing its triangle height, arrow
 * position and radius as view properties. The helper exists only after the ShaderImageView base
 * calls createImageViewHelper; until then the getters return 0 or LEFT and the setters do nothing.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.ShaderImageView;
import com.github.siyamed.shapeimageview.shader.BubbleShader;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;

public class MyShaderImageView extends ShaderImageView {
    private MyShader shader;

    public MyShaderImageView(Context context) {
        super(context);
    }

    public MyShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyShaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps a reference to the helper it returns so the accessors below can reach it.
     */
    @Override
    protected ShaderHelper createImageViewHelper() {
        shader = new MyShader();
        return shader;
    }

    public int getTriangleHeightPx() {
        return shader != null ? shader.getTriangleHeightPx() : 0;
    }

    public void setTriangleHeightPx(int triangleHeightPx) {
        if (shader != null) {
            shader.setTriangleHeightPx(triangleHeightPx);
            // Each setter redraws at once so the change shows without waiting for another draw.
            invalidate();
        }
    }

    public BubbleShader.ArrowPosition getArrowPosition() {
        return shader != null ? shader.getArrowPosition() : BubbleShader.ArrowPosition.LEFT;
    }

    public void setArrowPosition(BubbleShader.ArrowPosition arrowPosition) {
        if (shader != null) {
            shader.setArrowPosition(arrowPosition);
            invalidate();
        }
    }
    
    public final int getRadius() {
        return shader != null ? shader.getRadius() : 0;
    }
    
    public final void setRadius(int radius) {
        if (shader != null) {
            shader.setRadius(radius);
            invalidate();
        }
    }
}
