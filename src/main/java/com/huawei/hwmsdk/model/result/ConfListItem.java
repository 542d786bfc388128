/*
 * Describes one entry of a conference list: identifiers, subject and type, start and end times,
 * host, guest and audience join URIs and passwords, cycle and sub-cycle parameters, media and
 * server type, a webinar flag, the scheduler name, the caller's own role and a size count. All
 * fields are public, and no value is derived or validated. hostJoinUri and selfConfRole have
 * getters only and are filled by writing the fields; every other field also has a fluent setter
 * returning this.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.ConferenceType;
import com.huawei.hwmsdk.model.param.CycleConfParam;
import com.huawei.hwmsdk.model.param.SubCycleConfParam;
import java.util.List;

/**
 * ConfListItem: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfListItem {
    public String accessNumber;
    public String audienceJoinUri;
    public String audiencePwd;
    public String confId;
    /**
     * confServerType and mediaType are enum references left null until set.
     */
    public ConfServerType confServerType;
    public String confSubject;
    public ConferenceType conferenceType;
    public CycleConfParam cycleParam;
    /**
     * endTime and startTime are independent longs that are both 0 until set, and no setter
     * compares them.
     */
    public long endTime;
    public String guestJoinUri;
    public String guestPwd;
    /**
     * hostJoinUri is the only join URI here without a setter, so it stays null unless the field is
     * assigned.
     */
    public String hostJoinUri;
    public String hostPwd;
    public boolean isWebinar;
    public ConfMediaType mediaType;
    public String scheduserName;
    /**
     * selfConfRole has no setter, so it is null until the field is assigned directly.
     */
    public ConfRole selfConfRole;
    /**
     * size is a plain int with no range check, so setSize stores any value, zero or negative
     * included.
     */
    public int size;
    public long startTime;
    /**
     * subConfParam and cycleParam are stored by reference. The list passed to setSubConfParam is
     * not copied, so later changes to it show here.
     */
    public List<SubCycleConfParam> subConfParam;
    public String vmrConfId;

    public String getAccessNumber() {
        return accessNumber;
    }

    /**
     * Each setter stores its argument unchanged and returns this, letting calls chain, e.g. new
     * ConfListItem().setConfId(id).setSize(n).
     */
    public ConfListItem setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
        return this;
    }

    public String getAudienceJoinUri() {
        return audienceJoinUri;
    }

    public ConfListItem setAudienceJoinUri(String audienceJoinUri) {
        this.audienceJoinUri = audienceJoinUri;
        return this;
    }

    public String getAudiencePwd() {
        return audiencePwd;
    }

    public ConfListItem setAudiencePwd(String audiencePwd) {
        this.audiencePwd = audiencePwd;
        return this;
    }

    public String getConfId() {
        return confId;
    }

    public ConfListItem setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    public ConfListItem setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
        return this;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public ConfListItem setConfSubject(String confSubject) {
        this.confSubject = confSubject;
        return this;
    }

    public ConferenceType getConferenceType() {
        return conferenceType;
    }

    public ConfListItem setConferenceType(ConferenceType conferenceType) {
        this.conferenceType = conferenceType;
        return this;
    }

    public CycleConfParam getCycleParam() {
        return cycleParam;
    }

    public ConfListItem setCycleParam(CycleConfParam cycleParam) {
        this.cycleParam = cycleParam;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public ConfListItem setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getGuestJoinUri() {
        return guestJoinUri;
    }

    public ConfListItem setGuestJoinUri(String guestJoinUri) {
        this.guestJoinUri = guestJoinUri;
        return this;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public ConfListItem setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
        return this;
    }

    public String getHostJoinUri() {
        return hostJoinUri;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public ConfListItem setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
        return this;
    }

    public boolean getIsWebinar() {
        return isWebinar;
    }

    public ConfListItem setIsWebinar(boolean isWebinar) {
        this.isWebinar = isWebinar;
        return this;
    }

    public ConfMediaType getMediaType() {
        return mediaType;
    }

    public ConfListItem setMediaType(ConfMediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public String getScheduserName() {
        return scheduserName;
    }

    public ConfListItem setScheduserName(String scheduserName) {
        this.scheduserName = scheduserName;
        return this;
    }

    public ConfRole getSelfConfRole() {
        return selfConfRole;
    }

    public int getSize() {
        return size;
    }

    /**
     * Setting size to 0 stores 0; nothing here ties the value to the length of subConfParam or any
     * other list.
     */
    public ConfListItem setSize(int size) {
        this.size = size;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public ConfListItem setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public List<SubCycleConfParam> getSubConfParam() {
        return subConfParam;
    }

    /**
     * After passing null, getSubConfParam returns null, not an empty list.
     */
    public ConfListItem setSubConfParam(List<SubCycleConfParam> subConfParam) {
        this.subConfParam = subConfParam;
        return this;
    }

    public String getVmrConfId() {
        return vmrConfId;
    }

    public ConfListItem setVmrConfId(String vmrConfId) {
        this.vmrConfId = vmrConfId;
        return this;
    }
}
