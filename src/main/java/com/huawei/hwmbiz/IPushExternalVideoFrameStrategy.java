package com.huawei.hwmbiz;

/**
 * Told when the conference starts and stops taking video frames pushed from outside the camera,
 * and when the local mirror type is to be set.
 */
public interface IPushExternalVideoFrameStrategy {
    void onStartPushExternalVideoFrameNotify();

    void onEndPushExternalVideoFrameNotify();

    void onSetLocalVideoMirrorTypeNotify();
}
