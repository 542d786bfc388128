package com.huawei.hwmsdk.enums;

/**
 * 停止本地录制原因
 * 
 */
public enum StopLocalRecordReason {
    /**
     * TODO 用户主动停止
     */
    STOP_LOCAL_RECORD_INPUT_UI(0, " TODO "),
    /**
     * TODO 离会
     */
    STOP_LOCAL_RECORD_LEAVE_CONF(1, " TODO "),
    /**
     * TODO 角色切换
     */
    STOP_LOCAL_RECORD_ROLE_CHANGED(2, " TODO "),
    /**
     * TODO 磁盘空间不足
     */
    STOP_LOCAL_RECORD_DISK_SPACE_NOT_ENOUGH(3, " TODO "),
    /**
     * TODO 录制文件创建失败
     */
    STOP_LOCAL_RECORD_CREATE_FILE_FAILED(4, " TODO "),
    /**
     * TODO 录制音频帧数据为空
     */
    STOP_LOCAL_RECORD_AUDIO_FRAME_EMPTY(5, " TODO "),
    /**
     * TODO 内存申请失败
     */
    STOP_LOCAL_RECORD_ALLOCATE_BUFFER_FAILED(6, " TODO "),
    /**
     * TODO 被移到等候室
     */
    STOP_LOCAL_RECORD_MOVETO_WAITINGROOM(7, " TODO "),
    /**
     * TODO IO 延迟过大
     */
    STOP_LOCAL_RECORD_IO_ERROR_DELAY(8, " TODO ");

    /**
     * Codes 0 to 8 equal ordinal(). Code 0 is a stop started by the user from the UI.
     */
    public int value;
    public String description;

    /**
     * 初始化
     * @param value int
     * @param description String
     */
    StopLocalRecordReason(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return StopLocalRecordReason
     */
    public static StopLocalRecordReason enumOf(int value) {
        // The first match wins, so each reason code must stay unique.
        for (StopLocalRecordReason item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Reason codes outside 0 to 8 return null, so a stop notice with an unlisted reason needs
        // a null check before use.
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
