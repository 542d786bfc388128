package com.huawei.mmr.internal;

import com.huawei.mmr.IHRTCMediaEngine;

/**
 * The engine's audio and video devices, bound to the native engine handle it was created with.
 */
public class HRTCMediaEngineImpl implements IHRTCMediaEngine {
    private final long nativePtr;

    public HRTCMediaEngineImpl(long nativePtr) {
        this.nativePtr = nativePtr;
    }
}
