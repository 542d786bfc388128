/*
 * The builder holds the padding, height, text colour, font size and border settings.
 * buildRoundRect copies them into a Badge at that moment, so later builder changes leave drawables
 * already built untouched. beginConfig and endConfig return the same builder and change nothing.
 * Badge measures its intrinsic size once, in its constructor, from the text and settings. It draws
 * the fill, optional border and centred text into whatever bounds it is given.
 */
package app.photo;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws a short text as a badge (the question score beside an exam question): a rounded
 * rectangle in a fill colour with an optional border, the text centred in it. Configured as
 * builder().beginConfig()...endConfig().buildRoundRect(text, fillColor, radius).
 */
public class BadgeDrawableBuilder {
    private int padding;
    /**
     * The value -1 means unset. The height then comes from the text height plus padding, and
     * fontSize -1 likewise keeps the Paint's default text size.
     */
    private int height = -1;
    private int textColor = 0xFFFFFFFF;
    private int fontSize = -1;
    private int borderWidth;
    /**
     * borderColor defaults to 0, which is fully transparent, so a visible border needs both
     * withBorder and borderColor.
     */
    private int borderColor;

    private BadgeDrawableBuilder() {
    }

    public static BadgeDrawableBuilder builder() {
        return new BadgeDrawableBuilder();
    }

    public BadgeDrawableBuilder beginConfig() {
        return this;
    }

    public BadgeDrawableBuilder endConfig() {
        return this;
    }

    public BadgeDrawableBuilder padding(int padding) {
        this.padding = padding;
        return this;
    }

    public BadgeDrawableBuilder height(int height) {
        this.height = height;
        return this;
    }

    public BadgeDrawableBuilder textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public BadgeDrawableBuilder fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public BadgeDrawableBuilder withBorder(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public BadgeDrawableBuilder borderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public Drawable buildRoundRect(String text, int color, int radius) {
        // A null text becomes empty, giving a badge only as wide as its padding and border.
        return new Badge(this, text == null ? "" : text, color, radius);
    }

    private static final class Badge extends Drawable {
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;
        private final int radius;
        private final int width;
        private final int height;
        private final int borderWidth;

        Badge(BadgeDrawableBuilder b, String text, int color, int radius) {
            this.text = text;
            this.radius = radius;
            this.borderWidth = b.borderWidth;
            fill.setColor(color);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(b.borderWidth);
            border.setColor(b.borderColor);
            textPaint.setColor(b.textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            if (b.fontSize > 0) {
                textPaint.setTextSize(b.fontSize);
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so descent minus ascent is the full text height, rounded up. For
            // example, ascent -30.5 and descent 8 give 39.
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            this.height = b.height > 0 ? b.height : textHeight + 2 * b.padding;
            // Width adds the border on both sides but height does not. With padding 4, border 2
            // and text 20 wide, width is 20 + 8 + 4 = 32.
            this.width = (int) Math.ceil(textPaint.measureText(text)) + 2 * b.padding + 2 * b.borderWidth;
        }

        @Override
        public void draw(Canvas canvas) {
            RectF r = new RectF(getBounds());
            canvas.drawRoundRect(r, radius, radius, fill);
            if (borderWidth > 0) {
                // A stroke is centred on its path, so the border rectangle is inset by half the
                // border width to keep the stroke inside the bounds.
                float half = borderWidth / 2f;
                RectF inner = new RectF(r.left + half, r.top + half, r.right - half, r.bottom - half);
                canvas.drawRoundRect(inner, radius, radius, border);
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Moving the baseline down by half of ascent plus descent centres the glyph box
            // vertically. Horizontal centring comes from Align.CENTER.
            float y = r.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, r.centerX(), y, textPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            fill.setAlpha(alpha);
            border.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // Only the text takes the colour filter; the fill and border keep their colours.
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
