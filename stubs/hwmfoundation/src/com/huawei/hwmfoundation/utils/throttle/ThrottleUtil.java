package com.huawei.hwmfoundation.utils.throttle;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the meeting SDK foundation library's click throttle (package
 * com.huawei.hwmfoundation.utils.throttle, not in the tree): an event is invalid when the same
 * key fired less than the interval ago.
 */
public final class ThrottleUtil {
    private static final long INTERVAL_MS = 500;
    private static final Map<String, Long> LAST_TIMES = new HashMap<>();

    private ThrottleUtil() {
    }

    public static synchronized boolean isInvalideEvent(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_TIMES.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        LAST_TIMES.put(key, now);
        return false;
    }
}
