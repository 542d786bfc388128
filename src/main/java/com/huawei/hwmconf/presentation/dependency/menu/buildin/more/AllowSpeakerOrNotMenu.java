/*
 * Supplies an attendee-dependent entry that toggles whether an audience member may speak. Every
 * state method first gives an empty or false result unless the attendee is non-null and has role
 * ROLE_AUDIENCE. For such an attendee, the allow-speaking flag drives the checked state and the
 * item type, and visibility also depends on whether the conference is paused.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "AllowSpeakerOrNotMenu")
public class AllowSpeakerOrNotMenu implements IConfMenuWithState {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_webinar_allow_speak;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_webinar_block_speak;
    }

    /**
     * Checked means speaking is already allowed, so it shows the block label; unchecked shows the
     * allow label.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_webinar_block_speak;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_webinar_allow_speak;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_menu_allow_speak_or_not;
    }

    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null || attendeeInfo.getRole() != ConfRole.ROLE_AUDIENCE) {
            return "";
        }
        // Mirrors isChecked by returning the action that reverses the current state:
        // getAllowSpeaking() true gives CONF_CONTROL_NO_SPEAK, and false gives
        // CONF_CONTROL_ALLOW_SPEAK.
        return attendeeInfo.getAllowSpeaking() ? "CONF_CONTROL_NO_SPEAK" : "CONF_CONTROL_ALLOW_SPEAK";
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null || attendeeInfo.getRole() != ConfRole.ROLE_AUDIENCE) {
            return false;
        }

        // Even a valid audience attendee is hidden while the native conference state reports a
        // pause, so the result can change without any attendee data changing.
        return !NativeSDK.getConfStateApi().getConfIsPaused();
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null || attendeeInfo.getRole() != ConfRole.ROLE_AUDIENCE) {
            return false;
        }
        return attendeeInfo.getAllowSpeaking();
    }
}
