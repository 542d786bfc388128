package com.huawei.hwmsdk.enums;

/**
 * 背景虚化结果回调
 * 
 */
public enum BgTypeErr {
    /**
     * TODO 背景虚化图片路径不存在
     */
    BG_ERROR_IMG_PATH(0, "TODO"),
    /**
     * TODO 背景虚化图片类型错误
     */
    BG_ERROR_IMG_TYPE(1, "TODO"),
    /**
     * TODO 背景虚化图片大小错误
     */
    BG_ERROR_IMG_SIZE(2, "TODO"),
    /**
     * TODO 背景虚化segment文件路径不存在
     */
    BG_ERROR_SEGMENT_PATH(3, "TODO"),
    /**
     * TODO 背景虚化segment加载失败
     */
    BG_ERROR_LOADING_SEGMENT_PROCESS(4, "TODO"),
    /**
     * TODO 重新加载segment失败
     */
    BG_ERROR_RELOADING_SEGMENT(5, "TODO"),
    /**
     * TODO 背景虚化模型加载成功
     */
    BG_STATUS_LOADING_MODEL_SUCCESS(6, "TODO"),
    /**
     * TODO 背景虚化模型加载超时
     */
    BG_STATUS_LOADING_MODEL_OVERTIME(7, "TODO"),
    /**
     * TODO 背景虚化模型加载失败
     */
    BG_STATUS_LOADING_MODEL_FAILED(8, "TODO"),
    /**
     * TODO 背景虚化模型正在加载中
     */
    BG_STATUS_LOADING_MODEL(9, "TODO"),
    /**
     * TODO 背景虚化处理每帧画面超时
     */
    BG_STATUS_HANDLE_FRAME_OVERTIME(10, "TODO"),
    /**
     * TODO 背景虚化处理每帧画面回调
     */
    BG_STATUS_HANDLE_BUILT(11, "TODO");

    /**
     * Despite the type name, codes 6 to 11 are statuses, including model load success at 6. Codes
     * 0 to 5 are errors.
     */
    public int value;
    public String description;

    /**
     * 初始化
     * @param value int
     * @param description String
     */
    BgTypeErr(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return BgTypeErr
     */
    public static BgTypeErr enumOf(int value) {
        // The first matching code wins. Codes 0 to 11 are unique and equal ordinal().
        for (BgTypeErr item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Negative codes and codes above 11 return null, so a callback with an unlisted code needs
        // a null check.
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
