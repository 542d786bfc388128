/*
 * Supplies the hang-up entry of a participant popup, with a fixed id, icon and one label for both
 * states. Visibility for the given attendee is decided by MenuVisibleUtil, the item is never
 * checked, and a constant item type tag identifies the action.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "HangupMenu")
public class HangupMenu implements IConfMenuWithState {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_hang_up;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_hang_up;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_hangup;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_hang_up;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_hang_up;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        // All visibility rules for this entry live in MenuVisibleUtil, so changes to when hang-up
        // is offered belong there rather than here.
        return MenuVisibleUtil.isHangUpMenuVisible(attendeeInfo);
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        return false;
    }

    /**
     * 获取菜单项item类型
     */
    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_HANG_UP";
    }
}
