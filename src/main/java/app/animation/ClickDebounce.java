/*
 * Flags taps that arrive too soon after the last one, using two static fields that both checks
 * share: isRapidTap compares only the gap with 300 ms, while isRepeatTap uses 800 ms and also
 * needs the same key as last time. Because both checks overwrite lastTapTime, a call to either one
 * moves the baseline the other sees.
 */
package app.animation;

import androidx.annotation.NonNull;

// 重复点击检测：根据与上次点击的时间间隔判断是否为快速点击，
// 并可通过按钮标识区分不同按钮的点击。
public class ClickDebounce {
    public static final String TAG = "c";
    public static final int SHORT_INTERVAL_MS = 300;
    public static final int LONG_INTERVAL_MS = 800;
    public static long lastTapTime;
    public static String lastTapKey;

    // 执行快速点击检测
    public static boolean isRapidTap() {
        boolean rapidTap = true;
        long currentTime = System.currentTimeMillis(); 
        long timeDifference = currentTime - lastTapTime;
        
        // 如果相邻点击间隔小于等于阈值，则判定为快速点击
        if (timeDifference <= SHORT_INTERVAL_MS) {
            rapidTap = true;
        } else {
            rapidTap = false;
        }
        // The time is stored whether or not the tap counted as rapid, so taps 200 ms apart keep
        // returning true.
        lastTapTime = currentTime;
        return rapidTap;
    }

    // 执行重复点击检测
    public static boolean isRepeatTap(@NonNull String viewId) {
        boolean repeatTap = true;
        long currentTime = System.currentTimeMillis(); 
        long timeDifference = currentTime - lastTapTime;
        
        // 如果相邻点击间隔小于等于阈值且是相同按钮，则判定为重复点击
        if (timeDifference <= LONG_INTERVAL_MS) {
            repeatTap = true;
        } else {
            repeatTap = false;
        }
        
        lastTapTime = currentTime;
        // lastTapKey starts null, so the first call for any key returns false and records that
        // key; a new key also returns false, even within 800 ms.
        if (!viewId.equals(lastTapKey)) {
            // 不同按钮点击，重置状态
            repeatTap = false;
            lastTapKey = viewId;
        }
        return repeatTap;
    }
}
