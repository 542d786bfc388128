/*
 * Logs a camera orientation value, converts it with DeviceOrient.enumOf and passes it to the
 * native device manager.
 */
package com.huawei.hwmchat.util;

import android.os.Looper;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.DeviceOrient;

public class CameraUtils {
    public static final String TAG = CameraUtils.class.getSimpleName();

    public static void modifyCameraOrient(int cameraOrient) {
        HCLog.i(TAG, " Camera Orientation Changed:" + cameraOrient);
        // On the main thread the native call is handed to Foundation.getThreadHandle().start
        // instead of running inline; on any other thread it runs directly on the caller.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Foundation.getThreadHandle().start(() -> NativeSDK.getDeviceMgrApi().modifyCameraOrient(
                    DeviceOrient.enumOf(cameraOrient)));
        } else {
            NativeSDK.getDeviceMgrApi().modifyCameraOrient(DeviceOrient.enumOf(cameraOrient));
        }
    }
}
