/*
 * Reads the flag's bit and the current flag word by reflection from WindowManager.LayoutParams
 * fields, sets or clears that bit, and writes the attributes back to the window. The boolean
 * result tells whether this worked.
 */
package com.huawei.hwmcommonui.utils;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Sets Flyme's dark status bar font through the window attributes' Meizu flag, which Flyme reads
 * on systems older than Android 6.
 */
public class FlymeOSStatusBarFontUtils {
    private FlymeOSStatusBarFontUtils() {
    }

    public static boolean setStatusBarFontDark(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is read as a static field, hence the null instance.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
