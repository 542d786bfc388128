/*
 * Turns the stored camera-direction preference into rotation values for the conference UI. The
 * preference is read and range-checked in one place, and the other methods build on that read. One
 * method exposes a fixed rotation, one tells whether the setting is automatic, and one labels a
 * rotation index with a localized string. A separate helper buckets a device orientation in
 * degrees into one of four quarter turns.
 */
package com.huawei.hwmconf.presentation.util;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.model.conf.entity.DisplayRotation;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;

public class RotationUtil {


    public static final String TAG = "RotationUtil";

    /**
     * Get camera direction from preference
     *
     * @return camera direction
     */
    public static int getCameraDirectionFromPreference() {
        // A missing preference defaults to the automatic index.
        int cameraDirection = PreferenceUtils.read("mjet_preferences",
                "CAMERA_DIRECTION", DisplayRotation.ROTATION_AUTO.getIndex(), Utils.getApp());
        // The check treats ROTATION_0 through ROTATION_AUTO as one contiguous index span; any
        // stored value outside it is logged and replaced by the automatic index.
        if (cameraDirection < DisplayRotation.ROTATION_0.getIndex() ||
                cameraDirection > DisplayRotation.ROTATION_AUTO.getIndex()) {
            HCLog.w(TAG, " getCameraDirectionFromPreference cameraDirection is invalid: " + cameraDirection);
            cameraDirection = DisplayRotation.ROTATION_AUTO.getIndex();
        } else {
            HCLog.i(TAG, " getCameraDirectionFromPreference: " + cameraDirection);
        }
        return cameraDirection;
    }

    public static String getDisplayByRotation(int rotation) {
        HCLog.i(TAG, "rotation: " + rotation);
        // The automatic label is the default, so an index that matches no rotation is shown as
        // automatic.
        String rotationValue = Utils.getResContext().getString(R.string.hwmconf_auto);
        if (rotation == DisplayRotation.ROTATION_AUTO.getIndex()) {
            rotationValue = Utils.getResContext().getString(R.string.hwmconf_auto);
        } else if (rotation == DisplayRotation.ROTATION_0.getIndex()) {
            rotationValue = Utils.getResContext().getString(R.string.hwmconf_rotation_0);
        } else if (rotation == DisplayRotation.ROTATION_90.getIndex()) {
            rotationValue = Utils.getResContext().getString(R.string.hwmconf_rotation_90);
        } else if (rotation == DisplayRotation.ROTATION_180.getIndex()) {
            rotationValue = Utils.getResContext().getString(R.string.hwmconf_rotation_180);
        } else if (rotation == DisplayRotation.ROTATION_270.getIndex()) {
            rotationValue = Utils.getResContext().getString(R.string.hwmconf_rotation_270);
        }
        return rotationValue;
    }

    /**
     * When the preference is automatic, or otherwise outside the ROTATION_0 to ROTATION_270 span,
     * this falls back to the ROTATION_0 index, so callers always get a fixed rotation.
     */
    public static int getFixedRotation() {
        HCLog.i(TAG, " getFixedRotation ");
        int cameraDirection = getCameraDirectionFromPreference();
        if ((cameraDirection >= DisplayRotation.ROTATION_0.getIndex()) &&
                (cameraDirection <= DisplayRotation.ROTATION_270.getIndex())) {
            return cameraDirection;
        }
        return DisplayRotation.ROTATION_0.getIndex();
    }

    /**
     * whether is camera direction auto from preference
     *
     * @return whether the camera direction is auto
     */
    public static boolean isAutoCameraDirection() {
        int cameraDirection = getCameraDirectionFromPreference();
        HCLog.i(TAG, " isAutoCameraDirection, cameraDirection: " + cameraDirection);
        return DisplayRotation.ROTATION_AUTO.getIndex() == cameraDirection;
    }

    /**
     * Buckets are centred on the quarter turns: 30 and 350 give 0, 100 gives 1, 200 gives 2 and
     * 300 gives 3. The boundaries 45, 135 and 225 fall into the higher bucket, while 315 stays in
     * bucket 3, and any negative input lands in 0.
     */
    public static int getRotation(int orientation) {
        int rotation = 0;
        if (orientation > 315 || orientation < 45) {
            rotation = 0;// 竖屏
        } else if (orientation >= 45 && orientation < 135) {
            rotation = 1;// 横屏
        } else if (orientation >= 135 && orientation < 225) {
            rotation = 2; // 倒竖屏
        } else if (orientation >= 225 && orientation <= 315) {
            rotation = 3; // 倒横屏
        }
        return rotation;
    }
}
