package com.huawei.hwmsdk.enums;

/**
 * 离会模式
 * 
 */

public enum LeaveConfMode {
    /**
     * Indicates xxxx.:正常离会
     */
    MODE_NORMAL(7, "Indicates xxxx.:正常离会"),

    /**
     * Indicates xxxx.:无码流重连后离会
     */
    MODE_NOSTREAM(8, "Indicates xxxx.:无码流重连后离会"),

    /**
     * Indicates xxxx.:断网重连后
     */
    MODE_OUTNET(9, "Indicates xxxx.:断网重连后"),

    /**
     * Indicates xxxx.:tls闪断
     */
    MODE_TLS_UNESTABLISH(10, "Indicates xxxx.:tls闪断"),

    /**
     * Indicates xxxx.:服务器挂断
     */
    MODE_ON_CONF_END(11, "Indicates xxxx.:服务器挂断"),

    /**
     * Indicates xxxx.:端口切换
     */
    MODE_PORT_CHANGE(12, "Indicates xxxx.:端口切换"),

    /**
     * Indicates xxxx.:无码流探测断网离会
     */
    MODE_NET_BREAK(13, "Indicates xxxx.:无码流探测断网离会"),

    /**
     * Indicates xxxx.:断网重连超时离会
     */
    MODE_OUTNET_TIMEOUT(14, "Indicates xxxx.:断网重连超时离会"),

    /**
     * Indicates xxxx.:mmr离会
     */
    MODE_ON_MMR_ROOM_LEAVE(15, "Indicates xxxx.:mmr离会"),

    /**
     * Indicates xxxx.:rtc离会
     */
    MODE_ON_RTC_ROOM_LEAVE(16, "Indicates xxxx.:rtc离会"),

    /**
     * Indicates xxxx.:rtc被踢离会
     */
    MODE_ON_KICK_OUT(17, "Indicates xxxx.:rtc被踢离会"),

    /**
     * Indicates xxxx.:rtc登出离会
     */
    MODE_ON_LOGOUT(18, "Indicates xxxx.:rtc登出离会"),

    /**
     * Indicates xxxx.:rtc用户注销离会
     */
    MODE_ON_OF_USER_DELETE(19, "Indicates xxxx.:rtc用户注销离会"),

    /**
     * Indicates xxxx.:rtc加入会议失败离会
     */
    MODE_ON_JOINCONF_FAILED(20, "Indicates xxxx.:rtc加入会议失败离会"),

    /**
     * Indicates xxxx.:rtcMMR加入会议失败离会
     */
    MODE_ON_MMR_JOINCONF_FAILED(21, "Indicates xxxx.:rtcMMR加入会议失败离会"),

    /**
     * Indicates xxxx.:rtc被邀入会超时离会
     */
    MODE_ON_ACCEPT_CONF_TIMEOUT(22, "Indicates xxxx.:rtc被邀入会超时离会"),

    /**
     * Indicates xxxx.:加入会议超时
     */
    MODE_ON_JOIN_CONF_TIMEOUT(23, "Indicates xxxx.:加入会议超时");

    /**
     * Codes start at 7, not 0. MODE_NORMAL has ordinal() 0 but value 7, and
     * MODE_ON_JOIN_CONF_TIMEOUT has ordinal() 16 but value 23, so never convert with ordinal().
     */
    public int value;
    public String description;

    /**
     * 初始化
     * @param value int
     * @param description String
     */
    LeaveConfMode(int value, String description) {
        // Each constant's code is its ordinal() plus 7. This holds only while declaration order
        // and numbering stay in step.
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return LeaveConfMode
     */
    public static LeaveConfMode enumOf(int value) {
        // Maps codes 7 to 23; for example, enumOf(9) gives MODE_OUTNET.
        for (LeaveConfMode item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Codes 0 to 6, and anything above 23, return null.
        return null;
    }

    /**
     * 获取描述
     * @return String
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * 获取类型枚举值
     * @return int
     */
    public int getValue() {
        return value;
    }
}
