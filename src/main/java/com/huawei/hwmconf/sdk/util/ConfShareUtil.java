/*
 * Reports who is sharing in the conference and starts the Android screen-capture permission
 * request. Remote sharing is read from the native SDK's watching status, and local sharing from
 * CastShareManager. The permission request launches the system capture intent for a result, so the
 * outcome arrives in the activity's onActivityResult under REQUEST_MEDIA_PROJECTION.
 */
package com.huawei.hwmconf.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.huawei.hwmconf.sdk.CastShareManager;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.model.dataconf.ConfShareUtHelper;
import com.huawei.hwmfoundation.utils.ActivityUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ShareWatchingStatus;

public class ConfShareUtil {
    public static final String TAG = ConfShareUtil.class.getName();

    /**
     * Request code the calling activity must match in onActivityResult.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 115;

    public static boolean isOtherSharing() {
        return isOtherSharing(NativeSDK.getConfShareApi().getWatchingShareStatus());
    }

    public static boolean isSelfSharing() {
        return CastShareManager.getInstance().isCastSharing();
    }

    /**
     * Both the started and the receiving states count as someone else sharing.
     */
    public static boolean isOtherSharing(ShareWatchingStatus shareWatchingStatus) {
        return shareWatchingStatus == ShareWatchingStatus.SHARE_WATCHING_STATUS_START ||
                shareWatchingStatus == ShareWatchingStatus.SHARE_WATCHING_STATUS_RECV;
    }


    /**
     * Returns false only when no activity can handle the capture intent. A null activity, a
     * missing service or an exception all return true, the last after recording a failure track
     * with its error code.
     */
    public static boolean requestScreenSharePermission(Activity activity) {
        if (activity == null) {
            HCLog.e(TAG, " requestScreenSharePermission activity is null ");
            return true;
        }
        MediaProjectionManager manager =
                (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        if (null != manager) {
            try {
                Intent intent = manager.createScreenCaptureIntent();
                intent.setPackage(activity.getPackageName());
                // Checked before launching, so an unresolvable intent returns false instead of
                // reaching startActivityForResult.
                if (ActivityUtil.isIntentAvailable(activity, intent)) {
                    activity.startActivityForResult(intent, REQUEST_MEDIA_PROJECTION);
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                HCLog.e(TAG, " requestScreenSharePermission failed : " + e);
                ConfShareUtHelper.addStartShareScreenFailedTrack(
                        DataConfConstant.ConfShareErrorCode.REQUEST_MEDIA_PROJECTION_FAILED.getErrorCode());
            }
        }
        return true;
    }
}
