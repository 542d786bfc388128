package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

/**
 * Stand-in for the meeting SDK's render helper (package com.huawei.hwmsdk.common, which the tree does
 * not hold): it sets the renders up for the media of the conference joined. No media engine renders
 * here; it keeps the media type the renders were set up for.
 */
public final class RenderHelper {
    private static volatile ConfMediaType mediaType;

    private RenderHelper() {
    }

    public static void init(ConfBaseInfo confBaseInfo) {
        mediaType = confBaseInfo == null ? null : confBaseInfo.mediaType;
    }

    public static ConfMediaType getMediaType() {
        return mediaType;
    }
}
