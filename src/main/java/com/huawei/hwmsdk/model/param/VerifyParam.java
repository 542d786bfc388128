package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.VerifyMode;

/**
 * VerifyParam: a record the meeting SDK hands over or takes, field by field.
 */
public class VerifyParam {
    public VerifyMode verifyMode;

    public String certPath;

    public VerifyParam setVerifyMode(VerifyMode verifyMode) {
        this.verifyMode = verifyMode;
        return this;
    }

    public VerifyParam setCertPath(String certPath) {
        this.certPath = certPath;
        return this;
    }
}
