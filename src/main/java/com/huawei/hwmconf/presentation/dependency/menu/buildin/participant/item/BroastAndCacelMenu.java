/*
 * Provides the broadcast toggle for a participant menu, leaving visibility to MenuVisibleUtil and
 * taking its checked state from whether the attendee is currently broadcast. A checked item is
 * labelled stop broadcast and an unchecked one broadcast, and the item type switches in the same
 * way.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "BroastAndCacelMenu")
public class BroastAndCacelMenu implements IConfMenuWithState {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_broadcast;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_stop_broadcast;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_broadcast;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_broadcast;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_stop_broadcast;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        return MenuVisibleUtil.isBroadcastMenuVisible(attendeeInfo);
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        // A null attendee counts as not broadcast, so the unchecked broadcast label is used.
        return attendeeInfo != null ? attendeeInfo.getIsBroadcasted() : false;
    }

    /**
     * 获取菜单项item类型
     */
    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        if (attendeeInfo != null) {
            return attendeeInfo.getIsBroadcasted() ? "CONF_CONTROL_CANCEL_BROADCAST" : "CONF_CONTROL_BROADCAST";
        }
        // Null input yields an empty type instead of either tag, while a broadcast attendee yields
        // the cancel tag.
        return "";
    }
}
