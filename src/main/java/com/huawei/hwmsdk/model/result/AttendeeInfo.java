/*
 * Describes one meeting attendee on top of MeetingAttendeeBaseInfo. It adds boolean capability
 * flags that say what may be done to this attendee, such as inviting share, mic or camera, moving
 * to the waiting room or making them audience or cohost. It also adds state flags such as sharing
 * or being broadcast, plus enum states for AR assist, local recording, asking for help, camera and
 * media type, and the attendee's interpretation details. Every value is a public field with a
 * getter and a fluent setter that returns this. No flag is derived from another, so each must be
 * set on its own.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ArAssistState;
import com.huawei.hwmsdk.enums.AskHelpStateType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.LocalRecordState;
import com.huawei.hwmsdk.enums.ParticipantCameraState;

/**
 * Setters here return AttendeeInfo, so a chain of them keeps this subtype.
 */
public class AttendeeInfo extends MeetingAttendeeBaseInfo {
    /**
     * These booleans default to false, so a flag never set reads as "no capability" or "not in
     * that state".
     */
    public boolean isRollCall;
    public boolean hasInviteShareCapability;
    public boolean hasInviteOpenMicCapability;
    public boolean hasInviteOpenCamCapability;
    /**
     * hasLocalRecordCapability and hasLocalRecordPermission are two separate fields, and setting
     * one leaves the other unchanged.
     */
    public boolean hasLocalRecordCapability;
    public boolean allowSpeaking;
    public boolean hasPrivateChatCapability;
    public boolean isInviteShare;
    /**
     * isSharing and isInviteShare are independent, so both can be true, both false, or either one
     * alone.
     */
    public boolean isSharing;
    public boolean hasWaitingRoomChatCapability;
    public boolean isBroadcasted;
    public boolean hasBreakoutConfCapability;
    public boolean hasMoveWaitRoomCapability;
    public boolean canBeSetAsAudience;
    public boolean canBeSetAsCohost;
    /**
     * The enum fields start as null, not as a default constant, until a setter runs.
     */
    public ArAssistState arAssistState;
    public boolean hasLocalRecordPermission;
    public LocalRecordState localRecordState;

    /**
     * Null until setInterpreInfo is called, so read the interpreter details only after a null
     * check.
     */
    public InterpreterInfo interpreInfo;
    public AskHelpStateType askHelpStatus;

    public ParticipantCameraState cameraState;
    public ConfMediaType confMediaType;

    /**
     * 是否点名组
     *
     * @return 是否点名组
     */
    public boolean getIsRollCall() {
        return isRollCall;
    }

    /**
     * Each setter assigns one field and returns this, for example
     * setIsSharing(true).setIsBroadcasted(false) updates both on one object.
     */
    public AttendeeInfo setIsRollCall(boolean isRollCall) {
        this.isRollCall = isRollCall;
        return this;
    }

    /**
     * 设置取是否有邀请共享此与会者的能力
     *
     * @return boolean 是否有邀请共享此与会者的能力
     */
    public boolean getHasInviteShareCapability() {
        return hasInviteShareCapability;
    }

    public AttendeeInfo setHasInviteShareCapability(boolean hasInviteShareCapability) {
        this.hasInviteShareCapability = hasInviteShareCapability;
        return this;
    }

    /**
     * 是否有邀请开启对方的麦克风权限
     *
     * @return 是否有邀请开启麦克风权限
     */
    public boolean getHasInviteOpenMicCapability() {
        return hasInviteOpenMicCapability;
    }

    public AttendeeInfo setHasInviteOpenMicCapability(boolean hasInviteOpenMicCapability) {
        this.hasInviteOpenMicCapability = hasInviteOpenMicCapability;
        return this;
    }

    /**
     * 是否有邀请开启对方的摄像头权限
     *
     * @return 是否有邀请开启摄像头权限
     */
    public boolean getHasInviteOpenCamCapability() {
        return hasInviteOpenCamCapability;
    }

    public AttendeeInfo setHasInviteOpenCamCapability(boolean hasInviteOpenCamCapability) {
        this.hasInviteOpenCamCapability = hasInviteOpenCamCapability;
        return this;
    }

    /**
     * 是否有开启对方本地录制权限
     *
     * @return 是否有开启对方本地录制权限
     */
    public boolean getHasLocalRecordCapability() {
        return hasLocalRecordCapability;
    }

    public AttendeeInfo setHasLocalRecordCapability(boolean hasLocalRecordCapability) {
        this.hasLocalRecordCapability = hasLocalRecordCapability;
        return this;
    }

    /**
     * 赋予的非创建者主讲人权限，没打开麦克风权限
     *
     * @return 赋予的非创建者主讲人权限，没打开麦克风权限
     */
    public boolean getAllowSpeaking() {
        return allowSpeaking;
    }

    public AttendeeInfo setAllowSpeaking(boolean allowSpeaking) {
        // Only sets this flag; it does not change any mic or camera field.
        this.allowSpeaking = allowSpeaking;
        return this;
    }

    /**
     * 是否有发起私聊权限
     *
     * @return 是否有发起私聊权限
     */
    public boolean getHasPrivateChatCapability() {
        return hasPrivateChatCapability;
    }

    public AttendeeInfo setHasPrivateChatCapability(boolean hasPrivateChatCapability) {
        this.hasPrivateChatCapability = hasPrivateChatCapability;
        return this;
    }

