/*
 * Supplies a stateless chat entry for the more menu, with its own drawable and view id, distinct
 * from the toolbar chat entry's.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ChatMenu")
public class ChatMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_more_item_chat;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_chat;
    }

    /**
     * All label getters return the same chat string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_chat;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_chat;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_chat_btn;
    }
}
