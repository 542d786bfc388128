/*
 * Static entry point for the soft keyboard height. It picks a strategy once, SoftBoardPad on
 * tablets and SoftBoardPhone otherwise, and forwards every call to it.
 */
package com.huawei.hwmchat.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;

public final class SoftBoardUtil {
    public static SoftBoardStrategy strategy = null;

    /**
     * Synchronized so that concurrent first calls create one strategy; the tablet check uses the
     * application context, so the choice stays fixed unless strategy is reassigned.
     */
    public static synchronized void checkInitStrategy() {
        if (strategy == null) {
            strategy = LayoutUtil.isTablet(Utils.getApp()) ? new SoftBoardPad() : new SoftBoardPhone();
        }
    }

    /**
     * 获取 SoftBoard 缓存高度
     * 1、如果存在高度值，直接返回
     * 2、如果不存在高度值(未初始化过)，返回默认高度
     *
     * @return 高度
     */
    public static int getSoftBoardHeight(@NonNull Activity appActivity) {
        // Initializing first keeps strategy non-null for the call below; saveSoftBoardHeight does
        // the same.
        checkInitStrategy();

        return strategy.getSoftBoardHeight(appActivity);
    }

    /**
     * 缓存输入软键盘高度
     *
     * @param keyboardHeight 输入软键盘高度
     * @param activity Activity
     */
    public static void saveSoftBoardHeight(int keyboardHeight, @NonNull Activity activity) {
        checkInitStrategy();

        strategy.saveSoftBoardHeight(keyboardHeight, activity);
    }
}
