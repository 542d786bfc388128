package com.huawei.hwmfoundation.utils;

/**
 * 快速点击判断工具
 */
public final class FastClickJudge {
    /**
     * One timestamp shared by every caller, so an accepted click anywhere throttles clicks
     * everywhere.
     */
    public static long lastClickTime;

    /**
     * 当输入为自然数时 兼容之前设计 当输入为负数时 取默认时间间隔
     *
     * @param interval 判定间隔(毫秒)
     * @return 是否快速点击
     */
    public static boolean isFastClick(int interval) {
        if (interval < 0) {
            return isFastClick();
        }

        return isFastClickInterval(interval);
    }

    /**
     * 判断是否快速点击
     *
     * @return 是否快速点击
     */
    public static boolean isFastClick() {
        return isFastClickInterval(600);
    }

    /**
     * 判断是否快速点击
     *
     * @param interval 判定间隔(毫秒)
     * @return 是否快速点击
     */
    public static boolean isFastClickInterval(int interval) {
        long currentTime = System.currentTimeMillis();

        // A rejected click does not move the stamp, so the window counts from the last accepted
        // click. With 600 ms, clicks at 0, 400 and 700 give false, true, false. A clock that went
        // backwards counts as not fast.
        if (currentTime > lastClickTime && currentTime - lastClickTime < interval) {
            return true;
        }
        lastClickTime = currentTime;

        return false;
    }
}
