/*
 * Event carrying an int login mode, stored and returned unchanged.
 */
package com.huawei.hwmbiz.eventbus;

public class LoginModeState {
    public int loginMode;

    public LoginModeState(int loginMode) {
        this.loginMode = loginMode;
    }

    public int getLoginMode() {
        return loginMode;
    }
}
