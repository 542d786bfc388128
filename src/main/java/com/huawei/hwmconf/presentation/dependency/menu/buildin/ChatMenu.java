/*
 * Defines the in-meeting chat button as a stateless entry: its id and text come from the
 * permission module's resources, and its icon comes from the UI module.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 会中聊天菜单
 */
@OpenSdkClass(name = "ChatMenu")
public class ChatMenu implements IConfMenu {

    @Override
    public int getId() {
        return R.id.hwmconf_inmeeting_chat_btn;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_chat;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_chat;
    }

    /**
     * Every state returns the same hwmconf_chat string, so the label never toggles.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_chat;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_chat;
    }
}
