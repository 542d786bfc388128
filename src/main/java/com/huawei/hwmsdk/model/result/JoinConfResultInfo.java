/*
 * Extends MeetingInfo with the state returned after joining: mic, camera and speaker flags, a mute
 * flag, waiting-room, audience-waiting and pre-conference guest-waiting objects, and a join
 * status. The setters here return this typed as JoinConfResultInfo, so chains over the fields
 * declared in this class keep that type.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.JoinStatusType;

/**
 * Fields are public, so any caller may write them directly without the setters.
 */
public class JoinConfResultInfo extends MeetingInfo {

    public boolean isMicOn;

    public boolean isCamOn;

    public boolean isSpkOn;

    /**
     * Independent of isMicOn; this class does not derive one from the other.
     */
    public boolean needMute;

    /**
     * @structure-field WaitingRoomInfo waitingRoomInfo 等候室信息
     */
    public WaitingRoomInfo waitingRoomInfo;

    /**
     * The three waiting objects are separate references, each null until set; nothing here ensures
     * only one is present or that it matches joinStatus.
     */
    public AudienceWaitingInfo audienceWaitingInfo;

    /**
     * Null until set; getJoinStatus returns it unchanged.
     */
    public JoinStatusType joinStatus;

    public GuestWaitingBeforeConfInfo guestWaitingBeforeConfInfo;

    public AudienceWaitingInfo getAudienceWaitingInfo() {
        return audienceWaitingInfo;
    }

    public GuestWaitingBeforeConfInfo getGuestWaitingBeforeConfInfo() {
        return guestWaitingBeforeConfInfo;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public boolean getIsSpkOn() {
        return isSpkOn;
    }

    public JoinStatusType getJoinStatus() {
        return joinStatus;
    }

    public boolean getNeedMute() {
        return needMute;
    }

    public WaitingRoomInfo getWaitingRoomInfo() {
        return waitingRoomInfo;
    }

    public JoinConfResultInfo setAudienceWaitingInfo(AudienceWaitingInfo audienceWaitingInfo) {
        this.audienceWaitingInfo = audienceWaitingInfo;
        return this;
    }

    public JoinConfResultInfo setGuestWaitingBeforeConfInfo(GuestWaitingBeforeConfInfo guestWaitingBeforeConfInfo) {
        this.guestWaitingBeforeConfInfo = guestWaitingBeforeConfInfo;
        return this;
    }

    public JoinConfResultInfo setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public JoinConfResultInfo setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }

    public JoinConfResultInfo setIsSpkOn(boolean isSpkOn) {
        this.isSpkOn = isSpkOn;
        return this;
    }

    public JoinConfResultInfo setJoinStatus(JoinStatusType joinStatus) {
        this.joinStatus = joinStatus;
        return this;
    }

    public JoinConfResultInfo setNeedMute(boolean needMute) {
        this.needMute = needMute;
        return this;
    }

    public JoinConfResultInfo setWaitingRoomInfo(WaitingRoomInfo waitingRoomInfo) {
        this.waitingRoomInfo = waitingRoomInfo;
        return this;
    }
}
