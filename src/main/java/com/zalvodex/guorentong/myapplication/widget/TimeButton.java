package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.HashMap;
import java.util.Map;

/**
 * The "get verification code" button: a click runs the screen's listener, then the button stays
 * disabled and counts down ("59" + textAfter ...) until it shows textBefore again. The end time is
 * kept per screen class, so a screen that is recreated while counting goes on where it was.
 */
public class TimeButton extends AppCompatButton implements View.OnClickListener {

    /** Screen class name -> elapsed-realtime at which its countdown ends. */
    private static final Map<String, Long> END_TIMES = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                clearTimer();
                return;
            }
            setText((left + 999) / 1000 + textAfter);
            handler.postDelayed(this, 1000);
        }
    };

    private OnClickListener clickListener;
    private String textAfter = "";
    private String textBefore = "";
    private long length = 60000;
    private long endTime;

    public TimeButton(Context context) {
        super(context);
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (endTime == 0) {
            setText(textBefore);
        }
        return this;
    }

    /** Countdown length in milliseconds. */
    public TimeButton setLength(long length) {
        this.length = length;
        return this;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        start(SystemClock.elapsedRealtime() + length);
    }

    private void start(long end) {
        endTime = end;
        END_TIMES.put(key(), end);
        setEnabled(false);
        handler.removeCallbacks(tick);
        tick.run();
    }

    private String key() {
        return getContext().getClass().getName();
    }

    /** Goes on with a countdown that the previous instance of this screen left running. */
    public void restoreState(Bundle savedInstanceState) {
        Long end = END_TIMES.get(key());
        if (end != null && end > SystemClock.elapsedRealtime()) {
            start(end);
        }
    }

    /** Stops counting and shows textBefore again. */
    public void clearTimer() {
        handler.removeCallbacks(tick);
        if (endTime > 0 && endTime <= SystemClock.elapsedRealtime()) {
            END_TIMES.remove(key());
        }
        endTime = 0;
        setText(textBefore);
        setEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endTime > 0) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
