package com.huawei.hwmchat.model;

/**
 * 用户ID合集 UserTypeId Collection
 */
public interface PrivateChatTargetUserId {
    /**
     * 私聊对方 - 无
     */
    int none = -1;
    /**
     * 私聊对方 - 全体与会者
     */
    int everyone = -2;
    /**
     * 私聊对方 - 等候室全体成员
     */
    int waitingRoomAllStaff = -3;
}
