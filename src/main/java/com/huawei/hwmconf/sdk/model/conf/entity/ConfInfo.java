/*
 * A plain holder of a conference's details, filled either field by field through setters or in one
 * step from the SDK's MeetingInfo by newInstance. newInstance sets the ids, subject, passwords,
 * media type, kind and server type. The guest link, audience link, start and end times and access
 * number are left empty for callers to set.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.model.result.MeetingInfo;

/**
 * What the app shows and shares of a conference: its ids, subject, passwords, join links, times
 * and kind. The media type is the number the sharing texts use: 21 for video, 17 for audio.
 */
public class ConfInfo {
    /**
     * Matches CONF_VIDEO's type in MeetingType.
     */
    public static final int MEDIA_TYPE_VIDEO = 21;
    /**
     * Matches CONF_AUDIO's type in MeetingType.
     */
    public static final int MEDIA_TYPE_AUDIO = 17;

    /**
     * The string fields start as empty strings, so an unset field reads as "" rather than null. A
     * setter called with null stores null, though.
     */
    private String confId = "";
    private String vmrConferenceId = "";
    private String confSubject = "";
    private String confPwd = "";
    private String confChairPwd = "";
    private String confGuestUri = "";
    /**
     * Stays 0, which is neither constant, until set; newInstance always sets it.
     */
    private int mediaType;
    private String confScheduserName = "";
    private String confStartTime = "";
    private String confEndTime = "";
    private String confAccessNum = "";
    /**
     * A new conference is NORMAL until a setter or newInstance says it is a webinar.
     */
    private ConfType confType = ConfType.NORMAL;
    private String audienceJoinPwd = "";
    private String audienceJoinUri = "";
    /**
     * Stays undefined when newInstance is given no server type.
     */
    private MediaServerType mediaServerType = MediaServerType.AV_TYPE_UNDEFINED;

    /** The conference that the SDK reports; an empty one when there is none. */
    public static ConfInfo newInstance(MeetingInfo meetingInfo) {
        ConfInfo confInfo = new ConfInfo();
        // With no meeting info, every field keeps its default.
        if (meetingInfo == null) {
            return confInfo;
        }
        // The setters store whatever MeetingInfo returns as is, so a null from it replaces the
        // empty default.
        confInfo.setConfId(meetingInfo.getConfId());
        confInfo.setVmrConferenceId(meetingInfo.getVmrConfId());
        confInfo.setConfSubject(meetingInfo.getConfSubject());
        confInfo.setConfPwd(meetingInfo.getGuestPwd());
        confInfo.setConfChairPwd(meetingInfo.getHostPwd());
        confInfo.setAudienceJoinPwd(meetingInfo.getAudiencePwd());
        // Only CONF_MEDIA_VIDEO gives 21. Any other media type, including a null one, gives 17,
        // the audio number.
        confInfo.setMediaType(meetingInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_AUDIO);
        confInfo.setConfType(meetingInfo.getIsWebinar() ? ConfType.WEBINAR : ConfType.NORMAL);
        // A null server type keeps AV_TYPE_UNDEFINED. A number MediaServerType does not know, such
        // as 5, also ends as AV_TYPE_UNDEFINED through valueOf's fallback.
        if (meetingInfo.getConfServerType() != null) {
            confInfo.setMediaServerType(MediaServerType.valueOf(meetingInfo.getConfServerType().getValue()));
        }
        return confInfo;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getVmrConferenceId() {
        return vmrConferenceId;
    }

    public void setVmrConferenceId(String vmrConferenceId) {
        this.vmrConferenceId = vmrConferenceId;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public void setConfChairPwd(String confChairPwd) {
        this.confChairPwd = confChairPwd;
    }

    public String getConfGuestUri() {
        return confGuestUri;
    }

    public void setConfGuestUri(String confGuestUri) {
        this.confGuestUri = confGuestUri;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setConfScheduserName(String confScheduserName) {
        this.confScheduserName = confScheduserName;
    }

    public String getConfStartTime() {
        return confStartTime;
    }

    public void setConfStartTime(String confStartTime) {
        this.confStartTime = confStartTime;
    }

    public String getConfEndTime() {
        return confEndTime;
    }

    public void setConfEndTime(String confEndTime) {
        this.confEndTime = confEndTime;
    }

    public void setConfAccessNum(String confAccessNum) {
        this.confAccessNum = confAccessNum;
    }

    public ConfType getConfType() {
        return confType;
    }

    public void setConfType(ConfType confType) {
        this.confType = confType;
    }

    public String getAudienceJoinPwd() {
        return audienceJoinPwd;
    }

    public void setAudienceJoinPwd(String audienceJoinPwd) {
        this.audienceJoinPwd = audienceJoinPwd;
    }

    public String getAudienceJoinUri() {
        return audienceJoinUri;
    }

    public void setAudienceJoinUri(String audienceJoinUri) {
        this.audienceJoinUri = audienceJoinUri;
    }

    public void setMediaServerType(MediaServerType mediaServerType) {
        this.mediaServerType = mediaServerType;
    }
}
