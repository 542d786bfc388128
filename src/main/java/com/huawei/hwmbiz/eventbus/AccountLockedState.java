/*
 * Event object carrying one flag, whether the account is locked, marked with @OpenSdkClass under
 * the name AccountLockedState.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "AccountLockedState")
public class AccountLockedState {
    public boolean isAccountLocked;

    public AccountLockedState(boolean isAccountLocked) {
        this.isAccountLocked = isAccountLocked;
    }

    public boolean isAccountLocked() {
        return isAccountLocked;
    }
}
