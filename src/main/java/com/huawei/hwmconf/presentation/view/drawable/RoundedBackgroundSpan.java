/*
 * Draws its span of text on a rounded background of the given colour, widening it by a padding on
 * each side. getSize reports the text width plus both paddings, and draw fills a rounded rectangle
 * of that width over the line's height, then draws the text inside the padding in the paint's own
 * colour.
 */
package com.huawei.hwmconf.presentation.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Draws a label (such as a participant's role) on a rounded background of the given colour; the
 * text keeps the paint's own colour.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {
    /**
     * Padding and corner radius are given in dp and turned into pixels in the constructor: at
     * density 3 they are 12 and 6 pixels.
     */
    private static final float PADDING_DP = 4f;
    private static final float RADIUS_DP = 2f;

    private final int backgroundColor;
    private final float padding;
    private final float radius;

    public RoundedBackgroundSpan(Context context, int backgroundColorRes, String label) {
        // The colour resource is read once here, not on each draw.
        this.backgroundColor = context.getResources().getColor(backgroundColorRes);
        float density = context.getResources().getDisplayMetrics().density;
        this.padding = PADDING_DP * density;
        this.radius = RADIUS_DP * density;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Leaves fm untouched, so the span takes the text's own line height and only its width
        // grows.
        return Math.round(paint.measureText(text, start, end) + 2 * padding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, @NonNull Paint paint) {
        // The paint is the one drawing the surrounding text; its colour is saved and put back so
        // the label text keeps it.
        int textColor = paint.getColor();
        paint.setColor(backgroundColor);
        // Spans the whole line from top to bottom, and its width matches getSize before rounding.
        RectF rect = new RectF(x, top, x + paint.measureText(text, start, end) + 2 * padding, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        // Draws the text inside the left padding on the line's baseline y.
        canvas.drawText(text, start, end, x + padding, y, paint);
    }
}
