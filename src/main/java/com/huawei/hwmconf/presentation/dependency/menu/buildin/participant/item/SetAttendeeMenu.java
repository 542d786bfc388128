/*
 * Supplies the webinar participant-list entry that moves an attendee to the audience. Unlike most
 * sibling entries, it decides visibility itself by asking the native SDK for the local user's role
 * and whether the conference is paused. Every other getter returns a constant.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "SetAttendeeMenu")
public class SetAttendeeMenu implements IConfMenuWithState {
    /**
     * All five conditions must hold: the local user is host or co-host, the conference is not
     * paused, the attendee is not the local user, the attendee can be set as audience, and the
     * attendee is in the conference. For example, a host viewing another eligible in-conference
     * attendee sees the entry, but the same host loses it once the conference is paused. A null
     * item returns false.
     */
    @Override
    public boolean isVisible(AttendeeInfo item) {
        if (item != null) {
            ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
            boolean isHostOrCoHost = role == ConfRole.ROLE_COHOST || role == ConfRole.ROLE_HOST;
            boolean confIsPaused = NativeSDK.getConfStateApi().getConfIsPaused();
            if (isHostOrCoHost && !confIsPaused && !item.getIsSelf() && item.getCanBeSetAsAudience()
                    && item.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isChecked(AttendeeInfo item) {
        return false;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_menu_set_attendee;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_webinar_set_as_attendee;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_webinar_set_as_attendee;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_webinar_set_as_attendee;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_webinar_set_as_attendee;
    }

    @Override
    public String getItemType(AttendeeInfo item) {
        return "CONF_CONTROL_SET_ATTENDEE";
    }
}
