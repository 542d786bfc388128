/*
 * Carries a conference's base details: identifiers, subject, server and media type, guest,
 * audience and host passwords, join URIs, webinar and experience flags, the scheduler, and a
 * server time value. Every field is public. Most fields have a getter and a fluent setter
 * returning this. liveRoomAddress, scheduserUuid, serverCurrentTime and confUuid have getters only
 * and are filled by writing the fields. Nothing is validated or derived, so each getter returns
 * exactly what was last stored, or null, 0 or false if the field was never set.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfServerType;

/**
 * ConfBaseInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfBaseInfo {
    /**
     * confUuid is declared first, but its getter sits at the end of the class and it has no
     * setter.
     */
    public String confUuid;
    public String audienceJoinUri;
    public String audiencePwd;
    /**
     * confId and vmrConfId are separate fields with separate setters; setting one leaves the other
     * unchanged.
     */
    public String confId;
    public ConfServerType confServerType;
    public String confSubject;
    public String guestJoinUri;
    public String guestPwd;
    public String hostPwd;
    public boolean isExperienceConf;
    public boolean isWebinar;
    public String liveRoomAddress;
    public ConfMediaType mediaType;
    public String scheduserName;
    public String scheduserUuid;
    /**
     * serverCurrentTime has no setter, so it keeps 0 unless the field is assigned directly.
     */
    public long serverCurrentTime;
    public String vmrConfId;

    public String getAudienceJoinUri() {
        return audienceJoinUri;
    }

    /**
     * Like every setter in this class, it stores the argument as given, including null. It returns
     * this so several setters can be chained on one instance, e.g. new
     * ConfBaseInfo().setConfId(id).setConfSubject(s).
     */
    public ConfBaseInfo setAudienceJoinUri(String audienceJoinUri) {
        this.audienceJoinUri = audienceJoinUri;
        return this;
    }

    public String getAudiencePwd() {
        return audiencePwd;
    }

    public ConfBaseInfo setAudiencePwd(String audiencePwd) {
        this.audiencePwd = audiencePwd;
        return this;
    }

    public String getConfId() {
        return confId;
    }

    public ConfBaseInfo setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    public ConfBaseInfo setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
        return this;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public ConfBaseInfo setConfSubject(String confSubject) {
        this.confSubject = confSubject;
        return this;
    }

    public String getGuestJoinUri() {
        return guestJoinUri;
    }

    public ConfBaseInfo setGuestJoinUri(String guestJoinUri) {
        this.guestJoinUri = guestJoinUri;
        return this;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public ConfBaseInfo setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
        return this;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public ConfBaseInfo setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
        return this;
    }

    public boolean getIsExperienceConf() {
        return isExperienceConf;
    }

    public ConfBaseInfo setIsExperienceConf(boolean isExperienceConf) {
        this.isExperienceConf = isExperienceConf;
        return this;
    }

    public boolean getIsWebinar() {
        return isWebinar;
    }

    public ConfBaseInfo setIsWebinar(boolean isWebinar) {
        this.isWebinar = isWebinar;
        return this;
    }

    public String getLiveRoomAddress() {
        return liveRoomAddress;
    }

    public ConfMediaType getMediaType() {
        return mediaType;
    }

    public ConfBaseInfo setMediaType(ConfMediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public String getScheduserName() {
        return scheduserName;
    }

    public ConfBaseInfo setScheduserName(String scheduserName) {
        this.scheduserName = scheduserName;
        return this;
    }

    public String getScheduserUuid() {
        return scheduserUuid;
    }

    public long getServerCurrentTime() {
        return serverCurrentTime;
    }

    public String getVmrConfId() {
        return vmrConfId;
    }

    public ConfBaseInfo setVmrConfId(String vmrConfId) {
        this.vmrConfId = vmrConfId;
        return this;
    }

    public String getConfUuid() {
        return confUuid;
    }
}
