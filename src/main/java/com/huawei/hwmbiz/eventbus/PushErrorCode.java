/*
 * Event wrapping an int push error code, returned unchanged by the getter.
 */
package com.huawei.hwmbiz.eventbus;

public class PushErrorCode {
    public int errorCode;

    public PushErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
