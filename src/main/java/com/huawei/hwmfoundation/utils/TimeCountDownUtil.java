package com.huawei.hwmfoundation.utils;

import android.os.CountDownTimer;

/**
 * One countdown at a time, on the main thread: its action hears each interval's tick and the end.
 * Starting another countdown, or finishing, cancels the running one without telling its end.
 */
public final class TimeCountDownUtil {
    private static final TimeCountDownUtil INSTANCE = new TimeCountDownUtil();

    private CountDownTimer timer;

    /** What a countdown tells. */
    public interface TimeCountDownAction {
        void countDownTick(long millisUntilFinished);

        void countDownFinish();
    }

    private TimeCountDownUtil() {
    }

    public static TimeCountDownUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void startCountDown(final TimeCountDownAction action, long millisInFuture,
            long countDownInterval) {
        finishCountDown();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                action.countDownTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                action.countDownFinish();
            }
        };
        timer.start();
    }

    public synchronized void finishCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
