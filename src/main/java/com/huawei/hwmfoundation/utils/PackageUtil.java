package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's package version as the SDK last saw it.
 */
public final class PackageUtil {
    private static final String VERSION_KEY = "last_version_name";

    private PackageUtil() {
    }

    /**
     * True on the first run of a version: its name differs from the one saved at the last call,
     * and is saved now.
     */
    public static boolean isNewVersion(Context context) {
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        current = current == null ? "" : current;
        String last = PreferenceUtils.read("mjet_preferences", VERSION_KEY, "", context);
        if (current.equals(last)) {
            return false;
        }
        PreferenceUtils.save("mjet_preferences", VERSION_KEY, current, context);
        return true;
    }
}
