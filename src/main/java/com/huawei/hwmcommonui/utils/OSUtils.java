package com.huawei.hwmcommonui.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor system the device runs, from its system properties, so that the status bar
 * font can be set the way that system wants.
 */
public class OSUtils {
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String KEY_DISPLAY = "ro.build.display.id";

    private OSUtils() {
    }

    /** EMUI 3.1 reports "EmotionUI_3.1" or "EmotionUI 3.1". */
    public static boolean isEMUI3_1() {
        String version = getSystemProperty(KEY_EMUI_VERSION);
        return "EmotionUI 3".equals(version) || version.contains("EmotionUI_3.1")
                || version.contains("EmotionUI 3.1");
    }

    /** MIUI names its versions "V6", "V7" and so on. */
    public static boolean isMIUI6Later() {
        String version = getSystemProperty(KEY_MIUI_VERSION);
        if (version.length() < 2 || version.charAt(0) != 'V') {
            return false;
        }
        try {
            return Integer.parseInt(version.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Flyme writes its version into the display id, for example "Flyme OS 4.5.4.2U". */
    public static boolean isFlymeOS4Later() {
        String display = getSystemProperty(KEY_DISPLAY);
        if (TextUtils.isEmpty(display)) {
            display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        }
        String lower = display.toLowerCase(java.util.Locale.ROOT);
        if (!lower.contains("flyme")) {
            return false;
        }
        for (String part : lower.split("[^0-9.]+")) {
            if (!part.isEmpty() && Character.isDigit(part.charAt(0))) {
                try {
                    return Integer.parseInt(part.split("\\.")[0]) >= 4;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }

    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
