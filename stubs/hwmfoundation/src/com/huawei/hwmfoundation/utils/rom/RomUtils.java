package com.huawei.hwmfoundation.utils.rom;

import android.os.Build;

/**
 * Stand-in for the meeting SDK foundation library's ROM detection (package
 * com.huawei.hwmfoundation.utils.rom, which the tree does not hold): tells the phone maker's
 * system from Build's manufacturer and brand.
 */
public final class RomUtils {
    private RomUtils() {
    }

    private static boolean isMaker(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkIsHuaweiRom() {
        return isMaker("HUAWEI", "HONOR");
    }

    public static boolean checkIsMiuiRom() {
        return isMaker("Xiaomi", "Redmi");
    }

    public static boolean checkIsMeizuRom() {
        return isMaker("Meizu");
    }

    public static boolean checkIsOppoRom() {
        return isMaker("OPPO");
    }

    public static boolean checkIsVivoRom() {
        return isMaker("vivo");
    }

    /**
     * A car display system: none of the phones here.
     */
    public static boolean isCarVision() {
        return false;
    }

    public static boolean isHarmonyOS() {
        return false;
    }
}
