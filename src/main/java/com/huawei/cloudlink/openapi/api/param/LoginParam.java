package com.huawei.cloudlink.openapi.api.param;

/**
 * Account and password login of the open API. The auth type stays null for a password login.
 */
public class LoginParam {
    public String account;

    public String password;

    public LoginAuthType loginAuthType;

    public String getAccount() {
        return account;
    }

    public LoginParam setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }
}
