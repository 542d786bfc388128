/*
 * The bar's max is set to the video's duration in ms, so a dot's position divided by max gives its
 * share of the track. setDots replaces the list and showDots toggles drawing; both redraw. onDraw
 * paints the circles over the normal bar, and dotNear tells whether a seek landed on a dot.
 */
package cn.jzvd.custom.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's progress bar, with a dot at each clock-in position (in ms of the video). Dots are
 * drawn only while shown.
 */
public class DotSeekBar extends SeekBar {
    private final List<Long> dots = new ArrayList<>();
    /**
     * Dots are drawn from the start until showDots(false).
     */
    private boolean dotsShown = true;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotSeekBar(Context context) {
        this(context, null);
    }

    public DotSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFFFFA000);
    }

    public void setDots(List<? extends Number> positions) {
        dots.clear();
        if (positions != null) {
            for (Number position : positions) {
                dots.add(position.longValue());
            }
        }
        invalidate();
    }

    public void showDots(boolean show) {
        dotsShown = show;
        invalidate();
    }

    /**
     * The dot within toleranceMs of position, or -1 when there is none.
     */
    public long dotNear(long position, long toleranceMs) {
        // The first dot in list order within tolerance wins, not the closest one. With dots 5000
        // and 5800, position 5500 and tolerance 1000, the result is 5000.
        for (long dot : dots) {
            if (Math.abs(dot - position) <= toleranceMs) {
                return dot;
            }
        }
        return -1;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of 0 would divide by zero below, so nothing is drawn before a duration is known.
        if (!dotsShown || getMax() <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        for (long dot : dots) {
            // Track width 300, left padding 10, max 60000 and dot 30000 give x = 10 + 300 × 0.5 =
            // 160.
            float x = getPaddingLeft() + width * (dot / (float) getMax());
            canvas.drawCircle(x, y, 6f, dotPaint);
        }
    }
}
