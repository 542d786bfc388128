/*
 * An ImageSpan that adds horizontal margins around its drawable and draws it centred on the middle
 * of the text line. getSize widens the span by both margins, and draw shifts the drawable right by
 * the left margin and centres it vertically from the paint's font metrics.
 */
package app.photo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class CachedImageSpan extends ImageSpan {
    public WeakReference<Drawable> cachedDrawable;
    public final int leftMargin, rightMargin;

    public CachedImageSpan(Drawable d) {
        this(d, 0, 0);
    }

    /**
     * Returns the cached drawable, or fetches it again from getDrawable and caches it anew when
     * nothing is cached yet or the weak reference has been cleared.
     */
    private Drawable resolveDrawable() {
        Drawable drawable = cachedDrawable != null ? cachedDrawable.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            cachedDrawable = new WeakReference<>(drawable);
        }
        return drawable;
    }

    public CachedImageSpan(Drawable d, int leftMargin, int rightMargin) {
        super(d);
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt m = paint.getFontMetricsInt();
        x += leftMargin;
        // The line's middle is the average of baseline+descent and baseline+ascent, and half the
        // drawable's bottom bound is subtracted from it; e.g. y=100, ascent=-40, descent=10 gives
        // a middle of 85, so a 30px-high drawable is drawn from y=70.
        y = (y + m.descent + y + m.ascent) / 2 - b.getBounds().bottom / 2; //算出居中的y坐标
        canvas.save();
        canvas.translate(x, y);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Both margins widen the reported size, so surrounding text is pushed away on each side.
        return super.getSize(paint, text, start, end, fm) + leftMargin + rightMargin;
    }

}
