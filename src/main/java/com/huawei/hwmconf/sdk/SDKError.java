/*
 * Maps numeric SDK result codes to enum constants, each carrying a description, and falls back to
 * the unknown error for any code that matches none.
 */
package com.huawei.hwmconf.sdk;

public enum SDKError {
    /**
     *  处理成功
     */
    SDK_ERROR_SUCCESS(0, "成功"),

    /**
     *  未知错误
     */
    SDK_ERROR_UNKNOWN_ERROR(-1, "未知错误");

    public int errorCode;

    public String desc;

    SDKError(int errorCode, String desc) {
        this.errorCode = errorCode;
        this.desc = desc;
    }

    /**
     * Scans the constants in order; for example, 0 gives SDK_ERROR_SUCCESS, while -1 or 42 gives
     * SDK_ERROR_UNKNOWN_ERROR.
     */
    public static SDKError valueOf(int errorCode) {
        SDKError error = SDK_ERROR_UNKNOWN_ERROR;
        for (SDKError sdkError : SDKError.values()) {
            if (sdkError.errorCode == errorCode) {
                error = sdkError;
                break;
            }
        }
        return error;
    }
}
