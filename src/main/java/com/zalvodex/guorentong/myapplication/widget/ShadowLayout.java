package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A title bar container that draws a soft shadow below its content, for devices before API 28
 * where a view's elevation shadow cannot be coloured. The shadow is shadowRadius wide.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float shadowRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setColor(Color.WHITE);
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        shadowPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 2, 0x0f000000);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) shadowRadius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight() - shadowRadius);
            canvas.drawRect(bounds, shadowPaint);
        }
        super.onDraw(canvas);
    }
}
