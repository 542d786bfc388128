/*
 * Two stateless view helpers. One forwards a configuration change to the SDK's UI config handler
 * when the system night mode disagrees with the app's chosen night mode. The other checks that a
 * view has a parent and a grandparent before a loading bar is shown or hidden.
 */
package com.huawei.hwmconf.presentation.util;

import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmlogger.HCLog;

public class ConfViewUtils {
    public static final String TAG = "ConfViewUtils";

    /**
     * 日夜间的处理
     */
    public static void handleThemeChange(Configuration configuration, int themeConfig) {
        // Keeps only the night bits, so uiMode is NIGHT_NO, NIGHT_YES or NIGHT_UNDEFINED; for
        // UNDEFINED neither branch matches and nothing is forwarded.
        int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Fires only on a mismatch: system NIGHT_YES with themeConfig MODE_NIGHT_NO calls
        // onThemeChanged, while NIGHT_YES with MODE_NIGHT_YES does not; a themeConfig that is
        // neither of these two mismatches both and so fires whenever the night bits are set.
        if (((uiMode == Configuration.UI_MODE_NIGHT_NO && themeConfig != AppCompatDelegate.MODE_NIGHT_NO)
            || ((uiMode == Configuration.UI_MODE_NIGHT_YES) && (themeConfig != AppCompatDelegate.MODE_NIGHT_YES)))
            && HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getUiConfigChangeHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getUiConfigChangeHandler().onThemeChanged(configuration);
        }
    }

    /**
     * Returns true only when the view, its parent and its grandparent are all non-null; each
     * failed level logs which one was missing.
     */
    public static boolean validateViewForShowOrHideLoadingBar(View view) {
        HCLog.i(TAG, "validateViewForShowOrHideLoadingBar start. ");
        if (view == null) {
            HCLog.i(TAG, "validateViewForShowOrHideLoadingBar error: view is null, so return. ");
            return false;
        }
        if (view.getParent() == null) {
            HCLog.i(TAG, "validateViewForShowOrHideLoadingBar error: view.getParent() is null, so return. ");
            return false;
        }
        if (view.getParent().getParent() == null) {
            HCLog.i(TAG, "validateViewForShowOrHideLoadingBar error: view.getParent().getParent() is null, so return. ");
            return false;
        }
        return true;
    }
}
