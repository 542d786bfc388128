/*
 * Defines a participant menu entry for an attendee's profile that is visible for every attendee
 * whatever its state and is never checked. It has one label for all states, no icon and a single
 * constant item type.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "AttendeeProfileMenu")
public class AttendeeProfileMenu implements IConfMenuWithState {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_menu_attendee_profile;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        // The attendee argument is ignored, so the entry shows for self and others alike.
        return true;
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        return false;
    }

    @Override

    public int getTextRes() {
        return R.string.hwmconf_attendee_profile;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_attendee_profile;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_attendee_profile;
    }

    @Override
    public int getImage() {
        // Zero instead of a drawable id means the entry carries no image.
        return 0;
    }

    /**
     * 获取菜单项item类型
     */
    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_ATTENDEE_PROFILE";
    }
}
