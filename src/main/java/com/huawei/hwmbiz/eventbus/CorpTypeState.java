package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmsdk.enums.LoginCorpType;

/**
 * Wraps a LoginCorpType and answers questions about it by comparing against the enum constants.
 */
public class CorpTypeState {
    public LoginCorpType type;

    public CorpTypeState(LoginCorpType type) {
        this.type = type;
    }

    public LoginCorpType getType() {
        return type;
    }

    /**
     * 是否为个人用户
     *
     * @return 是否为个人用户
     */
    public boolean isPersonalUser() {
        return type == LoginCorpType.LOGIN_CORP_TYPE_PUBLIC_REGISTER;
    }

    /**
     * Covers two types: both LOGIN_CORP_TYPE_PUBLIC_REGISTER and LOGIN_CORP_TYPE_FREE return true
     * here. isPersonalUser accepts only the first of these, and isFreeCorp only the second.
     */
    public boolean isFreeUser() {
        return type == LoginCorpType.LOGIN_CORP_TYPE_PUBLIC_REGISTER || type == LoginCorpType.LOGIN_CORP_TYPE_FREE;
    }

    public boolean isFreeCorp() {
        return type == LoginCorpType.LOGIN_CORP_TYPE_FREE;
    }
}
