package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Part of the ROM helper stand-ins: the system's overlay permission and its settings page.
 */
final class OverlayPermission {
    private OverlayPermission() {
    }

    static boolean canDraw(Context context) {
        return Settings.canDrawOverlays(context);
    }

    static void request(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
