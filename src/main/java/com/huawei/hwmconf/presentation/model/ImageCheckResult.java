/*
 * Outcomes of an image check, with index 0 for success and 1 to 5 for failures: missing path,
 * deleted image, too large, too small and bad format.
 */
package com.huawei.hwmconf.presentation.model;

public enum ImageCheckResult {
    RESULT_OK(0, "图片校验通过"),
    RESULT_PATH_IS_NULL(1, "传入路径不存在"),
    RESULT_IMAGE_DELETED(2, "图片已被用户删除"),
    RESULT_SIZE_MAX_INVALID(3, "图片超过限定尺寸"),
    RESULT_SIZE_MIN_INVALID(4, "图片小于限定尺寸"),
    RESULT_FORMAT_INVALID(5, "图片格式校验不通过");

    public int index;
    public String description;

    ImageCheckResult(int index, String des) {
        this.index = index;
        this.description = des;
    }

    public String getDescription() {
        return description;
    }

    public int getIndex() {
        return index;
    }
}
