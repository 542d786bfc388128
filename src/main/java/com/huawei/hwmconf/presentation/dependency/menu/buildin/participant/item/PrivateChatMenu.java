/*
 * Supplies the private-chat entry of a participant menu, with visibility from MenuVisibleUtil and
 * its checked state from the PrivateChatManager singleton. It uses one label and the chat icon for
 * both states and a constant item type.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "PrivateChatMenu")
public class PrivateChatMenu implements IConfMenuWithState {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_chat_with;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_private_chat;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_chat_private_menu;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_private_chat;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_private_chat;
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        // Checked is the negation of the manager's permission test, so an attendee that passes
        // isValidityTargetInPermission is unchecked and one that fails is checked. The label does
        // not change either way, since both state labels are the same string.
        return !PrivateChatManager.INSTANCE.isValidityTargetInPermission(attendeeInfo);
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        return MenuVisibleUtil.isPrivateChatMenuVisible(attendeeInfo);
    }

    /**
     * 获取菜单项item类型
     */
    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_PRIVATE_CHAT";
    }
}
