/*
 * Three watermark levels, declared in order LOW, MIDDLE, HIGHER.
 */
package com.live.genseelib.glivesdk.holder.watermark;

public enum WaterMarkLevel {
    /**
     * 低
     */
    LOW,
    /**
     * 中
     */
    MIDDLE,
    /**
     * 高
     */
    HIGHER,

}
