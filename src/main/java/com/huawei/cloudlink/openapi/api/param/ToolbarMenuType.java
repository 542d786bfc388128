/*
 * Lists the in-meeting toolbar menu items. Each constant pairs an Android view id from the UI
 * resource class with a readable description, and both are exposed through public fields and
 * getters.
 */
package com.huawei.cloudlink.openapi.api.param;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmmobileconfui.R;

/**
 * 会中功能区菜单类型，包含入会后功能区菜单项的信息,支持获取菜单名称、ID
 */
@OpenSdkClass(name = "ToolbarMenuType")
public enum ToolbarMenuType {

    MIC_MENU(R.id.hwmconf_inmeeting_mic_btn, "麦克风菜单"),

    CAMERA_MENU(R.id.hwmconf_inmeeting_video_btn, "摄像头菜单"),

    AR_CAMERA_MENU(R.id.hwmconf_inmeeting_ar_camera_menu, "AR摄像头菜单"),

    SCREEN_SHARE_MENU(R.id.hwmconf_inmeeting_share_screen, "共享菜单"),

    PARTICIPANT_MENU(R.id.hwmconf_inmeeting_participants_btn, "与会者菜单"),

    MORE_MENU(R.id.hwmconf_inmeeting_more_btn, "更多菜单"),

    CHAT_MENU(R.id.hwmconf_inmeeting_ar_chat_btn, "聊天菜单"),

    HANDS_MENU(R.id.hwmconf_ar_menu_hands, "举手菜单"),;

    /**
     * The id comes from the generated R.id resource class, so its number is only known at build
     * time.
     */
    public int menuId;

    public String desc;

    ToolbarMenuType(int menuId, String desc) {
        this.desc = desc;
        this.menuId = menuId;
    }

    public String getDesc() {
        return desc;
    }

    public int getMenuId() {
        return menuId;
    }
}
