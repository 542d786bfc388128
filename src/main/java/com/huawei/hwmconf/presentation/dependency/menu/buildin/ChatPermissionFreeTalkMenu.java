/*
 * Defines the chat-permission option whose chatPermissionType is CHAT_PERMISSION_FREE_TALK, under
 * view id hwmconf_confmsg_free_chat; its default, checked and unchecked texts are all
 * hwmconf_private_chat_free.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.ChatPermissionMenuAbs;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.enums.ChatPermission;

/**
 * 聊天允许自由互动菜单
 */
@OpenSdkClass(name = "ChatPermissionFreeTalkMenu")
public class ChatPermissionFreeTalkMenu extends ChatPermissionMenuAbs {
    @Override
    public int getId() {
        return R.id.hwmconf_confmsg_free_chat;
    }

    /**
     * Returning 0, which is never a valid Android resource id, means this option gives no
     * drawable.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_private_chat_free;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_private_chat_free;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_private_chat_free;
    }

    @Override
    public ChatPermission chatPermissionType() {
        return ChatPermission.CHAT_PERMISSION_FREE_TALK;
    }
}
