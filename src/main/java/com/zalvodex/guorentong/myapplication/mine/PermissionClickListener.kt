/*
 * On a debounced tap, checks camera and external-storage read permission through the fragment's
 * PermissionHelper, creating the helper on first use and storing it back on the fragment. If
 * either permission is missing, a two-permission explanation dialog is shown, and confirming it
 * reaches requestStoragePermission through PermissionRequestConfirmListener. If both permissions
 * are held, requestStoragePermission is called directly. Every tap is reported to analytics.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.Manifest
import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.permission.PermissionHelper
import app.util.PermissionDialogs

class PermissionClickListener(
    private val target: View,
    private val throttleMillis: Long,
    private val fragment: PersonCenterFragment
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = target.getLastClickTime()
        // Debounce repeated clicks; checkable views always pass
        if (currentClickTime - lastClickTime > throttleMillis || target is Checkable) {
            target.setLastClickTime(currentClickTime)
            // The helper is created lazily and stays null if the fragment has no activity.
            if (fragment.rxPermissions == null) {
                fragment.rxPermissions = fragment.activity?.let { PermissionHelper(it) }
            }

            // A null helper makes both comparisons true, so the dialog path is taken rather than
            // the direct request.
            if (fragment.rxPermissions?.hasPermission(Manifest.permission.CAMERA) != true || fragment.rxPermissions?.hasPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != true
            ) {
                // Nothing is requested until the user confirms; all four strings are null when the
                // fragment is detached.
                PermissionDialogs.showTwoPermissionDialog(
                    fragment.activity,
                    fragment.activity?.getString(R.string.camera_permission_description),
                    fragment.activity?.getString(R.string.camera_permissions_description),
                    fragment.activity?.getString(R.string.storage_permission_description),
                    fragment.activity?.getString(R.string.storage_permissions_description),
                    PermissionRequestConfirmListener(
                        fragment
                    )
                )
            } else {
                fragment.requestStoragePermission()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
