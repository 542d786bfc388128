/*
 * Records what was known when joining a conference failed: the conference id and password, mic,
 * camera, video and webinar flags, the server type, the access number and a conflict-info object.
 * Each field has a getter and a setter returning this, so the record can be built in one chain and
 * read field by field.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfServerType;

public class JoinConfFailedInfo {

    public String confId;

    /**
     * The password is stored as a plain string and returned unchanged; this class adds no masking.
     */
    public String confPwd;

    /**
     * Boolean flags default to false, so any flag that was never set reads as off.
     */
    public boolean isMicOn;

    public boolean isVideoConf;

    public boolean isCamOn;

    public ConfServerType confServerType;

    public String accessNumber;

    /**
     * Held by reference and null unless set, so callers that read it must check before use.
     */
    public ConfConflictInfo conflictInfo;

    public boolean isWebinar;

    public String getAccessNumber() {
        return accessNumber;
    }

    public String getConfId() {
        return confId;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    public ConfConflictInfo getConflictInfo() {
        return conflictInfo;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public boolean getIsVideoConf() {
        return isVideoConf;
    }

    public boolean getIsWebinar() {
        return isWebinar;
    }

    public JoinConfFailedInfo setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
        return this;
    }

    public JoinConfFailedInfo setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public JoinConfFailedInfo setConfPwd(String confPwd) {
        this.confPwd = confPwd;
        return this;
    }

    public JoinConfFailedInfo setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
        return this;
    }

    public JoinConfFailedInfo setConflictInfo(ConfConflictInfo conflictInfo) {
        this.conflictInfo = conflictInfo;
        return this;
    }

    public JoinConfFailedInfo setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public JoinConfFailedInfo setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }

    public JoinConfFailedInfo setIsVideoConf(boolean isVideoConf) {
        this.isVideoConf = isVideoConf;
        return this;
    }

    public JoinConfFailedInfo setIsWebinar(boolean isWebinar) {
        this.isWebinar = isWebinar;
        return this;
    }
}
