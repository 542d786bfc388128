package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmconf.sdk.model.dataconf.entity.CastType;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * Captures the video and audio that a cast share sends, for the program that sets it in
 * TupConfig.
 */
public interface ICastShareHandle {
    void startVideoCapture(CastType castType, String cameraId, int width, int height, HwmCallback<Void> callback);

    void restartVideoCapture(int width, int height);

    void stopVideoCapture();

    void startAudioCapture(CastType castType, HwmCallback<Void> callback);

    void stopAudioCapture();
}
