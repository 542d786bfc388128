/*
 * Paints a view background as a rounded rectangle or a circle with a drop shadow, filled with a
 * solid color or a horizontal gradient. The Builder gathers the shape, fill colors, corner radius
 * and shadow settings, and the constructor turns them into a shadow paint and a fill paint.
 * setBounds shrinks the drawn shape inside the view so the shadow has room, and draw paints the
 * shadow and then the fill into that area. The static apply helpers build one and install it as
 * the view background after switching the view to a software layer.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 *  拥有阴影的Drawable
 **/
public class ShadowDrawable extends Drawable {

    /**
     * draw draws a rounded rectangle for SHAPE_RECT and a circle for any other value.
     */
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_OVAL = 2;
    public Paint shadowPaint;//阴影画笔
    public Paint fillPaint;//填充画笔
    /**
     * Used as both the x and y corner radius of the rectangle; circles ignore it.
     */
    public int cornerRadius;//圆角大小
    /**
     * Computed in setBounds and null until then; draw reads it without a check.
     */
    public RectF bounds;//图像边界
    /**
     * A null array leaves the fill paint at its default color. An empty array would take the
     * gradient branch, and LinearGradient needs at least two colors.
     */
    public int[] colors;//填充颜色数组，当数组长度为1时，为纯色，否则为渐变色
    public int shape;// 图形
    /**
     * setBounds also uses this as the inset on every side.
     */
    public int shadowRadius;//阴影大小
    public int shadowDx;//阴影X偏移
    public int shadowDy;//阴影Y偏移

    /**
     * 构建者
     */
    public static class Builder {
        /**
         * Defaults are a rectangle, corner radius 12, shadow radius 18, no offset, and a black
         * shadow with alpha 0x4d, about 30 percent.
         */
        public int shape = SHAPE_RECT;
        /**
         * Holds the single value 0, which is Color.TRANSPARENT, so helpers that set no color draw
         * only the shadow.
         */
        public int[] colors = new int[1];
        public int radius = 12;
        public int shadowColor = Color.parseColor("#4d000000");
        public int shadowRadius = 18;
        public int offsetX = 0;
        public int offsetY = 0;

        public Builder() {
            colors[0] = 0;
        }

        /**
         * Passes the builder's current colors array itself, so a later setColor2 on this builder
         * changes drawables already built from it.
         */
        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, radius, shadowColor, shadowRadius, offsetX, offsetY);
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * 设置纯色
         */
        public Builder setColor2(int c) {
            // Writes into the current array instead of replacing it. After setColors, this changes
            // the first entry of the caller's array, and an array of two or more entries stays a
            // gradient.
            colors[0] = c;
            return this;
        }

        /**
         * 渐变色
         */
        public Builder setColors(int[] colors) {
            // Stores the caller's array without copying it.
            this.colors = colors;
            return this;
        }


        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }
    }

    /**
     * Uses a software layer because setShadowLayer on shapes is not drawn under hardware
     * acceleration before API 28, so the shadow could be missing without it.
     */
    public static void applyDrawable(View view, Drawable drawable) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * 给视图设置渐变色背景
     */
    public static void applyGradientShadow(View view, int[] colors, int radius
            , int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        // The gradient runs from left to right across the shape.
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setColors(colors).setRadius(radius)
                .setShadowColor(shadowColor).setShadowRadius(shadowRadius)
                .setOffsetX(offsetX).setOffsetY(offsetY)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    /**
     * No fill color is set, so the builder's transparent default leaves only the shadow visible.
     */
    public static void applyShadow(View view, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setRadius(radius)
                .setShadowColor(shadowColor).setShadowRadius(shadowRadius)
                .setOffsetX(offsetX).setOffsetY(offsetY)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    public static void applySolidShadow(View view, int color, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setColor2(color).setRadius(radius)
                .setShadowColor(shadowColor).setShadowRadius(shadowRadius)
                .setOffsetX(offsetX).setOffsetY(offsetY)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    /**
     * shape takes SHAPE_RECT or SHAPE_OVAL; radius matters only for the rectangle.
     */
    public static void applyShapedSolidShadow(View view, int shape, int color, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShape(shape).setColor2(color).setRadius(radius)
                .setShadowColor(shadowColor).setShadowRadius(shadowRadius)
                .setOffsetX(offsetX).setOffsetY(offsetY)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }


    /**
     * 构造函数
     *
     * @param shape        图形：矩形或圆形
     * @param colors       填充的颜色，如果只有1种，则为纯色，多于1种，则为渐变色
     * @param cornerRadius 圆角弧度
     * @param shadowColor  阴影颜色
     * @param shadowRadius 阴影大小
     * @param dx           阴影X偏移
     * @param dy           阴影Y偏移
     */
    public ShadowDrawable(int shape, int colors[], int cornerRadius, int shadowColor, int shadowRadius, int dx, int dy) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = dx;
        this.shadowDy = dy;

        // shadow paint
        shadowPaint = new Paint();
        // The paint itself is transparent, so only its shadow layer shows.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        // setBounds subtracts the same blur radius and offsets, which keeps the shifted shadow
        // inside the drawable's bounds.
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // Sets the paint on every draw, rebuilding the gradient shader from the current bounds
        // each time.
        if (colors != null) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                // Both points share one y value, so the gradient is horizontal from bounds.left to
                // bounds.right and clamped beyond them.
                fillPaint.setShader(
                        new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }

        // Draws the shadow first so that the fill covers the shape and only the blurred edge stays
        // visible.
        if (shape == SHAPE_RECT) {
            //画阴影
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            //画填充
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // The diameter is the shorter side; for example, bounds of 164 by 64 give a radius of
            // 32 at the center.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);

        }
    }


    @Override
    public void setAlpha(int alpha) {
        // Only the shadow paint takes alpha and the color filter; the fill is unaffected.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, since the shadow blur is partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // For example, view bounds (0, 0, 200, 100) with shadowRadius 18, dx 0 and dy 4 give (18,
        // 14, 182, 78). The shadow shifted 4 down then spans 14 + 4 - 18 = 0 to 78 + 4 + 18 = 100,
        // exactly filling the view's height.
        super.setBounds(left, top, right, bottom);
        // 比原始的View小一些，为了给阴影留出空间，否则画不出来
        bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy, right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }
}
