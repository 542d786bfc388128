/*
 * Holds an account state string; alongside it, the constant ACCOUNT_STATE holds the string
 * "disable".
 */
package com.huawei.hwmbiz.eventbus;

/**
 * 当前账号状态信息
 *
 */

public class AccountState {
    public String accountState;
    public static final String ACCOUNT_STATE = "disable";

    public AccountState(String accountState) {
        this.accountState = accountState;
    }

    public String getAccountState() {
        return accountState;
    }
}
