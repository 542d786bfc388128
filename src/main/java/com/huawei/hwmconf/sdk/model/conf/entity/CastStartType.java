package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * 共享开启方式
 *
 */

public enum CastStartType {
    /**
     * 点击开启共享
     */
    START_BY_CLICK,

    /**
     * 共享资源变化开启共享
     */
    START_BY_CAST_RES_CHANGE,

    /**
     * 由标注转为共享
     */
    START_BY_ANNOTATION_TO_CAST
}
