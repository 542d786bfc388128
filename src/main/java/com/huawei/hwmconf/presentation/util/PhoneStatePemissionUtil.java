/*
 * Asks for READ_PHONE_STATE after an explanatory two-button dialog. On confirm, it either requests
 * the permission through PermissionUtil or, if an earlier request left it denied with no rationale
 * to show, opens the app's system settings page. A static flag records whether confirm has already
 * led to a request; grant and deny results are only logged.
 */
package com.huawei.hwmconf.presentation.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

public class PhoneStatePemissionUtil {
    public static final String TAG = "PhoneStatePemissionUtil";

    public static final String READ_PHONE_STATE_PERMISSION = "android.permission.READ_PHONE_STATE";
    /**
     * Request code passed to PermissionUtil.requestPermission for this permission.
     */
    public static final int PHONE_STATE_PERMISSION_CODE = 10000;

    /**
     * Static and mutable, and set to false after the first request from the confirm button. While
     * it is true, isPermissionRejected is always false, so the first confirm always requests.
     */
    public static boolean isFirstTimeRequirePermission = true;

    /**
     * The current activity is checked both before the dialog is built and again on confirm, since
     * it may be gone by the time the user answers.
     */
    public static void requirePhoneStatePemission() {
        if (HCActivityManager.getInstance().getCurActivity() == null) {
            HCLog.i(TAG, "getCurAcitvity failed, return");
            return;
        }

        ConfUI.getiBaseDailogHandle().twoButtonAlertDialog(
                Utils.getResContext().getString(R.string.hwmconf_phone_state_permission_title),
                Utils.getResContext().getString(R.string.hwmconf_phone_state_permission_desc),
                Utils.getResContext().getString(R.string.hwmconf_cancel_text),
                (dialog, whichButton, which) -> {
                    HCLog.i(TAG, "user reject to get phone state permission");
                    dialog.dismiss();
                },
                Utils.getResContext().getString(R.string.hwmconf_confirm),
                (dialog, whichButton, which) -> {
                    dialog.dismiss();
                    if (HCActivityManager.getInstance().getCurActivity() == null) {
                        HCLog.i(TAG, "user agree get permission but getCurAcitvity failed, return");
                        return;
                    }
                    // The permission is treated as refused for good only when all three hold: this
                    // is not the first request, it is still denied, and the system would not show
                    // a rationale. Example: a second confirm after a deny with no rationale opens
                    // settings instead of requesting.
                    boolean isPermissionRejected = !isFirstTimeRequirePermission &&
                            ContextCompat.checkSelfPermission(Utils.getApp(),
                               READ_PHONE_STATE_PERMISSION) == PackageManager.PERMISSION_DENIED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(
                                    HCActivityManager.getInstance().getCurActivity(),
                                    READ_PHONE_STATE_PERMISSION);
                    if (isPermissionRejected) {
                        HCLog.i(TAG, "user rejected phone state permission, go to system permission control");
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package",
                                        HCActivityManager.getInstance().getCurActivity().getPackageName(), null));
                        HCActivityManager.getInstance().getCurActivity().startActivity(intent);
                        // Returning here leaves the flag unchanged.
                        return;
                    }
                    PermissionUtil.requestPermission(READ_PHONE_STATE_PERMISSION,
                    PHONE_STATE_PERMISSION_CODE, new CLPPermissionGrentListener() {
                        @Override
                        public void onDeny() {
                            HCLog.i(TAG, "user deny phone state permission");
                        }

                        @Override
                        public void onGrant() {
                            HCLog.i(TAG, "user grant phone state permission");
                        }
                    });
                    // The flag is cleared right after the request is started, not when its result
                    // arrives.
                    isFirstTimeRequirePermission = false;
                },
                HCActivityManager.getInstance().getCurActivity());
    }
}
