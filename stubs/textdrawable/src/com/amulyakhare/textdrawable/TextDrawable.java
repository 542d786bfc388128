/*
 * Stand-in for the TextDrawable library (com.amulyakhare:textdrawable, not served by any registry
 * here) under its class name, as the calendar's month adapter calls it: a fluent builder of a
 * drawable that fills its bounds with one colour and draws a text in the middle. Only the members
 * the app calls.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public final class TextDrawable {
    private int textColor = 0xFFFFFFFF;
    private Typeface font = Typeface.DEFAULT;
    /** Below 0: the text takes half the drawable's height. */
    private int fontSize = -1;
    private boolean bold;
    private boolean upperCase;

    private TextDrawable() {
    }

    public static TextDrawable builder() {
        return new TextDrawable();
    }

    public TextDrawable beginConfig() {
        return this;
    }

    public TextDrawable endConfig() {
        return this;
    }

    public TextDrawable textColor(int color) {
        this.textColor = color;
        return this;
    }

    public TextDrawable useFont(Typeface font) {
        this.font = font;
        return this;
    }

    public TextDrawable fontSize(int size) {
        this.fontSize = size;
        return this;
    }

    public TextDrawable bold() {
        this.bold = true;
        return this;
    }

    public TextDrawable toUpperCase() {
        this.upperCase = true;
        return this;
    }

    /** A drawable of the given fill colour with the text centred on it. */
    public Drawable build(String text, int color) {
        return new Shape(upperCase ? text.toUpperCase(Locale.ROOT) : text, color, this);
    }

    private static final class Shape extends Drawable {
        private final String text;
        private final Paint fillPaint = new Paint();
        private final Paint textPaint = new Paint();
        private final int fontSize;

        Shape(String text, int color, TextDrawable config) {
            this.text = text;
            this.fontSize = config.fontSize;
            fillPaint.setColor(color);
            fillPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(config.textColor);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(config.bold);
            textPaint.setTypeface(config.font);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect r = getBounds();
            canvas.drawRect(r, fillPaint);
            textPaint.setTextSize(fontSize < 0 ? r.height() / 2f : fontSize);
            float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            textPaint.setAlpha(alpha);
            fillPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
