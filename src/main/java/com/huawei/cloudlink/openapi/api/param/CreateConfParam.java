/*
 * Holds the options for creating a meeting: microphone, camera, waiting room, subject, attendees,
 * meeting type, fixed meeting room settings, who may join, guest password, recording and media
 * server type. Every field is public, and each setter returns this, so calls can be chained, for
 * example new CreateConfParam().setSubject("Weekly").setMicOn(true). No setter checks its input,
 * and no value depends on another. Fields that are never set keep the defaults declared here.
 */
package com.huawei.cloudlink.openapi.api.param;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfPermissionType;
import com.huawei.hwmconf.sdk.model.conf.entity.MediaServerType;
import com.huawei.hwmconf.sdk.model.conf.entity.VmrIdType;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

import java.util.List;

/**
 * 创建会议参数，支持设置云会议主题，会议类型、视频开关、麦克风开关、支持加入会议
 * 成员，支持设置入会权限以及是否支持录制等功能
 *
 */
@OpenSdkClass(name = "CreateConfParam")
public class CreateConfParam {

    /**
     * There is no initializer, so the microphone flag starts false, and so does the camera flag
     * below.
     */
    public boolean isMicOn;

    public boolean isCameraOn;

    public boolean isOpenWaitingRoom = false;

    public String subject;

    /**
     * Kept apart from attendeeMembers: setting either list leaves the other unchanged, so a caller
     * can end up with both lists filled.
     */
    @Deprecated
    public List<HwmAttendeeInfo> members;

    /**
     * The list is stored by reference, so later changes the caller makes to that list show up
     * here.
     */
    public List<AttendeeModel> attendeeMembers;

    /**
     * A new instance is an audio meeting unless setConfType is called.
     */
    public ConfType confType = ConfType.CONF_AUDIO;

    public VmrIdType vmrConfIdType = VmrIdType.FIXED_ID;

    /**
     * vmrFlag, vmrId and vmrConfIdType are stored separately and never checked against each other,
     * so turning the flag on does not fill in an id.
     */
    public boolean vmrFlag;

    public String vmrId;

    public JoinConfPermissionType joinConfRestrictionType = JoinConfPermissionType.PERMIT_EVERYONE;

    /**
     * needPassword and guestPwd are not linked; setting guestPwd does not turn needPassword on.
     */
    public boolean needPassword = false;

    public String guestPwd;

    public boolean isRecordOn = false;

    /**
     * Stored apart from isRecordOn; setting one flag does not change the other.
     */
    public boolean isAutoRecord = false;

    public MediaServerType mediaServerType = MediaServerType.AV_TYPE_UNDEFINED;

    public boolean isMicOn() {
        return isMicOn;
    }

    /**
     * Like every setter here, this assigns the value, returns this for chaining, and accepts any
     * input without checking it.
     */
    public CreateConfParam setMicOn(boolean micOn) {
        isMicOn = micOn;
        return this;
    }

    public boolean isCameraOn() {
        return isCameraOn;
    }

    public CreateConfParam setCameraOn(boolean cameraOn) {
        isCameraOn = cameraOn;
        return this;
    }

    public List<AttendeeModel> getAttendeeMembers() {
        return attendeeMembers;
    }

    public CreateConfParam setAttendeeMembers(List<AttendeeModel> attendeeMembers) {
        this.attendeeMembers = attendeeMembers;
        return this;
    }

    public ConfType getConfType() {
        return confType;
    }

    public CreateConfParam setConfType(ConfType confType) {
        this.confType = confType;
        return this;
    }

    public JoinConfPermissionType getJoinConfRestrictionType() {
        return joinConfRestrictionType;
    }

    public CreateConfParam setJoinConfRestrictionType(JoinConfPermissionType joinConfRestrictionType) {
        this.joinConfRestrictionType = joinConfRestrictionType;
        return this;
    }

    public boolean isNeedPassword() {
        return needPassword;
    }

    public CreateConfParam setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
        return this;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public CreateConfParam setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
        return this;
    }

    public boolean isRecordOn() {
        return isRecordOn;
    }

    public CreateConfParam setRecordOn(boolean recordOn) {
        isRecordOn = recordOn;
        return this;
    }

    public boolean isAutoRecord() {
        return isAutoRecord;
    }

    public CreateConfParam setAutoRecord(boolean autoRecord) {
        isAutoRecord = autoRecord;
        return this;
    }

    @Deprecated
    public List<HwmAttendeeInfo> getMembers() {
        return members;
    }

    @Deprecated
    /**
     * use setAttendeeMembers please
     */
    public CreateConfParam setMembers(List<HwmAttendeeInfo> members) {
        this.members = members;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public CreateConfParam setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public VmrIdType getVmrConfIdType() {
        return vmrConfIdType;
    }

    public CreateConfParam setVmrConfIdType(VmrIdType vmrConfIdType) {
        this.vmrConfIdType = vmrConfIdType;
        return this;
    }

    public boolean isVmrFlag() {
        return vmrFlag;
    }

    public CreateConfParam setVmrFlag(boolean vmrFlag) {
        this.vmrFlag = vmrFlag;
        return this;
    }

    public String getVmrId() {
        return vmrId;
    }

    public CreateConfParam setVmrId(String vmrId) {
        this.vmrId = vmrId;
        return this;
    }

    public MediaServerType getMediaServerType() {
        return mediaServerType;
    }

    public CreateConfParam setMediaServerType(MediaServerType mediaServerType) {
        this.mediaServerType = mediaServerType;
        return this;
    }

    public boolean isOpenWaitingRoom() {
        return isOpenWaitingRoom;
    }

    public CreateConfParam setOpenWaitingRoom(boolean openWaitingRoom) {
        isOpenWaitingRoom = openWaitingRoom;
        return this;
    }
}
