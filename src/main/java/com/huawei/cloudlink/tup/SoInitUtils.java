/*
 * Reports whether the installed APK carries libhwm_conf.so for 32-bit or 64-bit ARM by opening the
 * APK at its source path as a zip and looking up the library entry.
 */
package com.huawei.cloudlink.tup;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.huawei.hwmlogger.HCLog;

import java.io.IOException;
import java.util.zip.ZipFile;

public class SoInitUtils {

    public static final String TAG = SoInitUtils.class.getSimpleName();

    public static final String HWM_CONF_LIB_NAME = "libhwm_conf.so";

    public static boolean isUseOldSo(Application application) {
        boolean use = false;
        ApplicationInfo applicationInfo = application.getApplicationInfo();
        String sourceDir = applicationInfo.sourceDir;
        try (ZipFile zipFile = new ZipFile(sourceDir)) {
            // Only these two ARM ABI folders are checked, so an APK that holds the library under
            // any other ABI folder yields false.
            if (zipFile.getEntry("lib/armeabi-v7a/" + HWM_CONF_LIB_NAME) != null
                    || zipFile.getEntry("lib/arm64-v8a/" + HWM_CONF_LIB_NAME) != null) {
                use = true;
            }
        } catch (IOException e) {
            HCLog.e(TAG, "IOException");
            // a failure to open or close the apk counts as not found
            use = false;
        }
        return use;
    }

}
