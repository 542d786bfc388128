/*
 * Event object carrying an account together with its old password, both as plain strings in public
 * fields.
 */
package com.huawei.hwmbiz.eventbus;

/**
 * description: 更新密码
 *
 */

public class ChangePasswordState {
    public String account;
    public String oldPassword;

    public ChangePasswordState(String account, String oldPassword) {
        this.account = account;
        this.oldPassword = oldPassword;
    }

    public String getAccount() {
        return account;
    }

    public String getOldPassword() {
        return oldPassword;
    }
}
