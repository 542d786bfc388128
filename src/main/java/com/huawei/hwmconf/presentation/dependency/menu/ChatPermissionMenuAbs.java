package com.huawei.hwmconf.presentation.dependency.menu;

import com.huawei.hwmsdk.enums.ChatPermission;

/**
 * 会中聊天权限菜单
 */
public abstract class ChatPermissionMenuAbs implements IConfMenu {
    /**
     * 获取菜单对应的聊天权限类型
     *
     * @return 聊天权限类型
     */
    public abstract ChatPermission chatPermissionType();
}
