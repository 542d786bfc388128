/*
 * Decides whether the return-to-main-room action appears from the local user's role and the
 * breakout setting held by the conference state API, not from the attendee passed in. Labels are
 * fixed, there is no icon or checked state, and getItemType returns null, so the item reports no
 * type tag.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AllowReturnType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.BreakoutConfBasicSetting;

public class BackToMainConfMenu implements IConfMenuWithState {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_ctrl_back_to_main_conf;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_breakoutrooms_return_to_mainroom;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_breakoutrooms_return_to_mainroom;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_breakoutrooms_return_to_mainroom;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        // A host or cohost always sees the item; for example, a cohost returns true here without
        // the breakout setting being read.
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST ||
                NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST) {
            return true;
        } else {
            BreakoutConfBasicSetting breakoutPureSettingInfo = NativeSDK.getConfStateApi().getBreakoutConfSetting();
            // With no breakout setting yet, the item is hidden and a log line is written instead
            // of dereferencing null; otherwise it shows only when the setting is ALLOW_RETURN.
            if (breakoutPureSettingInfo != null) {
                return breakoutPureSettingInfo.getAllowReturn() == AllowReturnType.ALLOW_RETURN;
            } else {
                HCLog.i("BackToMainConfMenu", "BreakoutPureSettingInfo null");
                return false;
            }
        }
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        return false;
    }

    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return null;
    }
}
