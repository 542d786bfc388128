/*
 * Identifies a conference attendee by user ID and a self flag, and offers a static lookup from a
 * signal quality level to a signal-strength drawable loaded from the app's resources.
 */
package com.huawei.hwmconf.presentation.model;

import android.graphics.drawable.Drawable;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

public class ConfAttendeeEntity {
    public boolean isSelf;
    public int userId;

    /**
     * Levels 0 to 3 select the one- to four-bar images; any other value, such as 4 or -1, keeps
     * the five-bar default.
     */
    public static Drawable getSignalImage(int signalQuality) {
        int imgId = R.drawable.hwmconf_topbar_img_signal_five;
        if (signalQuality == 0) {
            imgId = R.drawable.hwmconf_topbar_img_signal_one;
        } else if (signalQuality == 1) {
            imgId = R.drawable.hwmconf_topbar_img_signal_two;
        } else if (signalQuality == 2) {
            imgId = R.drawable.hwmconf_topbar_img_signal_three;
        } else if (signalQuality == 3) {
            imgId = R.drawable.hwmconf_topbar_img_signal_four;
        }
        // Needs the application from Utils.getApp() to be available, since the drawable is
        // resolved through its Resources on every call.
        return Utils.getApp().getResources().getDrawable(imgId);
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Only the user ID is printed.
        return "ConfAttendeeEntity{" +
                " confAttendeeUserId='" + userId + '\'' +
                '}';
    }

}
