package com.huawei.cloudlink.openapi.api.param;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * Joins a conference by its id and password. isStopConflictConf asks to leave a conference the
 * user is already in.
 */
@OpenSdkClass(name = "PasswordJoinConfParam")
public class PasswordJoinConfParam extends JoinConfParam<PasswordJoinConfParam> {

    public String password;

    public boolean isStopConflictConf;

    public String getPassword() {
        return password;
    }

    public PasswordJoinConfParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public boolean isStopConflictConf() {
        return isStopConflictConf;
    }

    @Override
    public String toString() {
        // The password is never logged, only whether one is given.
        return super.toString() + " hasPassword: " + (password != null && !password.isEmpty());
    }
}
