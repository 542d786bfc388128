/*
 * Caches the soft keyboard height in a static field, backed by the "mjet_preferences" store, with
 * a default and a minimum derived from screen height.
 */
package com.huawei.hwmchat.util;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;

public class DimenInfo {
    public static final String SOFT_BOARD_HEIGHT = "softBoardHeight";
    public static int softBoardHeight;
    /**
     * The default is three eighths of the screen height, e.g. 2400 px gives 900, and the accepted
     * minimum is half of that, 450.
     */
    public static int defSoftBoardHeight = DeviceUtil.getScreenHeight() * 3 >> 3;
    public static int defSoftMinBoardHeight = defSoftBoardHeight >> 1;

    public static int getSoftBoardHeight() {
        // A non-zero cache is returned directly. Otherwise the stored value, 0 if absent, is
        // raised to the default and that raised value is saved.
        if (softBoardHeight != 0) {
            return softBoardHeight;
        }
        softBoardHeight = PreferenceUtils.read("mjet_preferences",
                SOFT_BOARD_HEIGHT, 0, Utils.getApp());
        if (defSoftBoardHeight > softBoardHeight) {
            softBoardHeight = defSoftBoardHeight;
            PreferenceUtils.save("mjet_preferences", SOFT_BOARD_HEIGHT, softBoardHeight,
                    Utils.getApp());
        }
        return softBoardHeight;
    }

    public static void saveSoftBoardHeight(int height) {
        // Heights below the minimum, or equal to the cached value, are ignored. An accepted height
        // updates both the cache and the store.
        if (softBoardHeight != height && defSoftMinBoardHeight <= height) {
            softBoardHeight = height;
            PreferenceUtils.save("mjet_preferences", SOFT_BOARD_HEIGHT, height,
                    Utils.getApp());
        }
    }
}
