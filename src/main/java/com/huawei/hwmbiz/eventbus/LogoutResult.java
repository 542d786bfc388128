/*
 * Logout outcome event holding the user UUID, account and thirdAccount, filled either all at once
 * by the three-argument constructor or field by field through the setters.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "LogoutResult")
public class LogoutResult {

    public String userUuid;

    public String account;

    public String thirdAccount;

    public String getAccount() {
        return account;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public LogoutResult(String userUuid, String account, String thirdAccount) {
        this.userUuid = userUuid;
        this.account = account;
        this.thirdAccount = thirdAccount;
    }

    /**
     * Leaves all three fields null until the setters or direct field writes fill them.
     */
    public LogoutResult() {
    }
}
