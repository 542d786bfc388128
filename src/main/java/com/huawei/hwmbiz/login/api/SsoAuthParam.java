/*
 * Holds the three inputs of an SSO login, domain, server type and code, set through setters that
 * return this so calls can be chained.
 */
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.enums.AuthServerType;

/**
 * Sso认证参数
 */
@OpenSdkClass(name = "SsoAuthParam")
public class SsoAuthParam {

    /**
     * The fields are public and have no defaults, so each stays null until set directly or by
     * setter.
     */
    public String domain;

    public AuthServerType authServerType;

    public String code;

    public AuthServerType getAuthServerType() {
        return authServerType;
    }

    public String getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public SsoAuthParam setAuthServerType(AuthServerType authServerType) {
        this.authServerType = authServerType;
        return this;
    }

    public SsoAuthParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SsoAuthParam setDomain(String domain) {
        this.domain = domain;
        return this;
    }
}
