/*
 * Stand-in for the identity SDK's verification results (see RPVerify), each with its code and the
 * message that the app shows.
 */
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS(1, "认证通过"),
    AUDIT_FAIL(2, "认证不通过"),
    AUDIT_NOT(-1, "未完成认证");

    private final int code;
    private final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
