/*
 * Extends the base conference description with the settings of one conference's detail: recording,
 * notifications, join permission, virtual meeting room data, attendees and cycle data. transform
 * builds an instance from a ConfDetail, mapping enums, flags and the record mode onto plain
 * fields, and always gives the model a non-null attendee list. transformToConfInfo copies a subset
 * of those fields into a ConfInfo and turns the long start and end values back into strings with
 * the pattern yyyy-MM-dd HH:mm. A model from transform therefore always passes the attendee check
 * in transformToConfInfo, while a model built by hand must set attendeeModels first.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRecordMode;
import com.huawei.hwmsdk.enums.ConferenceType;
import com.huawei.hwmsdk.model.param.CycleConfParam;
import com.huawei.hwmsdk.model.param.SubCycleConfParam;
import com.huawei.hwmsdk.model.result.ConfDetail;

import java.util.ArrayList;
import java.util.List;

@OpenSdkClass(name = "IBizOpenApi")
public class ConfDetailModel extends ConfBaseInfo {
    /**
     * Log tag passed to HCLog by both transform methods.
     */
    public static final String TAG = "ConfDetailModel";

    /**
     * Set from the record mode in transform; CONF_RECORD_LIVE_AND_RECORD sets this field and
     * isLiveOn together.
     */
    public boolean isRecordOn;
    public boolean isLiveOn;
    public boolean isAutoRecord;
    public boolean isMailOn;
    public boolean isSmsOn;
    public boolean isEmailCalenderOn;
    public JoinConfPermissionType callInRestrictionType = JoinConfPermissionType.PERMIT_EVERYONE;
    public boolean isGuestFreePwd;
    public String vmrId;
    /**
     * Stays null unless set; transform fills it through VmrIdType.enumOf.
     */
    public VmrIdType vmrIdType;
    /**
     * Int flag: transform stores 1 when the detail reports a virtual meeting room and 0 otherwise.
     */
    public int vmrFlag;
    /**
     * transform sets this to WEBINAR or NORMAL from the detail's webinar flag. The inherited
     * isWebinar int is not set on that path and stays 0.
     */
    public ConfType confType = ConfType.NORMAL;
    public boolean allowGuestStartConf;
    public int allowGuestStartConfTime;
    public int minutes;
    public List<AttendeeModel> attendeeModels;
    /**
     * transform fills this field, cycleConfParam and subCycleConfList. It does not set the
     * inherited cycleParam, subConfParam or conferenceType, which keep null, null and
     * CONF_TYPE_COMMON.
     */
    public boolean isCycleConf;
    public CycleConfParam cycleConfParam;
    public List<SubCycleConfParam> subCycleConfList;
    public boolean isOpenWaitingRoom;

    // Video if the media type carries the video (2) or data (4) bit
    public boolean isVideo() {
        // Worked values from transform: 21 is 16+4+1, so the 4 bit is set and the result is true.
        // 17 is 16+1, with neither 2 nor 4 set, so the result is false.
        return (getMediaType() & 2) != 0 ||
                (getMediaType() & 4) != 0;
    }

    public boolean getIsMailOn() {
        return isMailOn;
    }

    public void setIsMailOn(boolean mailOn) {
        isMailOn = mailOn;
    }

    public boolean getIsSmsOn() {
        return isSmsOn;
    }

    public void setIsSmsOn(boolean smsOn) {
        isSmsOn = smsOn;
    }

    public boolean getIsEmailCalenderOn() {
        return isEmailCalenderOn;
    }

    public void setIsEmailCalenderOn(boolean calenderOn) {
        isEmailCalenderOn = calenderOn;
    }

    public JoinConfPermissionType getCallInRestrictionType() {
        return callInRestrictionType;
    }

    public void setCallInRestrictionType(JoinConfPermissionType value) {
        callInRestrictionType = value;
    }

    public boolean getIsGuestFreePwd() {
        return isGuestFreePwd;
    }

    public void setIsGuestFreePwd(boolean guestFreePwd) {
        isGuestFreePwd = guestFreePwd;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public VmrIdType getVmrIdType() {
        return vmrIdType;
    }

    public void setVmrIdType(VmrIdType vmrIdType) {
        this.vmrIdType = vmrIdType;
    }

    public int getVmrFlag() {
        return vmrFlag;
    }

    public void setVmrFlag(int vmrIsOn) {
        vmrFlag = vmrIsOn;
    }

    public ConfType getConfType() {
        return confType;
    }

    public void setConfType(ConfType type) {
        confType = type;
    }

    public boolean isAllowGuestStartConf() {
        return allowGuestStartConf;
    }

    public void setAllowGuestStartConf(boolean allow) {
        allowGuestStartConf = allow;
    }

    public void setAllowGuestStartConfTime(int time) {
        allowGuestStartConfTime = time;
    }

    public int getAllowGuestStartConfTime() {
        return allowGuestStartConfTime;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public List<AttendeeModel> getAttendeeModels() {
        return attendeeModels;
    }

    public void setAttendeeModels(List<AttendeeModel> attendeeModels) {
        this.attendeeModels = attendeeModels;
    }

    public boolean isCycleConf() {
        return isCycleConf;
    }

    public void setIsCycleConf(boolean cycleConf) {
        isCycleConf = cycleConf;
    }

    public CycleConfParam getCycleConfParam() {
        return cycleConfParam;
    }

    public void setCycleConfParam(CycleConfParam cycleConfParam) {
        this.cycleConfParam = cycleConfParam;
    }

    public List<SubCycleConfParam> getSubCycleConfList() {
        return subCycleConfList;
    }

    public void setSubCycleConfList(List<SubCycleConfParam> subCycleConfList) {
        this.subCycleConfList = subCycleConfList;
    }

    public boolean isRecordOn() {
        return isRecordOn;
    }

    public void setRecordOn(boolean recordOn) {
        isRecordOn = recordOn;
    }

    public boolean isLiveOn() {
        return isLiveOn;
    }

    public void setLiveOn(boolean liveOn) {
        isLiveOn = liveOn;
    }

    public boolean isAutoRecord() {
        return isAutoRecord;
    }

    public void setAutoRecord(boolean autoRecord) {
        isAutoRecord = autoRecord;
    }

    public boolean isOpenWaitingRoom() {
        return isOpenWaitingRoom;
    }

    public void setOpenWaitingRoom(boolean openWaitingRoom) {
        isOpenWaitingRoom = openWaitingRoom;
    }

    /**
     * Returns null and writes a log line for a null input. Otherwise it builds a fresh model; the
     * inherited size field is not set here and stays 0.
     */
    public static ConfDetailModel transform(ConfDetail confDetail) {
        if (confDetail == null) {
            HCLog.i(TAG, " transform error confDetail is null ");
            return null;
        }
        ConfDetailModel detailModel = new ConfDetailModel();
        // Both the list holder and its attendee list are checked, so a missing part yields an
        // empty ArrayList instead of null. That lets transformToConfInfo accept the result.
        if (confDetail.getAttendeeList() != null && confDetail.getAttendeeList().getAttendees() != null) {
            detailModel.setAttendeeModels(AttendeeModel.transformFrom(confDetail.getAttendeeList().getAttendees()));
        } else {
            detailModel.setAttendeeModels(new ArrayList<>());
        }
        detailModel.setChairmanPwd(confDetail.getHostPwd());
        String vmrConferenceId = confDetail.getVmrConfId();
        detailModel.setConfId(confDetail.getConfId());
        detailModel.setVmrConferenceId(vmrConferenceId);
        detailModel.setConfSubject(confDetail.getConfSubject());
        detailModel.setGuestPwd(confDetail.getGuestPwd());
        detailModel.setGuestJoinUri(confDetail.getGuestJoinUri());
        // 21: video conference, 17: voice conference
        detailModel.setMediaType(confDetail.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO ? 21 : 17);
        detailModel.setScheduserName(confDetail.getScheduserName());
        detailModel.setStartTime(confDetail.getStartTime());
        detailModel.setEndTime(confDetail.getEndTime());
        detailModel.setAccessNumber(confDetail.getAccessNumber());
        // The record mode maps to two flags. CONF_RECORD_RECORD gives record only,
        // CONF_RECORD_LIVE gives live only, and CONF_RECORD_LIVE_AND_RECORD gives both. Any other
        // mode leaves both flags false.
        detailModel.setRecordOn(confDetail.getRecordMode() == ConfRecordMode.CONF_RECORD_RECORD
                || confDetail.getRecordMode() == ConfRecordMode.CONF_RECORD_LIVE_AND_RECORD);
        detailModel.setLiveOn(confDetail.getRecordMode() == ConfRecordMode.CONF_RECORD_LIVE
                || confDetail.getRecordMode() == ConfRecordMode.CONF_RECORD_LIVE_AND_RECORD);
        detailModel.setAutoRecord(confDetail.getIsAutoRecord());
        // getValue is called directly on the results of getConfAllowJoinUserType, getVmrIdType,
        // getConfServerType and getSelfConfRole, so none of these may return null.
        detailModel.setCallInRestrictionType(JoinConfPermissionType.valueOf(
            confDetail.getConfAllowJoinUserType().getValue()));
        detailModel.setIsMailOn(confDetail.getIsMailOn());
        detailModel.setIsSmsOn(confDetail.getIsSmsOn());
        detailModel.setIsEmailCalenderOn(confDetail.getIsEmailCalenderOn());
        detailModel.setIsGuestFreePwd(confDetail.getIsGuestJoinConfWithoutPwd());
        detailModel.setVmrId(confDetail.getVmrId());
        detailModel.setVmrFlag(confDetail.getIsVmr() ? 1 : 0);
        detailModel.setVmrIdType(VmrIdType.enumOf(confDetail.getVmrIdType().getValue()));
        detailModel.setAllowGuestStartConf(confDetail.getAllowGuestStartConf());
        detailModel.setAllowGuestStartConfTime(confDetail.getAllowGuestStartConfTime());
        // The duration goes into minutes, while the start and end times above are copied unchanged
        // as long values.
        detailModel.setMinutes(confDetail.getDurationMinutes());
        detailModel.setMediaServerType(MediaServerType.valueOf(confDetail.getConfServerType().getValue()));
        detailModel.setConfType(confDetail.getIsWebinar() ? ConfType.WEBINAR : ConfType.NORMAL);
        detailModel.setConfRole(ConfRole.valueOf(confDetail.getSelfConfRole().getValue()));
        detailModel.setAudiencePwd(confDetail.getAudiencePwd());
        detailModel.setAudienceJoinUri(confDetail.getAudienceJoinUri());
        detailModel.setIsCycleConf(confDetail.getConferenceType() == ConferenceType.CONF_TYPE_CYCLE);
        detailModel.setCycleConfParam(confDetail.getCycleParam());
        detailModel.setSubCycleConfList(confDetail.getSubConfParam());
        detailModel.setOpenWaitingRoom(confDetail.getIsOpenWaitingRoom());
        return detailModel;
    }

    /**
     * Returns null, with one log line, when the model or its attendeeModels list is null. The
     * attendees themselves are not copied, and neither are the recording, notification,
     * permission, role or cycle fields.
     */
    public static ConfInfo transformToConfInfo(ConfDetailModel ckGetConfInfoResult) {
        if (ckGetConfInfoResult == null || ckGetConfInfoResult.attendeeModels == null) {
            HCLog.i(TAG, " transform error ckGetConfInfoResult is null ");
            return null;
        }
        ConfInfo confInfo = new ConfInfo();
        confInfo.setConfChairPwd(ckGetConfInfoResult.getChairmanPwd());
        String vmrConferenceId = ckGetConfInfoResult.getVmrConferenceId();
        confInfo.setConfId(ckGetConfInfoResult.getConfId());
        confInfo.setVmrConferenceId(vmrConferenceId);
        confInfo.setConfSubject(ckGetConfInfoResult.getConfSubject());
        confInfo.setConfPwd(ckGetConfInfoResult.getGuestPwd());
        confInfo.setConfGuestUri(ckGetConfInfoResult.getGuestJoinUri());
        confInfo.setMediaType(ckGetConfInfoResult.getMediaType());
        confInfo.setConfScheduserName(ckGetConfInfoResult.getScheduserName());
        // The pattern yyyy-MM-dd HH:mm has no seconds field and is the same one ConfBaseInfo uses
        // when reading HwmConfListInfo times.
        confInfo.setConfStartTime(BaseDateUtil.timeStamp2GMTDate(ckGetConfInfoResult.getStartTime(),
            "yyyy-MM-dd HH:mm"));
        confInfo.setConfEndTime(BaseDateUtil.timeStamp2GMTDate(ckGetConfInfoResult.getEndTime(),
            "yyyy-MM-dd HH:mm"));
        confInfo.setConfAccessNum(ckGetConfInfoResult.getAccessNumber());
        // confType carries webinar versus normal. mediaType above is copied as the raw int, for
        // example 21 or 17 when the model came from transform.
        confInfo.setConfType(ckGetConfInfoResult.getConfType());
        confInfo.setAudienceJoinPwd(ckGetConfInfoResult.getAudiencePwd());
        confInfo.setAudienceJoinUri(ckGetConfInfoResult.getAudienceJoinUri());
        confInfo.setMediaServerType(ckGetConfInfoResult.getMediaServerType());
        return confInfo;
    }
}