    /**
     * 是否邀请共享
     *
     * @return 是否邀请共享
     */
    public boolean getIsInviteShare() {
        return isInviteShare;
    }

    public AttendeeInfo setIsInviteShare(boolean isInviteShare) {
        this.isInviteShare = isInviteShare;
        return this;
    }

    /**
     * 是否共享
     *
     * @return 是否共享
     */
    public boolean getIsSharing() {
        return isSharing;
    }

    public AttendeeInfo setIsSharing(boolean isSharing) {
        this.isSharing = isSharing;
        return this;
    }

    /**
     * 是否有等候室聊天权限
     *
     * @return 是否有等候室聊天权限
     */
    public boolean getHasWaitingRoomChatCapability() {
        return hasWaitingRoomChatCapability;
    }

    public AttendeeInfo setHasWaitingRoomChatCapability(boolean hasWaitingRoomChatCapability) {
        this.hasWaitingRoomChatCapability = hasWaitingRoomChatCapability;
        return this;
    }

    /**
     * 是否广播中
     *
     * @return 是否广播中
     */
    public boolean getIsBroadcasted() {
        return isBroadcasted;
    }

    /**
     * The parameter is named broadcasted, but it is written to the isBroadcasted field.
     */
    public AttendeeInfo setIsBroadcasted(boolean broadcasted) {
        this.isBroadcasted = broadcasted;
        return this;
    }

    /**
     * 是否有开启子会议能力
     *
     * @return 是否有开启子会议能力
     */
    public boolean getHasBreakoutConfCapability() {
        return hasBreakoutConfCapability;
    }

    public AttendeeInfo setHasBreakoutConfCapability(boolean hasBreakoutConfCapability) {
        this.hasBreakoutConfCapability = hasBreakoutConfCapability;
        return this;
    }

    /**
     * 是否能将与会者移至等候厅
     *
     * @return 是否能将与会者移至等候厅
     */
    public boolean getHasMoveWaitRoomCapability() {
        return hasMoveWaitRoomCapability;
    }

    public AttendeeInfo setHasMoveWaitRoomCapability(boolean hasMoveWaitRoomCapability) {
        this.hasMoveWaitRoomCapability = hasMoveWaitRoomCapability;
        return this;
    }

    /**
     * 是否可以被设置为观众
     *
     * @return 是否可以被设置为观众
     */
    public boolean getCanBeSetAsAudience() {
        return canBeSetAsAudience;
    }

    public AttendeeInfo setCanBeSetAsAudience(boolean canBeSetAsAudience) {
        this.canBeSetAsAudience = canBeSetAsAudience;
        return this;
    }

    /**
     * 是否可以被设置为副主持人
     *
     * @return 是否可以被设置为副主持人
     */
    public boolean getCanBeSetAsCohost() {
        return canBeSetAsCohost;
    }

    public AttendeeInfo setCanBeSetAsCohost(boolean canBeSetAsCohost) {
        this.canBeSetAsCohost = canBeSetAsCohost;
        return this;
    }

    /**
     * 远端AR辅助共享状态
     * @return 远端AR辅助共享状态 ArAssistState
     */
    public ArAssistState getArAssistState() {
        return arAssistState;
    }

    public AttendeeInfo setArAssistState(ArAssistState arAssistState) {
        this.arAssistState = arAssistState;
        return this;
    }

    /**
     * Has no doc note, and it simply returns the stored flag.
     */
    public boolean getHasLocalRecordPermission() {
        return hasLocalRecordPermission;
    }

    public AttendeeInfo setHasLocalRecordPermission(boolean hasLocalRecordPermission) {
        this.hasLocalRecordPermission = hasLocalRecordPermission;
        return this;
    }

    public LocalRecordState getLocalRecordState() {
        return localRecordState;
    }

    /**
     * Stores the state as given, and null is accepted.
     */
    public AttendeeInfo setLocalRecordState(LocalRecordState localRecordState) {
        this.localRecordState = localRecordState;
        return this;
    }

    /**
     * 获取此与会者在会议中的同传信息
     *
     * @return InterpreterInfo
     */
    public InterpreterInfo getInterpreInfo() {
        return interpreInfo;
    }

    /**
     * Keeps the reference passed in, so later changes to that InterpreterInfo object are seen
     * through this attendee.
     */
    public AttendeeInfo setInterpreInfo(InterpreterInfo interpreInfo) {
        this.interpreInfo = interpreInfo;
        return this;
    }

    /**
     * 获取与会者求助状态
     * @return askHelpStatus
     */
    public AskHelpStateType getAskHelpStatus() {
        return askHelpStatus;
    }

    /**
     * Like the other enum setters, it does no check against the current state before overwriting.
     */
    public AttendeeInfo setAskHelpStatus(AskHelpStateType askHelpStatus) {
        this.askHelpStatus = askHelpStatus;
        return this;
    }

    public ParticipantCameraState getCameraState() {
        return cameraState;
    }

    /**
     * Overwrites the camera state with no check, and null is accepted.
     */
    public AttendeeInfo setCameraState(ParticipantCameraState cameraState) {
        this.cameraState = cameraState;
        return this;
    }

    /**
     * 获取与会者的会议媒体类型
     * @return confMediaType
     */
    public ConfMediaType getConfMediaType() { return confMediaType; }

    /**
     * The last setter, the counterpart of the one-line getter above.
     */
    public AttendeeInfo setConfMediaType(ConfMediaType confMediaType) {
        this.confMediaType = confMediaType;
        return this;
    }
}
