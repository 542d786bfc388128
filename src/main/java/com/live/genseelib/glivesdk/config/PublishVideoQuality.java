/*
 * Lists publishing quality levels; toEnum maps an exact constant name to its level and falls back
 * to QUALITY_HIGH for unknown or null names.
 */
package com.live.genseelib.glivesdk.config;

import java.io.Serializable;

public enum PublishVideoQuality implements Serializable{
    QUALITY_HIGH,//高清
    QUALITY_MIDDLE,//中清
    QUALITY_LOW;//流畅

    public static PublishVideoQuality toEnum(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return QUALITY_HIGH;
        }
    }
}
