/*
 * Maps gallery video modes to strategy instances that are created once in the static block and
 * shared by every caller. A null mode falls back to FOUR_VIDEO_CONTAINS_SELF.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.model.GalleryVideoMode;

import java.util.HashMap;
import java.util.Map;

public class GalleryVideoStrategyFactory {
    /**
     * This map is public and mutable, so entries put elsewhere change what getStrategy returns.
     */
    public static final Map<GalleryVideoMode, GalleryVideoStrategy> STRATEGIES = new HashMap<>();

    static {
        STRATEGIES.put(GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF, new FourVideoContainSelfStrategy());
        STRATEGIES.put(GalleryVideoMode.FOUR_VIDEO_NO_SELF, new FourVideoNoSelfStrategy());
    }

    public static GalleryVideoStrategy getStrategy(GalleryVideoMode galleryVideoMode) {
        if (galleryVideoMode == null) {
            galleryVideoMode = GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF;
        }
        // A mode with no entry in the map yields null.
        return STRATEGIES.get(galleryVideoMode);
    }
}
