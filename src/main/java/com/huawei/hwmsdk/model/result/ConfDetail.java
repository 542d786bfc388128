/*
 * Holds a conference's full detail record: identifiers, subject and type, start and end times and
 * a duration, join URIs and passwords, an attendee list, cycle and sub-cycle parameters,
 * recording, notification and waiting-room flags, and the caller's own role. All fields are public
 * and nothing is derived. durationMinutes is stored on its own, not computed from startTime and
 * endTime, and no setter checks one field against another. Most fields have a fluent setter
 * returning this. confAllowJoinUserType, durationMinutes, isVmr and selfConfRole are read only
 * through getters and are set by writing the fields.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfAllowJoinUserType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRecordMode;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.ConferenceType;
import com.huawei.hwmsdk.enums.VmrIdType;
import com.huawei.hwmsdk.model.param.CycleConfParam;
import com.huawei.hwmsdk.model.param.SubCycleConfParam;
import java.util.List;

/**
 * ConfDetail: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfDetail {
    public String accessNumber;
    public boolean allowGuestStartConf;
    /**
     * allowGuestStartConfTime is stored independently of allowGuestStartConf, and neither setter
     * reads or changes the other. Setting the flag to false leaves the time value as it was.
     */
    public int allowGuestStartConfTime;
    /**
     * attendeeList is kept by reference, and the getter hands back that same object, so changes
     * made through it show in this record.
     */
    public AttendeeList attendeeList;
    public String audienceJoinUri;
    public String audiencePwd;
    public ConfAllowJoinUserType confAllowJoinUserType;
    public String confId;
    public ConfServerType confServerType;
    public String confSubject;
    public ConferenceType conferenceType;
    /**
     * cycleParam and subConfParam are stored as references, and nothing here links the number of
     * sub-conference entries to the cycle settings.
     */
    public CycleConfParam cycleParam;
    /**
     * durationMinutes has no setter and is not recomputed when startTime or endTime change. For
     * example, setting startTime to 100 and endTime to 160 leaves durationMinutes at 0 until the
     * field itself is assigned.
     */
    public int durationMinutes;
    public long endTime;
    public String guestJoinUri;
    public String guestPwd;
    public String hostPwd;
    /**
     * The boolean flags from isAutoRecord to isWebinar all default to false. Each has its own
     * setter except isVmr, which is read only through its getter.
     */
    public boolean isAutoRecord;
    public boolean isEmailCalenderOn;
    public boolean isGuestJoinConfWithoutPwd;
    public boolean isMailOn;
    public boolean isOpenWaitingRoom;
    public boolean isSmsOn;
    public boolean isVmr;
    public boolean isWebinar;
    public ConfMediaType mediaType;
    /**
     * recordMode is stored apart from isAutoRecord; setting one does not update the other.
     */
    public ConfRecordMode recordMode;
    public String scheduserName;
    /**
     * selfConfRole has a getter but no setter, so it is null unless the field is assigned
     * directly.
     */
    public ConfRole selfConfRole;
    public long startTime;
    /**
     * subConfParam holds the caller's List reference. The setter does not copy it and the getter
     * returns it as is, null included.
     */
    public List<SubCycleConfParam> subConfParam;
    /**
     * vmrConfId, vmrId and vmrIdType are three independent fields with their own setters, and none
     * is derived from confId or from each other.
     */
    public String vmrConfId;
    public String vmrId;
    public VmrIdType vmrIdType;

    public String getAccessNumber() {
        return accessNumber;
    }

    /**
     * Every setter here stores its argument unchanged, accepts null for reference types, and
     * returns this so calls chain, e.g. new
     * ConfDetail().setConfId(id).setStartTime(t).setEndTime(u).
     */
    public ConfDetail setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
        return this;
    }

    public boolean getAllowGuestStartConf() {
        return allowGuestStartConf;
    }

    public ConfDetail setAllowGuestStartConf(boolean allowGuestStartConf) {
        this.allowGuestStartConf = allowGuestStartConf;
        return this;
    }

    public int getAllowGuestStartConfTime() {
        return allowGuestStartConfTime;
    }

    /**
     * No range is enforced, so zero or negative values are stored as given.
     */
    public ConfDetail setAllowGuestStartConfTime(int allowGuestStartConfTime) {
        this.allowGuestStartConfTime = allowGuestStartConfTime;
        return this;
    }

    public AttendeeList getAttendeeList() {
        return attendeeList;
    }

    /**
     * Replaces the reference; the previous AttendeeList is neither merged nor cleared.
     */
    public ConfDetail setAttendeeList(AttendeeList attendeeList) {
        this.attendeeList = attendeeList;
        return this;
    }

    public String getAudienceJoinUri() {
        return audienceJoinUri;
    }

    public ConfDetail setAudienceJoinUri(String audienceJoinUri) {
        this.audienceJoinUri = audienceJoinUri;
        return this;
    }

    public String getAudiencePwd() {
        return audiencePwd;
    }

    public ConfDetail setAudiencePwd(String audiencePwd) {
        this.audiencePwd = audiencePwd;
        return this;
    }

    public ConfAllowJoinUserType getConfAllowJoinUserType() {
        return confAllowJoinUserType;
    }

    public String getConfId() {
        return confId;
    }

    public ConfDetail setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public ConfServerType getConfServerType() {
        return confServerType;
    }

    public ConfDetail setConfServerType(ConfServerType confServerType) {
        this.confServerType = confServerType;
        return this;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public ConfDetail setConfSubject(String confSubject) {
        this.confSubject = confSubject;
        return this;
    }

    public ConferenceType getConferenceType() {
        return conferenceType;
    }

    public ConfDetail setConferenceType(ConferenceType conferenceType) {
        this.conferenceType = conferenceType;
        return this;
    }

    public CycleConfParam getCycleParam() {
        return cycleParam;
    }

    public ConfDetail setCycleParam(CycleConfParam cycleParam) {
        this.cycleParam = cycleParam;
        return this;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public long getEndTime() {
        return endTime;
    }

    public ConfDetail setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getGuestJoinUri() {
        return guestJoinUri;
    }

    public ConfDetail setGuestJoinUri(String guestJoinUri) {
        this.guestJoinUri = guestJoinUri;
        return this;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public ConfDetail setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
        return this;
    }

    public String getHostPwd() {
        return hostPwd;
    }

    public ConfDetail setHostPwd(String hostPwd) {
        this.hostPwd = hostPwd;
        return this;
    }

    public boolean getIsAutoRecord() {
        return isAutoRecord;
    }

    public ConfDetail setIsAutoRecord(boolean isAutoRecord) {
        this.isAutoRecord = isAutoRecord;
        return this;
    }

    public boolean getIsEmailCalenderOn() {
        return isEmailCalenderOn;
    }

    public ConfDetail setIsEmailCalenderOn(boolean isEmailCalenderOn) {
        this.isEmailCalenderOn = isEmailCalenderOn;
        return this;
    }

    public boolean getIsGuestJoinConfWithoutPwd() {
        return isGuestJoinConfWithoutPwd;
    }

    public ConfDetail setIsGuestJoinConfWithoutPwd(boolean isGuestJoinConfWithoutPwd) {
        this.isGuestJoinConfWithoutPwd = isGuestJoinConfWithoutPwd;
        return this;
    }

    public boolean getIsMailOn() {
        return isMailOn;
    }

    public ConfDetail setIsMailOn(boolean isMailOn) {
        this.isMailOn = isMailOn;
        return this;
    }

    public boolean getIsOpenWaitingRoom() {
        return isOpenWaitingRoom;
    }

    public ConfDetail setIsOpenWaitingRoom(boolean isOpenWaitingRoom) {
        this.isOpenWaitingRoom = isOpenWaitingRoom;
        return this;
    }

    public boolean getIsSmsOn() {
        return isSmsOn;
    }

    public ConfDetail setIsSmsOn(boolean isSmsOn) {
        this.isSmsOn = isSmsOn;
        return this;
    }

    public boolean getIsVmr() {
        return isVmr;
    }

    public boolean getIsWebinar() {
        return isWebinar;
    }

    public ConfDetail setIsWebinar(boolean isWebinar) {
        this.isWebinar = isWebinar;
        return this;
    }

    public ConfMediaType getMediaType() {
        return mediaType;
    }

    public ConfDetail setMediaType(ConfMediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public ConfRecordMode getRecordMode() {
        return recordMode;
    }

    public ConfDetail setRecordMode(ConfRecordMode recordMode) {
        this.recordMode = recordMode;
        return this;
    }

    public String getScheduserName() {
        return scheduserName;
    }

    public ConfDetail setScheduserName(String scheduserName) {
        this.scheduserName = scheduserName;
        return this;
    }

    public ConfRole getSelfConfRole() {
        return selfConfRole;
    }

    public long getStartTime() {
        return startTime;
    }

    public ConfDetail setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public List<SubCycleConfParam> getSubConfParam() {
        return subConfParam;
    }

    /**
     * Passing null clears the list reference, after which getSubConfParam returns null rather than
     * an empty list.
     */
    public ConfDetail setSubConfParam(List<SubCycleConfParam> subConfParam) {
        this.subConfParam = subConfParam;
        return this;
    }

    public String getVmrConfId() {
        return vmrConfId;
    }

    public ConfDetail setVmrConfId(String vmrConfId) {
        this.vmrConfId = vmrConfId;
        return this;
    }

    public String getVmrId() {
        return vmrId;
    }

    public ConfDetail setVmrId(String vmrId) {
        this.vmrId = vmrId;
        return this;
    }

    public VmrIdType getVmrIdType() {
        return vmrIdType;
    }

    public ConfDetail setVmrIdType(VmrIdType vmrIdType) {
        this.vmrIdType = vmrIdType;
        return this;
    }
}
