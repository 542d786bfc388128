/*
 * Provides the participant-list entry for changing an attendee's nickname. Visibility is delegated
 * to MenuVisibleUtil, but isChecked reads live conference state from the native SDK: the local
 * user's role and the conference-wide rename flag. The labels are the same in every state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "RenameMenu")
public class RenameMenu implements IConfMenuWithState {
    @Override
    public boolean isVisible(AttendeeInfo item) {
        return MenuVisibleUtil.isRenameMenuVisible(item);
    }

    /**
     * Here "checked" means renaming is allowed for the local user, not that a setting is toggled,
     * and the attendee argument is not read. For example, a plain participant in a conference
     * whose rename flag is off gets false, while a co-host gets true whatever the flag says.
     */
    @Override
    public boolean isChecked(AttendeeInfo item) {
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHostOrCoHost = confRole == ConfRole.ROLE_COHOST || confRole == ConfRole.ROLE_HOST;
        boolean confIsAllowRename = NativeSDK.getConfStateApi().getConfIsAllowRename();
        return isHostOrCoHost || confIsAllowRename;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_menu_rename;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_rename;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_change_nick_name;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_change_nick_name;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_change_nick_name;
    }

    @Override
    public String getItemType(AttendeeInfo item) {
        return "CONF_CONTROL_CHANGE_NICK_NAME";
    }
}
