/*
 * Records a conference connection: its id, vmrConfId, subject, media type and an isCallTransConf
 * flag, all as public fields. Fluent setters return this for chaining. isCallTransConf has a
 * getter only and stays false unless the field is written directly.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfMediaType;

/**
 * ConfConnectedInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfConnectedInfo {
    public String confId;
    public ConfMediaType confMediaType;
    public String confSubject;
    public boolean isCallTransConf;
    public String vmrConfId;

    public String getConfId() {
        return confId;
    }

    /**
     * Stores the argument unchecked, null included, and returns this so the setters can be
     * chained.
     */
    public ConfConnectedInfo setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public ConfMediaType getConfMediaType() {
        return confMediaType;
    }

    public ConfConnectedInfo setConfMediaType(ConfMediaType confMediaType) {
        this.confMediaType = confMediaType;
        return this;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public ConfConnectedInfo setConfSubject(String confSubject) {
        this.confSubject = confSubject;
        return this;
    }

    public boolean getIsCallTransConf() {
        return isCallTransConf;
    }

    public String getVmrConfId() {
        return vmrConfId;
    }

    public ConfConnectedInfo setVmrConfId(String vmrConfId) {
        this.vmrConfId = vmrConfId;
        return this;
    }
}
