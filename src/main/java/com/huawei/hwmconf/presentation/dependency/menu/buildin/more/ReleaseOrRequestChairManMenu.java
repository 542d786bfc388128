/*
 * Builds a chairman menu entry whose state comes from the local user's conference role, read
 * through NativeSDK. Visibility is delegated to MenuVisibleUtil with the given attendee. Checked
 * state and item type each query the role again, so both follow role changes between calls. A host
 * gets the checked release text and the release type, and anyone else gets the request text and
 * type.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "ReleaseOrRequestChairManMenu")
public class ReleaseOrRequestChairManMenu implements IConfMenu, IConfMenuWithState {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_release_host;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        return MenuVisibleUtil.isChairmanMenuVisible(attendeeInfo);
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_requestchair;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_request_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_request_chairman;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_release_chairman;
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        // Checked only when the own role is ROLE_HOST. For example, a host gets true, so the
        // release string from getCheckedText applies.
        boolean isChairMan = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
        return isChairMan;
    }

    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        // This repeats the role test from isChecked, so the label and the type stay paired as long
        // as the role does not change between the two calls.
        boolean isChairMan = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
        return isChairMan ? "CONF_CONTROL_RELEASE_CHAIRMAN" : "CONF_CONTROL_REQUEST_CHAIRMAN";
    }
}
