/*
 * Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security.realidentity),
 * which no registry here serves: a face-verification service that can not run on this machine.
 * It lets the app's code run: every verification ends unverified, with a message saying why.
 */
package com.alibaba.security.realidentity;

/** How a verification ended, with its code and a message for the user. */
public enum RPResult {
    AUDIT_PASS(1, "认证通过"),
    AUDIT_FAIL(2, "认证不通过"),
    AUDIT_NOT(-1, "未完成认证");

    public final int code;
    public final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
