/*
 * Event wrapping the SDKERR code of a failed login, stored and returned unchanged.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmsdk.enums.SDKERR;

public class LoginFailState {
    public SDKERR errorCode;

    public LoginFailState(SDKERR errorCode) {
        this.errorCode = errorCode;
    }

    public SDKERR getErrorCode() {
        return errorCode;
    }
}
