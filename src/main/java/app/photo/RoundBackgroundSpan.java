/*
 * A replacement span that draws its text on a rounded-rectangle background in the given colours.
 * getSize measures the text plus the radius on each side and stores the result in textWidth, which
 * draw then uses as the background width, so draw relies on getSize having run for the same text
 * first.
 */
package app.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundSpan extends ReplacementSpan {
    public int textWidth;
    public int backgroundColor;
    public int textColor;
    public int radius;
    public Context context;

    public RoundBackgroundSpan(int backgroundColor, int textColor, int radius, Context context) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radius = radius;
        this.context = context;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // E.g. 40px of text with a radius of 6 gives a 52px span, and draw starts the text 6px in.
        textWidth = (int) (paint.measureText(text, start, end) + (2 * radius));
        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.getColor();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The background runs from the paint's ascent to its descent around baseline y.
        RectF rectF = new RectF(x, y + paint.ascent(), x + textWidth, y + paint.descent());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // The same paint is recoloured for the text, which is drawn inset by the radius.
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius, y, paint);
    }
}
