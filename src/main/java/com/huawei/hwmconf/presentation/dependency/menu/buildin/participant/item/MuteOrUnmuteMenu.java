/*
 * Provides the mute toggle for a participant, with visibility from MenuVisibleUtil and a checked
 * state equal to the attendee's mute flag. A muted (checked) attendee is labelled unmute and
 * yields CONF_CONTROL_UNMUTE, while an unmuted one gets the microphone label and
 * CONF_CONTROL_MUTE.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "MuteOrUnmuteMenu")
public class MuteOrUnmuteMenu implements IConfMenuWithState {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_mute_unmute;
    }

    @Override
    public int getTextRes() {
        // The default label matches the checked, muted case.
        return R.string.hwmconf_unmute;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_mute;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_mic_str;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_unmute;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        return MenuVisibleUtil.isMuteMenuVisible(attendeeInfo);
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        // The attendee is read without a null check here and in getItemType, so callers must pass
        // a non-null attendee.
        return attendeeInfo.getIsMute();
    }

    /**
     * 获取菜单项item类型
     */
    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return attendeeInfo.getIsMute() ? "CONF_CONTROL_UNMUTE" : "CONF_CONTROL_MUTE";
    }
}
