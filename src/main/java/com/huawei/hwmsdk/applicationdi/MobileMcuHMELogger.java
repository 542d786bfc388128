package com.huawei.hwmsdk.applicationdi;

import com.huawei.hwmlogger.HCLog;
import com.huawei.media.mcuvideo.LogUtils;

/**
 * The mobile MCU media engine writes its log through the SDK's log.
 */
public class MobileMcuHMELogger implements LogUtils.Logger {
    @Override
    public void d(String tag, String msg) {
        HCLog.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        HCLog.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        HCLog.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        HCLog.e(tag, msg);
    }
}
