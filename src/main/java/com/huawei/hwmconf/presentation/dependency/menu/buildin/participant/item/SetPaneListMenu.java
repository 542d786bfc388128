/*
 * Supplies the webinar participant-list entry that promotes an audience member to panelist.
 * Visibility depends on the attendee's role and on the paused flag read from the native SDK.
 * Everything else is constant, and the entry has no checked state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "SetPaneListMenu")
public class SetPaneListMenu implements IConfMenuWithState {
    /**
     * Shown only for ROLE_AUDIENCE attendees while the conference is not paused, and the local
     * user's role is not checked here. For example, an audience member during a paused conference
     * gets false.
     */
    @Override
    public boolean isVisible(AttendeeInfo item) {
        boolean confIsPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        return item.getRole() == ConfRole.ROLE_AUDIENCE && !confIsPaused;
    }

    @Override
    public boolean isChecked(AttendeeInfo item) {
        return false;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_menu_set_panelist;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_panelist;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_webinar_set_as_panelist;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_webinar_set_as_panelist;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_webinar_set_as_panelist;
    }

    @Override
    public String getItemType(AttendeeInfo item) {
        return "CONF_CONTROL_SET_PANELIST";
    }
}
