package com.huawei.hwmsdk.common;

/**
 * Stand-in for the base of the meeting SDK's Java facades (package com.huawei.hwmsdk.common, which
 * the tree does not hold): it keeps the handle of the native object it wraps.
 */
public class SdkApi {
    public long cPointer;

    public SdkApi(long cPointer) {
        this.cPointer = cPointer;
    }

    public long getcPointer() {
        return cPointer;
    }
}
