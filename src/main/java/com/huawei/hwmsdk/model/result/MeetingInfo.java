/*
 * Extends ConfBaseInfo with meeting details such as an IM group id, breakout flags, an org id, an
 * SVC flag and the record mode. Each detail is a public field with a getter and a setter that
 * returns this for chaining. Setters store arguments unchanged, and getters return them as stored,
 * null or false by default.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfRecordMode;

/**
 * supportBreakoutConf and isBreakoutSubConf are independent flags, and nothing in this class keeps
 * them consistent with each other.
 */
public class MeetingInfo extends ConfBaseInfo {
    public String imGroupId;
    public boolean supportBreakoutConf;
    public boolean isBreakoutSubConf;
    public boolean isSupport90P;
    public String orgId;
    public boolean isSvc;
    public ConfRecordMode recordMode;

    public String getImGroupId() {
        return imGroupId;
    }

    public boolean getSupportBreakoutConf() {
        return supportBreakoutConf;
    }

    public boolean getIsBreakoutSubConf() {
        return isBreakoutSubConf;
    }

    public boolean getIsSupport90P() {
        return isSupport90P;
    }

    public String getOrgId() {
        return orgId;
    }

    public boolean getIsSvc() {
        return isSvc;
    }

    public ConfRecordMode getRecordMode() {
        return recordMode;
    }

    public MeetingInfo setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
        return this;
    }

    public MeetingInfo setSupportBreakoutConf(boolean supportBreakoutConf) {
        this.supportBreakoutConf = supportBreakoutConf;
        return this;
    }

    public MeetingInfo setIsBreakoutSubConf(boolean isBreakoutSubConf) {
        this.isBreakoutSubConf = isBreakoutSubConf;
        return this;
    }

    public MeetingInfo setIsSupport90P(boolean isSupport90P) {
        this.isSupport90P = isSupport90P;
        return this;
    }

    public MeetingInfo setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public MeetingInfo setIsSvc(boolean isSvc) {
        this.isSvc = isSvc;
        return this;
    }

    /**
     * recordMode is an enum reference, so an unset instance returns null rather than a default
     * mode.
     */
    public MeetingInfo setRecordMode(ConfRecordMode recordMode) {
        this.recordMode = recordMode;
        return this;
    }

}
