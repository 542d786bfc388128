package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;

/**
 * Stand-in for the meeting SDK foundation library's vivo helper (package
 * com.huawei.hwmfoundation.utils.rom, which the tree does not hold): the standard overlay
 * permission; no pop-up front camera outside vivo phones that have one.
 */
public final class VivoUtils {
    private VivoUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return OverlayPermission.canDraw(context);
    }

    public static boolean isPopFrontCamPhone() {
        return false;
    }

    /**
     * The pop-up camera's state; 0 when the phone has none.
     */
    public static int getFrontCamState(Context context) {
        return 0;
    }
}
