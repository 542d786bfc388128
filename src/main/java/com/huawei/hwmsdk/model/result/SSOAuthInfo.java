package com.huawei.hwmsdk.model.result;

/**
 * SSOAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class SSOAuthInfo {
    public String code;
    public String domain;

    public String getCode() {
        return code;
    }

    public SSOAuthInfo setCode(String code) {
        this.code = code;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public SSOAuthInfo setDomain(String domain) {
        this.domain = domain;
        return this;
    }
}
