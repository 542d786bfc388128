/*
 * Gathers conference settings that BookConfParam nests through its confCommonParam field: a
 * subject, a password, an attendee list and count, notification and room flags, and several
 * enum-typed options. Each field is public and has a getter and a setter that returns this. No
 * accessor validates a value or derives one value from another. Enum and reference fields start as
 * null and booleans as false, so a caller that skips a setter passes null or false on.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.ConfAllowJoinUserType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfPromptLanguageType;
import com.huawei.hwmsdk.enums.ConfRecordMode;
import com.huawei.hwmsdk.enums.Timezone;
import com.huawei.hwmsdk.enums.VmrIdType;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;

import java.util.List;

/**
 * 预约或即时会议参数
 *
 */
public class ConfCommonParam {
    public String subject;
    /**
     * vmrFlag, vmrId and vmrIdType are set separately. Turning the flag on leaves vmrId and
     * vmrIdType null unless they are set too.
     */
    public boolean vmrFlag;
    public boolean isAutoRecord;
    public String vmrId;
    public boolean isExperienceConf;
    /**
     * guestPwd and isGuestJoinConfWithoutPwd do not depend on each other, so setting one leaves
     * the other unchanged.
     */
    public String guestPwd;
    /**
     * Not computed from attendees. A list of three entries with numOfAttendee left at 0 is stored
     * as it is.
     */
    public int numOfAttendee;
    public boolean isSendEmail;
    public boolean isSendSms;
    public boolean isOpenWaitingRoom;
    public boolean isGuestJoinConfWithoutPwd;
    public VmrIdType vmrIdType;
    public ConfPromptLanguageType promptLanguage;
    public ConfAllowJoinUserType confAllowJoinUser;
    public ConfMediaType confMediaType;
    public ConfRecordMode recordMode;
    public Timezone timezone;
    public List<AttendeeBaseInfo> attendees;

    /**
     * Returns the stored list itself, so adding to it changes this object's attendees.
     */
    public List<AttendeeBaseInfo> getAttendees() {
        return attendees;
    }

    public ConfAllowJoinUserType getConfAllowJoinUser() {
        return confAllowJoinUser;
    }

    public ConfMediaType getConfMediaType() {
        return confMediaType;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public boolean getIsAutoRecord() {
        return isAutoRecord;
    }

    public boolean getIsExperienceConf() {
        return isExperienceConf;
    }

    public boolean getIsGuestJoinConfWithoutPwd() {
        return isGuestJoinConfWithoutPwd;
    }

    public boolean getIsOpenWaitingRoom() {
        return isOpenWaitingRoom;
    }

    public boolean getIsSendEmail() {
        return isSendEmail;
    }

    public boolean getIsSendSms() {
        return isSendSms;
    }

    public int getNumOfAttendee() {
        return numOfAttendee;
    }

    public ConfPromptLanguageType getPromptLanguage() {
        return promptLanguage;
    }

    public ConfRecordMode getRecordMode() {
        return recordMode;
    }

    public String getSubject() {
        return subject;
    }

    public Timezone getTimezone() {
        return timezone;
    }

    public boolean getVmrFlag() {
        return vmrFlag;
    }

    public String getVmrId() {
        return vmrId;
    }

    public VmrIdType getVmrIdType() {
        return vmrIdType;
    }

    /**
     * Keeps the caller's list reference rather than a copy. Later changes to that list appear
     * here, and null is stored as null.
     */
    public ConfCommonParam setAttendees(List<AttendeeBaseInfo> attendees) {
        this.attendees = attendees;
        return this;
    }

    public ConfCommonParam setConfAllowJoinUser(ConfAllowJoinUserType confAllowJoinUser) {
        this.confAllowJoinUser = confAllowJoinUser;
        return this;
    }

    public ConfCommonParam setConfMediaType(ConfMediaType confMediaType) {
        this.confMediaType = confMediaType;
        return this;
    }

    public ConfCommonParam setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
        return this;
    }

    /**
     * The boolean setters take parameters such as autoRecord that differ from the field names,
     * which is why the plain assignment reaches the field. A parameter named isAutoRecord without
     * this. would assign the parameter to itself.
     */
    public ConfCommonParam setIsAutoRecord(boolean autoRecord) {
        isAutoRecord = autoRecord;
        return this;
    }

    public ConfCommonParam setIsExperienceConf(boolean experienceConf) {
        isExperienceConf = experienceConf;
        return this;
    }

    public ConfCommonParam setIsGuestJoinConfWithoutPwd(boolean guestJoinConfWithoutPwd) {
        isGuestJoinConfWithoutPwd = guestJoinConfWithoutPwd;
        return this;
    }

    public ConfCommonParam setIsOpenWaitingRoom(boolean openWaitingRoom) {
        isOpenWaitingRoom = openWaitingRoom;
        return this;
    }

    public ConfCommonParam setIsSendEmail(boolean sendEmail) {
        isSendEmail = sendEmail;
        return this;
    }

    public ConfCommonParam setIsSendSms(boolean sendSms) {
        isSendSms = sendSms;
        return this;
    }

    public ConfCommonParam setNumOfAttendee(int numOfAttendee) {
        this.numOfAttendee = numOfAttendee;
        return this;
    }

    public ConfCommonParam setPromptLanguage(ConfPromptLanguageType promptLanguage) {
        this.promptLanguage = promptLanguage;
        return this;
    }

    public ConfCommonParam setRecordMode(ConfRecordMode recordMode) {
        this.recordMode = recordMode;
        return this;
    }

    public ConfCommonParam setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    /**
     * Null is accepted, so an unset timezone reaches consumers as null rather than as any default
     * constant.
     */
    public ConfCommonParam setTimezone(Timezone timezone) {
        this.timezone = timezone;
        return this;
    }

    public ConfCommonParam setVmrFlag(boolean vmrFlag) {
        this.vmrFlag = vmrFlag;
        return this;
    }

    public ConfCommonParam setVmrId(String vmrId) {
        this.vmrId = vmrId;
        return this;
    }

    /**
     * Like the other enum setters, this stores the constant as given with no check against vmrFlag
     * or vmrId.
     */
    public ConfCommonParam setVmrIdType(VmrIdType vmrIdType) {
        this.vmrIdType = vmrIdType;
        return this;
    }
}
