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

    /**
     * A vivo system whose version (the "ro.vivo.os.version" property, as "3.0") is below 4, which
     * asks for the floating window permission its own way. A version that cannot be read counts as
     * not lower.
     */
    public static boolean checkIsVivoRomLowerThanV4() {
        if (!checkIsVivoRom()) {
            return false;
        }
        String version = systemProperty("ro.vivo.os.version");
        if (version == null || version.isEmpty()) {
            return false;
        }
        try {
            return Double.parseDouble(version) < 4.0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
