/*
 * Draws inline emoji drawables sized to the paint's font spacing and vertically centred on the
 * text line. When the text ends in an ellipsis followed by one or more U+FEFF characters, the span
 * that starts at that ellipsis draws a plain "…" instead, and spans after it draw nothing. getSize
 * reports the same rounded font-spacing width that draw uses, so layout and drawing stay
 * consistent.
 */
package com.huawei.hwmchat.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 若文本以省略号加零宽字符结尾，则在省略号的位置只绘制省略号，其后的ImageSpan不再绘制。
// 本方法用正则表达式匹配最后一处省略号的位置，如果ImageSpan的start位置与这个位置相同，则只显示省略号。
public class EmotionImageSpan extends ImageSpan {
    /**
     * Matches an ellipsis (either alternative) followed by one or more U+FEFF characters.
     */
    public Pattern pattern = Pattern.compile("(\\u2026|\\056\\056\\056)(\\uFEFF)+");

    public EmotionImageSpan(Drawable d) {
        super(d);
    }

    public EmotionImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Matcher matcher = pattern.matcher(text);
        int firstStart = -1;
        int lastEnd = -1;
        // Only the last match survives the loop, so firstStart is the start of the final match,
        // not the first one.
        while (matcher.find()) {
            firstStart = matcher.start();
            lastEnd = matcher.end();
        }
        // The ellipsis rule applies only when that final match reaches the very end of the text.
        if (firstStart >= 0 && lastEnd == text.length()) {
            if (start > firstStart) {
                return;
            }
            if (start == firstStart) {
                canvas.drawText("\u2026", x, y, paint);
                return;
            }
        }
        Drawable b = getDrawable();
        if (b == null) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }

        // Rounds the font spacing to the nearest pixel. For example, 29.6 becomes 30, giving a
        // square 30×30 drawable.
        int size = (int) (paint.getFontSpacing() + 0.5);
        b.setBounds(0, 0, size, size);

        canvas.save();

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontAlign = (fmPaint.descent - fmPaint.ascent) / 2;

        // Centres the drawable on the text's vertical middle. For example, with ascent -20,
        // descent 6, size 30 and y 100: fontAlign is 13, so transY is 100+6-13=93, then 93-15=78,
        // then 76 after the 2 px lift.
        int transY = y + fmPaint.descent - fontAlign;
        // drawable向上偏移2
        int height = b.getBounds().bottom - b.getBounds().top;
        transY -= height / 2;
        transY -= 2;

        // The save/restore pair keeps this translation from leaking into later drawing on the same
        // canvas.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return super.getSize(paint, text, start, end, fm);
        }

        // Width matches draw(): the rounded font spacing, or the superclass size when there is no
        // drawable.
        int size = (int) (paint.getFontSpacing() + 0.5);
        Rect rect = new Rect(0, 0, size, size);

        if (fm != null) {
            Paint.FontMetricsInt fm_paint = paint.getFontMetricsInt();
            int bHeight = rect.bottom - rect.top;
            int bHalf = size / 2;
            int bHeightHalf = bHeight / 2;
            // For an even size, fm.ascent keeps the paint's ascent and fm.bottom becomes
            // ascent+size. For example, ascent -20 and size 30 give topY -5, ascent -20 and bottom
            // 10.
            int topY = bHalf + fm_paint.ascent;
            fm.ascent = topY - bHeightHalf;
            fm.top = fm_paint.ascent;
            fm.bottom = topY + bHeightHalf;
            fm.descent = fm_paint.bottom;
        }
        return rect.right;
    }
}
