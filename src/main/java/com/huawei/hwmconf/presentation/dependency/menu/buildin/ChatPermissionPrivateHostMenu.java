/*
 * Defines the chat-permission option shown with the hwmconf_private_chat_host text under id
 * hwmconf_confmsg_host_only_chat; chatPermissionType maps it to CHAT_PERMISSION_PRIVATE_ONLY, and
 * the label is the same in every state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.ChatPermissionMenuAbs;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.enums.ChatPermission;

/**
 * 聊天主持人与与会人员之间互动菜单
 */
@OpenSdkClass(name = "ChatPermissionPrivateHostMenu")
public class ChatPermissionPrivateHostMenu extends ChatPermissionMenuAbs {
    @Override
    public int getId() {
        return R.id.hwmconf_confmsg_host_only_chat;
    }

    /**
     * No icon resource is given, since 0 is never a valid Android resource id.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_private_chat_host;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_private_chat_host;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_private_chat_host;
    }

    @Override
    public ChatPermission chatPermissionType() {
        return ChatPermission.CHAT_PERMISSION_PRIVATE_ONLY;
    }
}
