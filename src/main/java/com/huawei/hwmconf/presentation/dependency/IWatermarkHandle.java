package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Draws the watermark that covers the meeting screen.
 */
public interface IWatermarkHandle {
    Bitmap getWatermarkBitMap(Activity activity);
}
