package com.huawei.hwmconf.presentation.view.component;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores the clicks that follow a click too quickly, so that a double tap
 * acts once.
 */
public abstract class OnThrottleClickListener implements View.OnClickListener {
    public static final long THROTTLE_MILLIS = 500L;

    private long lastClickTime;

    public abstract void onThrottleClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < THROTTLE_MILLIS) {
            return;
        }
        lastClickTime = now;
        onThrottleClick(view);
    }
}
