/*
 * Contract for reading and caching the soft keyboard height, with tablet and phone implementations
 * chosen by SoftBoardUtil.
 */
package com.huawei.hwmchat.util;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface SoftBoardStrategy {

    // 获取缓存在本地的键盘高度，默认为第一次给出的默认值
    int getSoftBoardHeight(@NonNull Activity activity);

    // 缓存键盘高度数据
    void saveSoftBoardHeight(int keyboardHeight, @NonNull Activity activity);

}
