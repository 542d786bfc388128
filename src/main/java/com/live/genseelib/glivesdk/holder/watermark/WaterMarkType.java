/*
 * Four watermark size variants: default and small sizes for phone and tablet.
 */
package com.live.genseelib.glivesdk.holder.watermark;

public enum WaterMarkType {
    /**
     * 手机端默认尺寸
     */
    PHONE_DEFAULT,
    /**
     * 手机端小尺寸
     */
    PHONE_SAMLL,
    /**
     * 平板端默认尺寸
     */
    PAD_DEFAULT,
    /**
     * 平板端小尺寸
     */
    PAD_SMALL,
}
