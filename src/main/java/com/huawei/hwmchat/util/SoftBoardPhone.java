/*
 * Phone strategy that hands reading and saving the keyboard height to DimenInfo, without using the
 * Activity.
 */
package com.huawei.hwmchat.util;

import android.app.Activity;

import androidx.annotation.NonNull;

public class SoftBoardPhone implements SoftBoardStrategy {

    @Override
    public int getSoftBoardHeight(@NonNull Activity activity) {
        return DimenInfo.getSoftBoardHeight();
    }

    @Override
    public void saveSoftBoardHeight(int height, @NonNull Activity activity) {
        DimenInfo.saveSoftBoardHeight(height);
    }

}
