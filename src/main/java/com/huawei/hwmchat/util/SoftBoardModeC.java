/*
 * Sets the soft input mode of an Activity's window without keeping the Activity alive, reading the
 * WeakReference again on each call.
 */
package com.huawei.hwmchat.util;

import android.app.Activity;
import android.view.Window;

import java.lang.ref.WeakReference;

public class SoftBoardModeC {

    /**
     * Bit flags OR-ed into one value for Window.setSoftInputMode; 2, 16 and 32 share no bits, so
     * PAN | HIDDEN is 34 and RESIZE | HIDDEN is 18.
     */
    public static final int HIDDEN = 2;

    public static final int RESIZE = 16;

    public static final int PAN = 32;

    public WeakReference<Activity> activityWeakReference;

    public SoftBoardModeC(Activity activity) {
        this.activityWeakReference = new WeakReference<Activity>(activity);
    }

    private Window getWindow() {
        Activity activity = activityWeakReference == null ? null : activityWeakReference.get();
        return activity != null ? activity.getWindow() : null;
    }

    public void setPanHidden() {
        // Once the Activity is collected, getWindow returns null and the call does nothing.
        if (getWindow() != null) {
            // hide软键盘
            getWindow().setSoftInputMode(PAN | HIDDEN);
        }
    }

    public void setResizeHidden() {
        if (getWindow() != null) {
            // resize软键盘
            getWindow().setSoftInputMode(RESIZE | HIDDEN);
        }
    }
}
