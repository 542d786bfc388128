/*
 * Scrolls one line of text leftward through a TextView for two passes, then notifies a listener.
 * setScrollText resets the state and starts a Timer, and the next onDraw derives the per-tick step
 * from the paint. Ticks are posted to the UI thread, where onTimerTick moves scrollOffset and
 * invalidates so onDraw repaints at the new offset. Each pass begins after a 2-second delay;
 * detaching stops the timer and reattaching resumes it.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动滚动文字
 */
public class AutoScrollTextView extends TextView{

	/** 滚动结束的回调 */
    public interface OnScrollFinishedListener {
        void onScrollFinished();
    }

	public float textWidth = 0.0f;
	public float scrollOffset = 0.0f;
	public float baselineY = 0.0f;
	public Paint paint = null;
	public String scrollText = "";
	public boolean needsInit = false;
	public float scrollStep = 0.0f;
	public int repeatIndex = 0;
	public int cycleCount = 0;
	public int frameCount = 0;
	public int viewWidth = 0;

    public static final int SCROLL_INTERVAL = 25;    // timer 每次触发间隔（ms）
    public static final int SCROLL_DURATION = 6000;

    public Timer scrollTimer;
    public OnScrollFinishedListener listener;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    private void stopTimer() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    private void stopAndNotifyFinished() {
        stopTimer();
        if (listener != null) {
            listener.onScrollFinished();
        }
    }

    private void startTimer() {
        scrollTimer = new Timer();
        final Timer timer = scrollTimer;
        scrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks already posted by a timer that has since been cancelled or
                        // replaced are dropped here, so only the live timer moves the text.
                        if (timer == scrollTimer) {
                            onTimerTick();
                        }
                    }
                });
            }
        }, 2000, SCROLL_INTERVAL);
    }

    private void onTimerTick() {
        scrollOffset -= scrollStep;
        frameCount++;
        invalidate();
        // A pass ends once the text's right edge is at or left of the view's left edge; the second
        // completed pass stops for good, while the first restarts from offset 0 with a fresh
        // 2-second delay.
        if (scrollOffset + textWidth <= 0) {
            cycleCount++;
            if (cycleCount >= 2) {
                stopAndNotifyFinished();
            } else {
                repeatIndex = 0;
                frameCount = 0;
                scrollOffset = 0.0f;
                invalidate();
                stopTimer();
                startTimer();
            }
        }
    }

    public void setScrollText(WindowManager wm, String scrollText, int color) {
        // An empty string leaves the current text and timer untouched.
        if (!"".equals(scrollText)) {

            paint = getPaint();
            paint.setColor(color);
            this.scrollText = scrollText;
            needsInit = true;
            if(scrollTimer != null){
                scrollTimer.cancel();
                scrollTimer = null;
            }
            scrollStep = 0.0f;
            repeatIndex = 0;
            cycleCount = 0;
            textWidth = paint.measureText(scrollText);
            baselineY = getTextSize() + getPaddingTop();
            frameCount = 0;
            viewWidth = 0;
            scrollOffset = 0.0f;

            startTimer();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (needsInit) {
            viewWidth = getWidth();
            needsInit = false;

            // Speed is one width of six zeros per second: if that measures 60 px, the step is
            // 60/1000*25 = 1.5 px per 25 ms tick, so 300 px of text leaves the view in 200 ticks,
            // about 5 s. Until this first draw the step is 0 and ticks do not move the text.
            float charWidth = paint.measureText("000000");
            // 每次触发移动的像素数
            scrollStep = (charWidth / 1000.0f) * SCROLL_INTERVAL;
        }
        if (paint != null) {
            canvas.drawText(scrollText, scrollOffset, baselineY, paint);
        }
        super.onDraw(canvas);
    }

    public void setOnAutoScrollTextViewListener(OnScrollFinishedListener l) {
        listener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes from the current offset, after the usual 2-second delay, only when text has been
        // set, no timer runs and fewer than two passes are done.
        if (scrollTimer == null && paint != null && cycleCount < 2) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
