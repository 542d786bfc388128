package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.LoginBasicConfRole;

/**
 * LoginNssSurveyNotifyInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class LoginNssSurveyNotifyInfo {
    public LoginBasicConfRole role;

    public LoginBasicConfRole getRole() {
        return role;
    }

    public LoginNssSurveyNotifyInfo setRole(LoginBasicConfRole role) {
        this.role = role;
        return this;
    }
}
