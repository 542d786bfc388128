/*
 * Shows the time left in the breakout session as a live countdown label, and a finish message once
 * it runs out. Becoming visible or being attached to a window cancels any running timer and starts
 * a new one from the remaining time, read fresh from BreakOutConfHelper. Hiding or detaching
 * cancels it. All these paths share the one countDownTimer field, so every start is preceded by a
 * cancel to keep a single timer writing the text.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;

import org.jetbrains.annotations.NotNull;

public class BreakoutCountDownTipView extends AppCompatTextView {
    public static final String TAG = BreakoutCountDownTipView.class.getSimpleName();
    /**
     * Tick period in milliseconds. Ticking twice per second keeps the whole-second display
     * changing about once a second even when ticks drift slightly.
     */
    public static final int COUNT_DOWN_INTERVAL = 500;
    public CountDownTimer countDownTimer;

    public BreakoutCountDownTipView(Context context) {
        super(context);
        init();
    }

    public BreakoutCountDownTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @SuppressLint("SetTextI18n")
    private void doStartCountDown(long leftTime) {
        // leftTime is in milliseconds, since it is passed as CountDownTimer's millisInFuture.
        countDownTimer = new CountDownTimer(leftTime, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into h:m:s. For example, 3725400 ms gives leftSec
                // 3725, sec 5, leftMin 62, min 2 and hour 1, shown as 01:02:05. Hours are not
                // wrapped, so 100 hours or more prints three digits.
                int leftSec = (int) (millisUntilFinished / 1000);
                int sec = leftSec % 60;

                int leftMin = leftSec / 60;
                int min = leftMin % 60;

                int hour = leftMin / 60;

                setText(Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_remaining) + " "
                        + formatIntTime(hour) + ":"
                        + formatIntTime(min) + ":"
                        + formatIntTime(sec));
            }

            @Override
            public void onFinish() {
                setText(getCountFinishedMsg());
                HCLog.i(TAG, "count down finish");
            }
        };
        countDownTimer.start();
    }

    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", 42 gives "42". Values from 10 up are
     * returned as they are.
     */
    private String formatIntTime(int time) {
        if (time == 0) {
            return "00";
        } else if (time < 10) {
            return "0" + time;
        } else {
            return String.valueOf(time);
        }
    }

    @NotNull
    private String getCountFinishedMsg() {
        // The host gets an empty string, which clears the label; anyone else sees the
        // wait-for-host message.
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
            return "";
        } else {
            return Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_wait_host_finish);
        }
    }

    private void init() {
        // Goes through the overridden setVisibility, so it also runs cancelCountDown, which does
        // nothing here because no timer exists yet.
        setVisibility(GONE);
    }

    private void startCountDown() {
        long breakoutLeftTime = BreakOutConfHelper.getBreakoutLeftTime();
        // Zero or negative remaining time skips the timer and shows the finish message at once.
        if (breakoutLeftTime <= 0) {
            setText(getCountFinishedMsg());
        } else {
            doStartCountDown(breakoutLeftTime);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts from the current remaining time on every attach, whatever the view's visibility
        // is.
        cancelCountDown();
        startCountDown();
    }

    @Override
    public void onDetachedFromWindow() {
        cancelCountDown();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any other value, INVISIBLE included, stops the timer.
        if (visibility == View.VISIBLE) {
            cancelCountDown();
            startCountDown();
        } else {
            cancelCountDown();
        }
    }
}
