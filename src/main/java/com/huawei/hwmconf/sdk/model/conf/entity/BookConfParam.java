/*
 * Collects the settings for booking a conference: subject, start time in milliseconds, duration,
 * time zone code, meeting and media type, password, recording and notification switches, attendee
 * list, entry permission and waiting-room options. Fields are public, each getter returns its
 * field and each setter stores its argument and returns this, which lets callers and the
 * BookConfParamEx copy constructor chain calls. Nothing here validates ranges or combinations of
 * values.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;

import java.util.List;

/**
 * 定义安排会议参数
 *
 */
@OpenSdkClass(name = "BookConfParam")
public class BookConfParam {
    /**
     * Null by default; vmrIdFlag and vmrIdType are stored separately and nothing here keeps them
     * consistent with this id.
     */
    public String vmrId; // 虚拟会议id（自定义）
    public String confSubject; // 会议标题
    /**
     * Zero until setStartTime is called; stored as given, with no check that it lies in the
     * future.
     */
    public long startTime; // 会议开始时间，单位毫秒
    /**
     * The default of 60 applies when setDuration is not called; no unit or range is enforced here.
     */
    public int duration = 60; // 会议持续时长
    public int timeZone = 56; // 时区代码
    /**
     * Defaults to CONF_VIDEO; toString reads it through getDescription, so it must not be set to
     * null.
     */
    public MeetingType confType = MeetingType.CONF_VIDEO; // 会议类型
    public boolean vmrIdFlag = false; // 是否为私用会议ID
    /**
     * True by default, so a booking asks for a conference password unless setNeedConfPwd(false) is
     * called.
     */
    public boolean isNeedConfPwd = true; // 安排会议是否需要密码
    /**
     * No initializer, so the list is null until setAttendees, which keeps the caller's list
     * reference rather than a copy; AttendeeModel.transform(List) treats null as empty.
     */
    public List<AttendeeModel> attendees; // 安排的与会人列表
    /**
     * Defaults to PERMIT_EVERYONE and, like confType, must stay non-null for toString.
     */
    public JoinConfPermissionType joinConfRestrictionType = JoinConfPermissionType.PERMIT_EVERYONE; // 会议权限设置
    public boolean isRecordOn = false; // 是否录制
    /**
     * Stored independently of isRecordOn; nothing here requires isRecordOn to be true when this is
     * set.
     */
    public boolean isAutoRecord = false; // 是否自动开启录制
    public boolean isSmsOn = false; // 是否发送短信
    public boolean isMailOn = false; // 是否发送邮件
    public boolean isEmailCalenderOn = false; // 是否把预约加入备忘录邮件
    public MediaServerType mediaServerType = MediaServerType.AV_TYPE_UNDEFINED; // 预约会议使用不同媒体服务器模式
    public String guestPwd; // 来宾密码
    public VmrIdType vmrIdType = VmrIdType.RANDOM_ID; // vmrId类型

    /**
     * 是否允许会议未开始时的主持人或被指定人进入会议室
     */
    public boolean allowGuestStartConf = true;
    /**
     * 会议未开始时的主持人或被指定人进入会议室时间
     */
    public int allowGuestStartConfTime = 0;
    /**
     * 是否开启等候室
     */
    public boolean isOpenWaitingRoom = false;

    public int getAllowGuestStartConfTime() {
        return allowGuestStartConfTime;
    }

