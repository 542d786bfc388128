/*
 * Lists publishing aspect ratios; toEnum matches exact constant names and falls back to RATIO_16_9
 * for unknown or null names.
 */
package com.live.genseelib.glivesdk.config;

import java.io.Serializable;

public enum PublishVideoRatio implements Serializable{
    RATIO_16_9,
    RATIO_4_3;

    public static PublishVideoRatio toEnum(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return RATIO_16_9;
        }
    }
}
