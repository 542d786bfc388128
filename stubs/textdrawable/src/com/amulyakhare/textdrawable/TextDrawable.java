/*
 * Stand-in for the TextDrawable library (com.amulyakhare:textdrawable, not served by any registry
 * here) under its own names, as the calendar's month adapter calls it: a drawable that fills its
 * bounds with one colour and draws a text in the middle, made by a fluent builder. Only the members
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

public final class TextDrawable extends Drawable {
    private final String text;
    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final int fontSize;

    private TextDrawable(String text, int color, Builder config) {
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

    public static Builder builder() {
        return new Builder();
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

    public static final class Builder {
        private int textColor = 0xFFFFFFFF;
        private Typeface font = Typeface.DEFAULT;
        /** Below 0: the text takes half the drawable's height. */
        private int fontSize = -1;
        private boolean bold;
        private boolean upperCase;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder bold() {
            this.bold = true;
            return this;
        }

        public Builder toUpperCase() {
            this.upperCase = true;
            return this;
        }

        /** A drawable of the given fill colour with the text centred on it. */
        public TextDrawable build(String text, int color) {
            return new TextDrawable(upperCase ? text.toUpperCase(Locale.ROOT) : text, color, this);
        }
    }
}
