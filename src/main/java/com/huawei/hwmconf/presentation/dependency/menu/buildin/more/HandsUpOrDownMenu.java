/*
 * Supplies a per-attendee raise or lower hand entry whose icon variant comes from a mutable
 * isDarkIcon field set through a chaining setter. The attendee's hand-up flag drives the checked
 * state, the caption and the item type. Visibility is delegated to MenuVisibleUtil.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "HandsUpOrDownMenu")
public class HandsUpOrDownMenu implements IConfMenuWithState {
    /**
     * The field is public and mutable; its default of false selects the more-item drawable until
     * setDarkIcon(true) is called.
     */
    public boolean isDarkIcon;

    @Override
    public int getImage() {
        return isDarkIcon ? com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_handup
                : com.huawei.hwmmobileconfui.R.drawable.hwmconf_more_item_handup;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_handup;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_put_hands_down;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_handup;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_hands_up_toast;
    }

    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        // Callers must pass a non-null attendee because it is dereferenced directly; a raised hand
        // gives CONF_CONTROL_PUT_DOWN_HANDS, otherwise CONF_CONTROL_RAISE_HANDS.
        return attendeeInfo.getIsHandup()
                ? "CONF_CONTROL_PUT_DOWN_HANDS" : "CONF_CONTROL_RAISE_HANDS";
    }

    /**
     * Returns this so it can be chained, for example new HandsUpOrDownMenu().setDarkIcon(true),
     * after which getImage returns the popup drawable.
     */
    public HandsUpOrDownMenu setDarkIcon(boolean isDarkIcon) {
        this.isDarkIcon = isDarkIcon;
        return this;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        return MenuVisibleUtil.isHandsUpMenuVisible(attendeeInfo);
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        // Like getItemType, this requires a non-null attendee.
        return attendeeInfo.getIsHandup();
    }
}
