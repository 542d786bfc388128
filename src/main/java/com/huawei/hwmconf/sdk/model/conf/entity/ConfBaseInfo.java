/*
 * Holds the basic description of one conference as a mutable object with public fields and
 * matching getters and setters, and builds instances from two source shapes. The HwmConfListInfo
 * path copies fields one to one and turns the start and end strings into long values through
 * BaseDateUtil.dateToTimeStamp with the pattern yyyy-MM-dd HH:mm. The ConfListItem path copies
 * times unchanged and instead maps enums and booleans onto the int fields. Each list method skips
 * null elements and delegates to the matching single-item transform, so a result can be shorter
 * than its input.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConferenceType;
import com.huawei.hwmsdk.model.param.CycleConfParam;
import com.huawei.hwmsdk.model.param.SubCycleConfParam;
import com.huawei.hwmsdk.model.result.ConfListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fields are public as well as reachable through accessors, so a value can change without
 * going through a setter. ConfDetailModel inherits this state and reuses these setters in its own
 * transform.
 */
@OpenSdkClass(name = "ConfBaseInfo")
public class ConfBaseInfo {
    public String confId;
    public String vmrConferenceId;
    public String confSubject;
    public String chairmanPwd;
    public String guestPwd;
    public String audiencePwd;
    /**
     * Both transform paths fill startTime and endTime. From HwmConfListInfo they are the result of
     * BaseDateUtil.dateToTimeStamp on a date string. From ConfListItem they are copied unchanged.
     */
    public long startTime;
    public long endTime;
    /**
     * Holds a raw int. The ConfListItem path writes only 21 or 17, while the HwmConfListInfo path
     * copies whatever int the source holds.
     */
    public int mediaType;
    public String scheduserName;
    public String guestJoinUri;
    // 自己身份
    public ConfRole confRole = ConfRole.ATTENDEE;
    public int size;
    /**
     * Used as an int flag: the ConfListItem path stores 1 for true and 0 for false.
     */
    public int isWebinar;
    //会中使用的接入号
    public String accessNumber;
    public String chairJoinUri;
    /**
     * Stays AV_TYPE_UNDEFINED for objects built from HwmConfListInfo, since only the ConfListItem
     * path sets it.
     */
    public MediaServerType mediaServerType = MediaServerType.AV_TYPE_UNDEFINED;
    /**
     * Stays CONF_TYPE_COMMON for objects built from HwmConfListInfo, and cycleParam and
     * subConfParam stay null there, because only the ConfListItem path sets these three.
     */
    public ConferenceType conferenceType = ConferenceType.CONF_TYPE_COMMON;
    public CycleConfParam cycleParam;
    public List<SubCycleConfParam> subConfParam;
    public String audienceJoinUri;

    public String getAudienceJoinUri() {
        return audienceJoinUri;
    }

    public void setAudienceJoinUri(String audienceJoinUri) {
        this.audienceJoinUri = audienceJoinUri;
    }

    public String getAccessNumber() {
        return accessNumber;
    }
    public String getChairJoinUri() {
        return chairJoinUri;
    }

    public String getAudiencePwd() {
        return audiencePwd;
    }

    public void setAudiencePwd(String audiencePwd) {
        this.audiencePwd = audiencePwd;
    }

