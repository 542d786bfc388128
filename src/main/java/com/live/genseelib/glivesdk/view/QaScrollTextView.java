/*
 * Draws one line of text that stays still when it fits the view's width or scrolls leftward across
 * it in a repeating 6 s cycle. showScrollingText stores the text and colour, measures it and sets
 * textChanged; the next onDraw that finds the text too wide computes the per-tick step and starts
 * a Timer. Each timer tick posts advanceScroll to the view's thread, which moves scrollX left and
 * wraps it back to the right edge at the end of a cycle. stopScroll and onDetachedFromWindow end
 * the timer.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class QaScrollTextView extends TextView {

    public static final int SCROLL_CYCLE_MS = 6000;
    public static final int SCROLL_STEP_MS = 150;

    public float textWidth = 0.0f;
    public float scrollX = 0.0f;
    public float textBaseline = 0.0f;
    public Paint paint = null;
    public String text = "";
    /**
     * Set when new text arrives or the view detaches, so the next wide draw restarts the scroll
     * from the right edge.
     */
    public boolean textChanged = false;
    public int scrollStep = 0;
    public int scrollElapsed = 0;
    public Timer scrollTimer;

    public QaScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void advanceScroll() {
        scrollElapsed += SCROLL_STEP_MS;
        scrollX -= scrollStep;

        invalidate();

        // After 6000 / 150 = 40 ticks the cycle ends and the text restarts from the right edge.
        if (scrollElapsed >= SCROLL_CYCLE_MS) {
            scrollElapsed = 0;
            scrollX = getWidth();
        }
    }

    public void stopScroll() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    public void showScrollingText(WindowManager windowManager, String text, int textColor) {
        this.paint = this.getPaint();
        this.paint.setColor(textColor);

        this.text = text;
        textChanged = true;

        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }

        scrollStep = 0;
        scrollElapsed = 0;
        textWidth = paint.measureText(text);
        // Places the baseline one text size below the top padding.
        textBaseline = getTextSize() + getPaddingTop();

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (textWidth <= getWidth()) {
            canvas.drawText(text, 0, textBaseline, paint);
        } else {
            if (textChanged) {
                scrollX = getWidth();
                textChanged = false;

                int textSpan = (int) (textWidth + getWidth());
                // With 40 ticks per cycle, a 400 px view and 1200 px text give a span of 1600 and
                // a step of 40 px, so scrollX reaches 400 - 1600 = -1200 just as the cycle resets.
                scrollStep = textSpan / (SCROLL_CYCLE_MS / SCROLL_STEP_MS);

                if (scrollTimer != null) {
                    scrollTimer.cancel();
                    scrollTimer = null;
                }

                scrollTimer = new Timer();
                TimerTask scrollTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so the scroll update is
                        // posted to run on the view's UI thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                QaScrollTextView.this.advanceScroll();
                            }
                        });
                    }
                };
                scrollTimer.schedule(scrollTask, SCROLL_STEP_MS, SCROLL_STEP_MS);
            }

            canvas.drawText(text, scrollX, textBaseline, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running scroll stops with the view; the next draw after a new attach starts it again.
        if (scrollTimer != null) {
            stopScroll();
            textChanged = true;
        }
        super.onDetachedFromWindow();
    }
}
