/*
 * Provides the participant-list entry that toggles watching a chosen attendee. Both isChecked and
 * getItemType compare the attendee's user id with the watch-lock user id held by the ConfUIConfig
 * singleton, so the label and the action type flip together when that id changes.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "SelectWatchOrCacnelMenu")
public class SelectWatchOrCacnelMenu implements IConfMenuWithState {
    @Override
    public boolean isVisible(AttendeeInfo item) {
        return MenuVisibleUtil.isSelectWatchMenuVisible(item);
    }

    /**
     * Checked when the attendee is the one currently locked for watching. The unchecked label then
     * offers to select the attendee, and the checked label offers to cancel.
     */
    @Override
    public boolean isChecked(AttendeeInfo item) {
        return ConfUIConfig.getInstance().getWatchLockUserId() == item.getUserId();
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_watch;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_requestwatch;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_cancel_select_watch;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_cancel_select_watch;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_select_watch;
    }

    /**
     * For example, with watch-lock id 5, attendee 5 yields CONF_CONTROL_CANCEL_WATCH and attendee
     * 7 yields CONF_CONTROL_WATCH.
     */
    @Override
    public String getItemType(AttendeeInfo item) {
        return ConfUIConfig.getInstance().getWatchLockUserId() == item.getUserId() ? "CONF_CONTROL_CANCEL_WATCH" : "CONF_CONTROL_WATCH";
    }
}
