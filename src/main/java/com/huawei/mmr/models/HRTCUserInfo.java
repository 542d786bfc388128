package com.huawei.mmr.models;

/**
 * The user who joins a room, handed to the native engine as it is, with the role the user takes.
 */
public class HRTCUserInfo {
    /**
     * The role in the room; the engine is told its ordinal.
     */
    public enum HRTCRoleType {
    }
}
