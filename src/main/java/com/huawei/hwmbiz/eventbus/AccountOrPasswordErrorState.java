/*
 * Event object carrying one flag for an account-or-password error. The getter
 * isAccountOrPasswordError reads the field named isAccountOrPasswordErr.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "AccountOrPasswordErrorState")
public class AccountOrPasswordErrorState {
    public boolean isAccountOrPasswordErr;

    public AccountOrPasswordErrorState(boolean isAccountOrPasswordErr) {
        this.isAccountOrPasswordErr = isAccountOrPasswordErr;
    }

    public boolean isAccountOrPasswordError() {
        return isAccountOrPasswordErr;
    }
}
