package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.AudienceLayoutType;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.CloudLiveStatus;
import com.huawei.hwmsdk.enums.CommercialStatusType;
import com.huawei.hwmsdk.enums.ConfAllowJoinUserType;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfShareMode;
import com.huawei.hwmsdk.enums.InviteOpenMicType;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.CloudRecordInfo;
import com.huawei.hwmsdk.model.result.ConfHandupInfo;
import com.huawei.hwmsdk.model.result.GuestWaitingBeforeConfInfo;
import com.huawei.hwmsdk.model.result.InterpreterInfo;
import com.huawei.hwmsdk.model.result.LocalRecordInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.SensitiveWordList;
import com.huawei.hwmsdk.model.result.ShowAudienceSizeInfo;
import com.huawei.hwmsdk.model.result.SimuInterpretInfo;
import com.huawei.hwmsdk.model.result.SpeakerList;
import com.huawei.hwmsdk.jni.callback.IHwmConfStateNotifyCallback;

/**
 * Stand-in for the meeting SDK's ConfStateNotifyCallback (package com.huawei.hwmsdk.callback.simple, which the
 * tree does not hold): the IHwmConfStateNotifyCallback listener with nothing done for each notification, so
 * a subclass overrides only the ones it needs.
 */
public class ConfStateNotifyCallback implements IHwmConfStateNotifyCallback {
    @Override
    public void onAttendeeListChanged(AttendeeList attendeeList) {
    }

    @Override
    public void onAudienceInfoSizeChanged(ShowAudienceSizeInfo audienceSizeInfo) {
    }

    @Override
    public void onAudienceListChanged(AttendeeList attendeeList) {
    }

    @Override
    public void onBreakoutConfStateChanged(BreakoutConfStatus breakoutConfStatus) {
    }

    @Override
    public void onChatPermissionChanged(ChatPermission permission) {
    }

    @Override
    public void onCommercialStatusChanged(CommercialStatusType statusType) {
    }

    @Override
    public void onConfAllowJoinTypeChanged(ConfAllowJoinUserType userType) {
    }

    @Override
    public void onConfAttendeeSizeChanged(AttendeeSizeInfo attendeeSizeInfo) {
    }

    @Override
    public void onConfAudienceSizeChanged(int audienceSize) {
    }

    @Override
    public void onConfAudienceVideoLayoutChanged(AudienceLayoutType layoutType) {
    }

    @Override
    public void onConfCloudLiveChanged(CloudLiveStatus cloudLiveStatus) {
    }

    @Override
    public void onConfCloudRecordChanged(CloudRecordInfo cloudRecordInfo) {
    }

    @Override
    public void onConfCloudRecordErrorNotify(SDKERR errorCode, String recordId) {
    }

    @Override
    public void onConfHandupInfoChanged(ConfHandupInfo confHandupInfo) {
    }

    @Override
    public void onConfHasHostChanged(boolean hasHost) {
    }

    @Override
    public void onConfHostChanged(int hostUserId) {
    }

    @Override
    public void onConfIsAllMutedChanged(boolean isAllMuted) {
    }

    @Override
    public void onConfIsAllowAudienceJoinChanged(boolean isAudienceAllowed) {
    }

    @Override
    public void onConfIsAllowRenameChanged(boolean isAllow) {
    }

    @Override
    public void onConfIsAllowUnmuteChanged(boolean isAllowAttendeeUnMute) {
    }

    @Override
    public void onConfIsLockedChanged(boolean isLock) {
    }

    @Override
    public void onConfIsOpenWaitingRoomChanged(boolean isOpen) {
    }

    @Override
    public void onConfIsPausedChanged(boolean isPaused) {
    }

    @Override
    public void onConfIsShareLockedChanged(boolean isShareLocked) {
    }

    @Override
    public void onConfIsSimuInterpretOpenedChanged(boolean isSimuInterpretOpend) {
    }

    @Override
    public void onConfLocalRecordChanged(LocalRecordInfo recordInfo) {
    }

    @Override
    public void onConfModeTypeChanged(ConfModeType confModeType) {
    }

    @Override
    public void onConfNoStreamNotify(int noStreamSeconds) {
    }

    @Override
    public void onConfSimuInterpretChanged(SimuInterpretInfo interpretInfo) {
    }

    @Override
    public void onConfSupportWaitingRoomChanged(boolean isSupportWaitingRoom) {
    }

    @Override
    public void onGuestWaitingBeforeConfInfoChanged(GuestWaitingBeforeConfInfo guestWaitingBeforeConfInfo) {
    }

    @Override
    public void onInviteOpenCameraNotify(boolean isAllowed, int index4Instance) {
    }

    @Override
    public void onInviteOpenMicNotify(boolean isAllowed, InviteOpenMicType openType, int index4Instance) {
    }

    @Override
    public void onIsAllowOpenCameraChanged(boolean isAllow) {
    }

    @Override
    public void onJoinStatusChanged(JoinStatusType joinStatusType) {
    }

    @Override
    public void onMainVideoUserIdChanged(int videoUserId) {
    }

    @Override
    public void onMeetingInfoChanged(MeetingInfo info) {
    }

    @Override
    public void onParticipantReachMaxNumNotify(SDKERR reason, String description) {
    }

    @Override
    public void onRefuseOpenCameraNotify(int refuseUserId) {
    }

    @Override
    public void onRefuseOpenMicNotify(int refuseUserId) {
    }

    @Override
    public void onSelfAllowSpeakChanged(boolean bAllowSpeak) {
    }

    @Override
    public void onSelfHandupChanged(boolean handup) {
    }

    @Override
    public void onSelfHasCloudRecordPermissionChanged(boolean hasCloudRecordPermission) {
    }

    @Override
    public void onSelfHasRetrieveHostPermissionChanged(boolean hasRetrieveHostPermission) {
    }

    @Override
    public void onSelfInterpreterChanged(InterpreterInfo interpreterInfo) {
    }

    @Override
    public void onSelfIsInviteShareChanged(boolean isSelfInviteShare) {
    }

    @Override
    public void onSelfNameChanged(String selfName) {
    }

    @Override
    public void onSelfRoleChanged(ConfRole role) {
    }

    @Override
    public void onSelfShareModeChanged(ConfShareMode confShareMode) {
    }

    @Override
    public void onSelfShareStateChanged(boolean sharing) {
    }

    @Override
    public void onSensitiveWordChanged(SensitiveWordList sensitiveWordList) {
    }

    @Override
    public void onSpeakerListChanged(SpeakerList speakerList) {
    }

    @Override
    public void onVideoAttendeeListChanged(AttendeeList attendeeList) {
    }

    @Override
    public void onWaitingListChanged(AttendeeList waitingInfoList) {
    }
}
