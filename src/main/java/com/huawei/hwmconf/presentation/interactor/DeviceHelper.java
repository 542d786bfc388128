/*
 * Addresses devices only. addListener and removeListener bracket device listening and destroy ends
 * the helper. openCamera, openBeauty, openPip and setCameraMode take on or off flags;
 * setLocalMicMute takes the mute state.
 */
package com.huawei.hwmconf.presentation.interactor;

/**
 * The meeting screen's part for devices: microphone, camera and speaker.
 */
public interface DeviceHelper {
    void addListener();

    void checkRotation();

    void destroy();

    void openCamera(boolean isOpen);

    void orientationChanged(int degree);

    void removeListener();

    void setCameraAngle(int angle);

    void setCameraMode(boolean isOpen);

    void setLocalMicMute(boolean isMute);

    void showMoreRedPoint();

    void switchCamera();

    void openBeauty(boolean isOpen);

    void openPip(boolean open);
}
