package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;

/**
 * Stand-in for the meeting SDK foundation library's MIUI helper (package
 * com.huawei.hwmfoundation.utils.rom, which the tree does not hold): the standard overlay
 * permission; no MIUI version and no MIUI-only background pop-up setting outside MIUI.
 */
public final class MiuiUtils {
    private MiuiUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return OverlayPermission.canDraw(context);
    }

    public static boolean checkBackgroundPopUpWinPermission(Context context) {
        return true;
    }

    public static void applyMiuiPermission(Context context) {
        OverlayPermission.request(context);
    }

    public static int getMiuiVersion() {
        return -1;
    }
}
