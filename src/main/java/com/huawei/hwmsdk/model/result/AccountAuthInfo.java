package com.huawei.hwmsdk.model.result;

/**
 * AccountAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AccountAuthInfo {
    public String account;
    public String password;

    public String getAccount() {
        return account;
    }

    public AccountAuthInfo setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public AccountAuthInfo setPassword(String password) {
        this.password = password;
        return this;
    }
}
