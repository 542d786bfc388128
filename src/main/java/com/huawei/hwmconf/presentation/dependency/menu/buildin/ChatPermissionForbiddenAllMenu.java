/*
 * Defines the chat-permission option tied to CHAT_PERMISSION_FORBIDDEN_ALL, returned by
 * chatPermissionType as the SDK value it stands for; its id is hwmconf_confmsg_forbid_chat and all
 * three text methods return one string.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.ChatPermissionMenuAbs;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.enums.ChatPermission;

/**
 * 聊天禁止所有成员发言菜单
 */
@OpenSdkClass(name = "ChatPermissionForbiddenAllMenu")
public class ChatPermissionForbiddenAllMenu extends ChatPermissionMenuAbs {
    @Override
    public int getId() {
        return R.id.hwmconf_confmsg_forbid_chat;
    }

    /**
     * 0 is not a valid Android resource id, so this option supplies no icon resource.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_not_allow_chat;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_not_allow_chat;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_not_allow_chat;
    }

    @Override
    public ChatPermission chatPermissionType() {
        return ChatPermission.CHAT_PERMISSION_FORBIDDEN_ALL;
    }
}
