/*
 * Holds one mutable isAllow flag, settable through setAllow or the public field.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class AllowRenameState {

    public boolean isAllow;

    public AllowRenameState(boolean isAllow) {
        this.isAllow = isAllow;
    }

    public boolean isAllow() {
        return isAllow;
    }

    public void setAllow(boolean allow) {
        isAllow = allow;
    }
}
