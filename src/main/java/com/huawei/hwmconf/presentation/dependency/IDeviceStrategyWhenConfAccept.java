package com.huawei.hwmconf.presentation.dependency;

/**
 * Whether camera and microphone start on when an incoming conference is accepted.
 */
public interface IDeviceStrategyWhenConfAccept {
    boolean isTurnOnCameraWhenConfAccept();

    boolean isTurnOnMicWhenConfAccept();
}
