package com.huawei.hwmconf.presentation.dependency;

/**
 * Whether the meeting was handed on to another device.
 */
public interface IHarmonyContinuationHandle {
    boolean isContinuationDone();
}
