package cn.jzvd.custom.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's progress bar with tick dots: each dot marks a point of the video (in seconds) where
 * the host asks for something, such as a clock-in.
 */
public class DotSeekBar extends SeekBar {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> dots = new ArrayList<>();
    private long durationMillis;
    private boolean showDots = true;

    public DotSeekBar(Context context) {
        this(context, null);
    }

    public DotSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFFFFC107);
    }

    /** The dots, in seconds of the video, and the video's length they are placed against. */
    public void setDots(List<Long> seconds, long durationMillis) {
        dots.clear();
        if (seconds != null) {
            dots.addAll(seconds);
        }
        this.durationMillis = durationMillis;
        invalidate();
    }

    public List<Long> getDots() {
        return dots;
    }

    public void showDots(boolean show) {
        showDots = show;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showDots || durationMillis <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float radius = getHeight() / 8f;
        for (long second : dots) {
            float x = getPaddingLeft() + width * Math.min(1f, second * 1000f / durationMillis);
            canvas.drawCircle(x, getHeight() / 2f, radius, dotPaint);
        }
    }
}