    /**
     * Returns the stored list itself, null when never set.
     */
    public List<AttendeeModel> getAttendees() {
        return attendees;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public MeetingType getConfType() {
        return confType;
    }

    public int getDuration() {
        return duration;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public JoinConfPermissionType getJoinConfRestrictionType() {
        return joinConfRestrictionType;
    }

    public MediaServerType getMediaServerType() {
        return mediaServerType;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getVmrId() {
        return vmrId;
    }

    /**
     * 获取预约会议VmrIdType
     *
     * @return VmrIdType 预约会议VmrIdType
     */
    public VmrIdType getVmrIdType() {
        return vmrIdType;
    }

    public boolean isAllowGuestStartConf() {
        return allowGuestStartConf;
    }

    public boolean isAutoRecord() {
        return isAutoRecord;
    }

    public boolean isEmailCalenderOn() {
        return isEmailCalenderOn;
    }

    public boolean isMailOn() {
        return isMailOn;
    }

    public boolean isNeedConfPwd() {
        return isNeedConfPwd;
    }

    public boolean isOpenWaitingRoom() {
        return isOpenWaitingRoom;
    }

    public boolean isRecordOn() {
        return isRecordOn;
    }

    public boolean isSmsOn() {
        return isSmsOn;
    }

    public boolean isVmrIdFlag() {
        return vmrIdFlag;
    }

    public BookConfParam setAllowGuestStartConf(boolean allowGuestStartConf) {
        this.allowGuestStartConf = allowGuestStartConf;
        return this;
    }

    public BookConfParam setAllowGuestStartConfTime(int allowGuestStartConfTime) {
        this.allowGuestStartConfTime = allowGuestStartConfTime;
        return this;
    }

    public BookConfParam setAttendees(List<AttendeeModel> attendees) {
        this.attendees = attendees;
        return this;
    }

    public BookConfParam setAutoRecord(boolean autoRecord) {
        isAutoRecord = autoRecord;
        return this;
    }

    public BookConfParam setConfSubject(String confSubject) {
        this.confSubject = confSubject;
        return this;
    }

    public BookConfParam setConfType(MeetingType confType) {
        this.confType = confType;
        return this;
    }

    public BookConfParam setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public BookConfParam setEmailCalenderOn(boolean emailCalenderOn) {
        isEmailCalenderOn = emailCalenderOn;
        return this;
    }

    public BookConfParam setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
        return this;
    }

    public BookConfParam setJoinConfRestrictionType(JoinConfPermissionType joinConfRestrictionType) {
        this.joinConfRestrictionType = joinConfRestrictionType;
        return this;
    }

    public BookConfParam setMailOn(boolean mailOn) {
        isMailOn = mailOn;
        return this;
    }

    public BookConfParam setMediaServerType(MediaServerType mediaServerType) {
        this.mediaServerType = mediaServerType;
        return this;
    }

    public BookConfParam setNeedConfPwd(boolean needConfPwd) {
        isNeedConfPwd = needConfPwd;
        return this;
    }

    public BookConfParam setOpenWaitingRoom(boolean openWaitingRoom) {
        isOpenWaitingRoom = openWaitingRoom;
        return this;
    }

    public BookConfParam setRecordOn(boolean recordOn) {
        isRecordOn = recordOn;
        return this;
    }

    public BookConfParam setSmsOn(boolean smsOn) {
        isSmsOn = smsOn;
        return this;
    }

    public BookConfParam setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public BookConfParam setTimeZone(int timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public BookConfParam setVmrId(String vmrId) {
        this.vmrId = vmrId;
        return this;
    }

    /**
     * 设置预约会议VmrIdType
     *
     * @param vmrIdType VmrIdType 预约会议VmrIdType
     */
    public BookConfParam setVmrIdType(VmrIdType vmrIdType) {
        this.vmrIdType = vmrIdType;
        return this;
    }

    public BookConfParam setVmrIdFlag(boolean vmrIdFlag) {
        this.vmrIdFlag = vmrIdFlag;
        return this;
    }

    /**
     * Prints scheduling and switch fields only, with the subject passed through
     * StringUtil.formatName; attendees, vmrId, vmrIdType, guestPwd, media server type,
     * auto-record, calendar mail and waiting room are left out. confType and
     * joinConfRestrictionType are dereferenced, so a null in either makes this throw
     * NullPointerException.
     */
    @Override
    public String toString() {
        return "BookConfParam{" +
            "isRecordOn=" + isRecordOn +
            ", isSmsOn=" + isSmsOn +
            ", isMailOn=" + isMailOn +
            ", TimeZone=" + timeZone +
            ", startTime='" + startTime + '\'' +
            ", duration=" + duration +
            ", confSubject='" + StringUtil.formatName(confSubject) + '\'' +
            ", confType=" + confType.getDescription() +
            ", isNeedConfPwd=" + isNeedConfPwd +
            ", allowGuestStartConf =" + allowGuestStartConf +
            ", allowGuestStartConfTime =" + allowGuestStartConfTime +
            ", vmrIdFlag=" + vmrIdFlag +
            ", joinConfRestrictionType=" + joinConfRestrictionType.getDesc() +
            '}';
    }
}
