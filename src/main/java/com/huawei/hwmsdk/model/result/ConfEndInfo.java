/*
 * Describes how a conference ended: its id and password, a ConfConflictInfo reference that stays
 * null unless set, and whether and by which other host it was closed. isClosedByOtherHost and
 * otherHost have getters only and are set by writing the fields; the other three fields have
 * fluent setters returning this.
 */
package com.huawei.hwmsdk.model.result;

/**
 * ConfEndInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfEndInfo {
    public String confId;
    public String confPwd;
    public ConfConflictInfo conflictInfo;
    public boolean isClosedByOtherHost;
    public String otherHost;

    public String getConfId() {
        return confId;
    }

    public ConfEndInfo setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public ConfEndInfo setConfPwd(String confPwd) {
        this.confPwd = confPwd;
        return this;
    }

    public ConfConflictInfo getConflictInfo() {
        return conflictInfo;
    }

    public ConfEndInfo setConflictInfo(ConfConflictInfo conflictInfo) {
        this.conflictInfo = conflictInfo;
        return this;
    }

    public boolean getIsClosedByOtherHost() {
        return isClosedByOtherHost;
    }

    public String getOtherHost() {
        return otherHost;
    }
}
