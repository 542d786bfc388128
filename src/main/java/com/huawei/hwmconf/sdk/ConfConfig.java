/*
 * Holds static settings for the data conference: a log path that callers set and read, the
 * annotation resource directory under the app's files directory, and a fixed screen share frame
 * rate of 8.
 */
package com.huawei.hwmconf.sdk;

import android.content.Context;

import com.huawei.hwmfoundation.utils.ZipUtil;

public class ConfConfig {

    /**
     * Global and mutable; it stays empty until setDataConfLogPath is called.
     */
    public static String dataConfLogPath = "";

    public static final int VIRTUAL_FRAMES_PER_SECOND = 8;

    public static String getDataConfLogPath() {
        return dataConfLogPath;
    }

    public static void setDataConfLogPath(String dataConfLogPath) {
        ConfConfig.dataConfLogPath = dataConfLogPath;
    }

    /**
     * A null context gives an empty string; otherwise it is the canonical files directory path
     * followed by "/AnnoRes".
     */
    public static String getAnnotateResourcePath(Context context) {
        if (context == null) {
            return "";
        }
        return ZipUtil.getCanonicalPath(context.getFilesDir()) + "/AnnoRes";
    }

    public static int getScreenShareFrameRate() {
        return VIRTUAL_FRAMES_PER_SECOND;
    }
}
