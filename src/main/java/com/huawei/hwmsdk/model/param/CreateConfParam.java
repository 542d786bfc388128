/*
 * Holds the inputs for creating a conference as public mutable fields, each paired with a getter
 * and a setter that returns the same instance, so calls can be chained. No setter checks its
 * argument, so null references and any int value are stored as given.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.model.result.ConfDeviceConfig;

public class CreateConfParam {
    public String applicationsAttribute = null;
    /**
     * Stays 0 until setConfLen is called, because the no-argument constructor assigns nothing;
     * this class does not fix the unit.
     */
    public int confLen;
    public ConfCommonParam confCommonParam = null;
    public ConfDeviceConfig device = null;

    public CreateConfParam() {
    }

    public String getApplicationsAttribute(){
        return this.applicationsAttribute;
    }

    public CreateConfParam setApplicationsAttribute(String applicationsAttribute) {
        this.applicationsAttribute = applicationsAttribute;
        return this;
    }

    public ConfCommonParam getConfCommonParam() {
        return this.confCommonParam;
    }

    public CreateConfParam setConfCommonParam(ConfCommonParam confCommonParam) {
        this.confCommonParam = confCommonParam;
        return this;
    }

    public int getConfLen() {
        return this.confLen;
    }

    public CreateConfParam setConfLen(int confLen) {
        this.confLen = confLen;
        return this;
    }

    public ConfDeviceConfig getDevice() {
        return this.device;
    }

    public CreateConfParam setDevice(ConfDeviceConfig device) {
        this.device = device;
        return this;
    }

}
