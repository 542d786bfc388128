package com.huawei.hwmconf.presentation.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Tells whether a touch should close the soft keyboard: it does when a text field has the focus
 * and the touch lands outside that field.
 */
public class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static boolean isShouldHideKeyboard(View focusedView, MotionEvent event) {
        if (!(focusedView instanceof EditText) || event == null) {
            return false;
        }
        int[] location = new int[2];
        focusedView.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        float x = event.getX();
        float y = event.getY();
        return x < left || x > left + focusedView.getWidth() || y < top || y > top + focusedView.getHeight();
    }
}
