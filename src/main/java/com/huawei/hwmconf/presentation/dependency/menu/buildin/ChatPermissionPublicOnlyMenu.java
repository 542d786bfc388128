/*
 * Defines the chat-permission option with view id hwmconf_confmsg_allow_chat and text
 * hwmconf_no_private_chat; chatPermissionType maps it to CHAT_PERMISSION_PUBLIC_ONLY, and the
 * checked and unchecked texts match the default.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.ChatPermissionMenuAbs;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.enums.ChatPermission;

/**
 * 公开聊天菜单
 */
@OpenSdkClass(name = "ChatPermissionPublicOnlyMenu")
public class ChatPermissionPublicOnlyMenu extends ChatPermissionMenuAbs {
    @Override
    public int getId() {
        return R.id.hwmconf_confmsg_allow_chat;
    }

    /**
     * Returns 0, which is never a valid Android resource id, so this option has no icon.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_no_private_chat;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_no_private_chat;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_no_private_chat;
    }

    @Override
    public ChatPermission chatPermissionType() {
        return ChatPermission.CHAT_PERMISSION_PUBLIC_ONLY;
    }
}