    public void setChairJoinUri(String chairJoinUri) {
        this.chairJoinUri = chairJoinUri;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    public String getVmrConferenceId() {
        return vmrConferenceId;
    }

    public int getSize() {
        return size;
    }

    public int getIsWebinar() {
        return isWebinar;
    }

    public void setIsWebinar(int isWebinar) {
        this.isWebinar = isWebinar;
    }

    public String getGuestJoinUri() {
        return guestJoinUri;
    }

    public void setGuestJoinUri(String guestJoinUri) {
        this.guestJoinUri = guestJoinUri;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVmrConferenceId(String vmrConfId) {
        this.vmrConferenceId = vmrConfId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getScheduserName() {
        return scheduserName;
    }

    public void setScheduserName(String scheduserName) {
        this.scheduserName = scheduserName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getChairmanPwd() {
        return chairmanPwd;
    }

    public void setChairmanPwd(String chairPwd) {
        this.chairmanPwd = chairPwd;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public void setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
    }

    public void setConfRole(ConfRole role) {
        confRole = role;
    }

    public ConfRole getConfRole() {
        return confRole;
    }

    public void setMediaServerType(MediaServerType mediaServerType) {
        this.mediaServerType = mediaServerType;
    }

    public MediaServerType getMediaServerType() {
        return mediaServerType;
    }

    public ConferenceType getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(ConferenceType conferenceType) {
        this.conferenceType = conferenceType;
    }

    public CycleConfParam getCycleParam() {
        return cycleParam;
    }

    public void setCycleParam(CycleConfParam cycleParam) {
        this.cycleParam = cycleParam;
    }

    public List<SubCycleConfParam> getSubConfParam() {
        return subConfParam;
    }

    public void setSubConfParam(List<SubCycleConfParam> subConfParam) {
        this.subConfParam = subConfParam;
    }

    /**
     * Always returns a new ArrayList, which is empty for a null or empty input, so callers may add
     * to it. Null elements are dropped: an input of three entries with one null yields two
     * results.
     */
    public static List<ConfBaseInfo> transform(List<HwmConfListInfo> hwmConfListInfos) {
        List<ConfBaseInfo> confBaseInfos = new ArrayList<>();
        if (hwmConfListInfos == null || hwmConfListInfos.isEmpty()) {
            return confBaseInfos;
        }
        for (HwmConfListInfo hwmConfListInfo : hwmConfListInfos) {
            if (hwmConfListInfo != null) {
                confBaseInfos.add(transform(hwmConfListInfo));
            }
        }
        return confBaseInfos;
    }

    /**
     * Returns null for null input. guestPwd is taken from the source's general password.
     */
    public static ConfBaseInfo transform(HwmConfListInfo hwmConfListInfo) {
        if (hwmConfListInfo == null) {
            return null;
        }
        ConfBaseInfo confInfo = new ConfBaseInfo();
        confInfo.setConfId(hwmConfListInfo.getConfId());
        confInfo.setVmrConferenceId(hwmConfListInfo.getVmrConferenceId());
        confInfo.setConfSubject(hwmConfListInfo.getConfSubject());
        confInfo.setChairmanPwd(hwmConfListInfo.getChairmanPwd());
        confInfo.setGuestPwd(hwmConfListInfo.getGeneralPwd());
        confInfo.setAudiencePwd(hwmConfListInfo.getAudiencePwd());
        confInfo.setStartTime(BaseDateUtil.dateToTimeStamp(hwmConfListInfo.getStartTime(), "yyyy-MM-dd HH:mm"));
        confInfo.setEndTime(BaseDateUtil.dateToTimeStamp(hwmConfListInfo.getEndTime(), "yyyy-MM-dd HH:mm"));
        confInfo.setMediaType(hwmConfListInfo.getMediaType());
        confInfo.setScheduserName(hwmConfListInfo.getScheduserName());
        confInfo.setChairJoinUri(hwmConfListInfo.getChairJoinUri());
        confInfo.setGuestJoinUri(hwmConfListInfo.getGuestJoinUri());
        confInfo.setSize(hwmConfListInfo.getSize());
        confInfo.setIsWebinar(hwmConfListInfo.getIsWebinar());
        confInfo.setAccessNumber(hwmConfListInfo.getAccessNumber());
        // The role arrives as a raw value and goes through ConfRole.valueOf; the result replaces
        // the ATTENDEE default.
        confInfo.setConfRole(ConfRole.valueOf(hwmConfListInfo.getRole()));
        confInfo.setAudienceJoinUri(hwmConfListInfo.getAudienceJoinUri());
        return confInfo;
    }

    /**
     * For a null or empty input this returns Collections.emptyList(), which rejects add calls,
     * unlike the HwmConfListInfo list method. A non-empty input always yields a new ArrayList,
     * even if every element was null and it ends up empty.
     */
    public static List<ConfBaseInfo> transformFrom(List<ConfListItem> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<ConfBaseInfo> baseInfos = new ArrayList<>();
        for (ConfListItem item : list) {
            if (item == null) {
                continue;
            }
            baseInfos.add(transform(item));
        }

        return baseInfos;
    }

    /**
     * Returns null for null input. This path fills conference type, cycle parameters and media
     * server type, and reads the host password and host join URI into the chairman fields.
     */
    public static ConfBaseInfo transform(ConfListItem item) {
        if (item == null) {
            return null;
        }
        ConfBaseInfo confInfo = new ConfBaseInfo();
        confInfo.setConfId(item.getConfId());
        confInfo.setVmrConferenceId(item.getVmrConfId());
        confInfo.setConfSubject(item.getConfSubject());
        confInfo.setChairmanPwd(item.getHostPwd());
        confInfo.setGuestPwd(item.getGuestPwd());
        confInfo.setAudiencePwd(item.getAudiencePwd());
        confInfo.setStartTime(item.getStartTime());
        confInfo.setEndTime(item.getEndTime());
        // 21: video conference, 17: voice conference
        confInfo.setMediaType(item.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO ? 21 : 17);
        confInfo.setScheduserName(item.getScheduserName());
        confInfo.setChairJoinUri(item.getHostJoinUri());
        confInfo.setGuestJoinUri(item.getGuestJoinUri());
        confInfo.setSize(item.getSize());
        confInfo.setIsWebinar(item.getIsWebinar() ? 1 : 0);
        confInfo.setAccessNumber(item.getAccessNumber());
        confInfo.setConferenceType(item.getConferenceType());
        confInfo.setCycleParam(item.getCycleParam());
        confInfo.setSubConfParam(item.getSubConfParam());
        // getConfServerType here and getSelfConfRole below must return non-null values, because
        // getValue is called on them directly and a null would throw NullPointerException.
        confInfo.setMediaServerType(MediaServerType.valueOf(item.getConfServerType().getValue()));
        confInfo.setConfRole(ConfRole.valueOf(item.getSelfConfRole().getValue()));
        confInfo.setAudienceJoinUri(item.getAudienceJoinUri());
        return confInfo;
    }

}
