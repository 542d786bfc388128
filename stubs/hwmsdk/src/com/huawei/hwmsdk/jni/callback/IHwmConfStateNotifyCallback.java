package com.huawei.hwmsdk.jni.callback;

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

/**
 * Stand-in for the meeting SDK's IHwmConfStateNotifyCallback listener (package com.huawei.hwmsdk.jni.callback,
 * which the tree does not hold): what the SDK tells the code, one method a notification.
 */
public interface IHwmConfStateNotifyCallback {
    void onAttendeeListChanged(AttendeeList attendeeList);

    void onAudienceInfoSizeChanged(ShowAudienceSizeInfo audienceSizeInfo);

    void onAudienceListChanged(AttendeeList attendeeList);

    void onBreakoutConfStateChanged(BreakoutConfStatus breakoutConfStatus);

    void onChatPermissionChanged(ChatPermission permission);

    void onCommercialStatusChanged(CommercialStatusType statusType);

    void onConfAllowJoinTypeChanged(ConfAllowJoinUserType userType);

    void onConfAttendeeSizeChanged(AttendeeSizeInfo attendeeSizeInfo);

    void onConfAudienceSizeChanged(int audienceSize);

    void onConfAudienceVideoLayoutChanged(AudienceLayoutType layoutType);

    void onConfCloudLiveChanged(CloudLiveStatus cloudLiveStatus);

    void onConfCloudRecordChanged(CloudRecordInfo cloudRecordInfo);

    void onConfCloudRecordErrorNotify(SDKERR errorCode, String recordId);

    void onConfHandupInfoChanged(ConfHandupInfo confHandupInfo);

    void onConfHasHostChanged(boolean hasHost);

    void onConfHostChanged(int hostUserId);

    void onConfIsAllMutedChanged(boolean isAllMuted);

    void onConfIsAllowAudienceJoinChanged(boolean isAudienceAllowed);

    void onConfIsAllowRenameChanged(boolean isAllow);

    void onConfIsAllowUnmuteChanged(boolean isAllowAttendeeUnMute);

    void onConfIsLockedChanged(boolean isLock);

    void onConfIsOpenWaitingRoomChanged(boolean isOpen);

    void onConfIsPausedChanged(boolean isPaused);

    void onConfIsShareLockedChanged(boolean isShareLocked);

    void onConfIsSimuInterpretOpenedChanged(boolean isSimuInterpretOpend);

    void onConfLocalRecordChanged(LocalRecordInfo recordInfo);

    void onConfModeTypeChanged(ConfModeType confModeType);

    void onConfNoStreamNotify(int noStreamSeconds);

    void onConfSimuInterpretChanged(SimuInterpretInfo interpretInfo);

    void onConfSupportWaitingRoomChanged(boolean isSupportWaitingRoom);

    void onGuestWaitingBeforeConfInfoChanged(GuestWaitingBeforeConfInfo guestWaitingBeforeConfInfo);

    void onInviteOpenCameraNotify(boolean isAllowed, int index4Instance);

    void onInviteOpenMicNotify(boolean isAllowed, InviteOpenMicType openType, int index4Instance);

    void onIsAllowOpenCameraChanged(boolean isAllow);

    void onJoinStatusChanged(JoinStatusType joinStatusType);

    void onMainVideoUserIdChanged(int videoUserId);

    void onMeetingInfoChanged(MeetingInfo info);

    void onParticipantReachMaxNumNotify(SDKERR reason, String description);

    void onRefuseOpenCameraNotify(int refuseUserId);

    void onRefuseOpenMicNotify(int refuseUserId);

    void onSelfAllowSpeakChanged(boolean bAllowSpeak);

    void onSelfHandupChanged(boolean handup);

    void onSelfHasCloudRecordPermissionChanged(boolean hasCloudRecordPermission);

    void onSelfHasRetrieveHostPermissionChanged(boolean hasRetrieveHostPermission);

    void onSelfInterpreterChanged(InterpreterInfo interpreterInfo);

    void onSelfIsInviteShareChanged(boolean isSelfInviteShare);

    void onSelfNameChanged(String selfName);

    void onSelfRoleChanged(ConfRole role);

    void onSelfShareModeChanged(ConfShareMode confShareMode);

    void onSelfShareStateChanged(boolean sharing);

    void onSensitiveWordChanged(SensitiveWordList sensitiveWordList);

    void onSpeakerListChanged(SpeakerList speakerList);

    void onVideoAttendeeListChanged(AttendeeList attendeeList);

    void onWaitingListChanged(AttendeeList waitingInfoList);
}
