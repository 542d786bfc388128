package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;

/**
 * Stand-in for the meeting SDK foundation library's Meizu floating window helper (package
 * com.huawei.hwmfoundation.utils.rom, which the tree does not hold): the standard overlay
 * permission, asked for on the system's settings page.
 */
public final class MeizuUtils {
    private MeizuUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return OverlayPermission.canDraw(context);
    }

    public static void applyPermission(Context context) {
        OverlayPermission.request(context);
    }
}
