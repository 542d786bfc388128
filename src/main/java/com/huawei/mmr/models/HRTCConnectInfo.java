package com.huawei.mmr.models;

/**
 * This class represents information that constructs connection paths for HRTC.
 */
public class HRTCConnectInfo {
    /**
     * The user role mode.
     */
    public HRTCUserInfo.HRTCRoleType role;

    /**
     * ID of the conference
     */
    public String roomId;

    /**
     * Both fields are null until set. The setters store any value, null included.
     */
    public HRTCUserInfo.HRTCRoleType getRole() { return role; }

    public String getRoomId() { return roomId; }

    public void setRole(HRTCUserInfo.HRTCRoleType role) { this.role = role; }

    public void setRoomId(String roomId) { this.roomId = roomId; }
}
