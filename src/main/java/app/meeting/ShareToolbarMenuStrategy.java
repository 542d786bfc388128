/*
 * Supplies the conference SDK with the toolbar layout used during screen sharing, as primary, More
 * and settings lists. The primary bar swaps the evaluation and feedback entries of
 * MainToolbarMenuStrategy for an annotation entry and a share entry. The More list ends at
 * settings with no evaluation entry. Settings groups are built the same way as in the main
 * strategy, but only three of them are placed in the returned list. Each call allocates new menu
 * objects.
 */
package app.meeting;

import com.huawei.hwmclink.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享状态的工具栏
 */
public class ShareToolbarMenuStrategy implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        List<IConfMenu> list = new ArrayList<>();
        list.add(new MicMenu());//音频
        list.add(new CameraMenu());//视频
        // The annotation entry exists only in this sharing layout and sits between the camera and
        // share entries.
        list.add(new CustomAnnotationMenu());
        list.add(new ShareMenu());//共享
        list.add(new ParticipantMenu());//参会人
        list.add(new MoreMenu());//更多
        return list;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        List<IConfMenu> list = new ArrayList<>();
        list.add(new ChatMenu());//聊天
        list.add(new HandsUpOrDownMenu());//举手/放下手
        list.add(new OpenOrCloseRecordMenu());//开启/停止 本地录制
        list.add(new SwitchCameraMenu());//切换摄像头 前置/后置
        // Settings is the last overflow item here; unlike the main strategy, no evaluation entry
        // follows it.
        list.add(new ConfSettingMenu());//设置

        return list;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        List<IConfMenu> list = new ArrayList<>();
        // Each group is given its own newly allocated child list, so no two containers receive the
        // same list object.
        List<IConfMenu> childMenus = new ArrayList<>();
        // The audio/video switches pass true as their third argument; the security and permission
        // switches below pass false.
        SwitchMenu menu1 = new SwitchMenu(R.id.hwmconf_confsetting_whistle_detection, R.string.hwmconf_setting_howling_detect, true);
        SwitchMenu menu2 = new SwitchMenu(R.id.hwmconf_confsetting_beauty, R.string.hwmconf_setting_beauty, true);
        SwitchMenu menu3 = new SwitchMenu(R.id.hwmconf_confsetting_hide_self, R.string.hwmconf_setting_pip, true);
        childMenus.add(menu1);
        childMenus.add(menu2);
        childMenus.add(menu3);
        MenuContainer audioVideoSetting = new MenuContainer(R.id.hwmconf_setting_menu_audio_video, R.string.hwmconf_setting_audio_video, childMenus);

        childMenus = new ArrayList<>();
        menu1 = new SwitchMenu(R.id.hwmconf_confsetting_lock_meeting, R.string.hwmconf_lock, false);
        childMenus.add(menu1);
        MenuContainer baseSetting = new MenuContainer(R.id.hwmconf_setting_menu_security, R.string.hwmconf_setting_safe, childMenus);

        childMenus = new ArrayList<>();
        menu1 = new SwitchMenu(R.id.hwmconf_confsetting_allow_unmute, R.string.hwmconf_allow_ummute_self, false);
        menu2 = new SwitchMenu(R.id.hwmconf_confsetting_allow_sharing, R.string.hwmconf_allow_sharing, false);
        childMenus.add(menu1);
        childMenus.add(menu2);
        // This app-resource switch goes into the participant-permission group, so it is not part
        // of the returned settings list.
        SwitchMenu menu4 = new SwitchMenu(com.zalvodex.guorentong.myapplication.R.id.conf_setting_menu_test1, com.zalvodex.guorentong.myapplication.R.string.menu_conf_setting_menu_test1, false);
        childMenus.add(menu4);
        // 参会者权限分组只创建，不加入设置列表
        MenuContainer participantSetting = new MenuContainer(R.id.hwmconf_setting_menu_paticipant_permission, R.string.hwmconf_setting_participant_permission, childMenus);

        childMenus = new ArrayList<>();
        // The network-detection entry routes to a cloudlink scheme URI and is the only child of
        // the common group.
        RouterMenu routerMenu = new RouterMenu(R.id.hwmconf_confsetting_network_detect, R.string.hwmconf_network_check, "cloudlink://hwmeeting/networkdetection");
        childMenus.add(routerMenu);
        MenuContainer userSetting = new MenuContainer(R.id.hwmconf_setting_menu_common, R.string.hwmconf_setting_common, childMenus);

        // Returned groups, in order: audio/video, security, common. That is three containers,
        // against five in the main strategy.
        list.add(audioVideoSetting);
        list.add(baseSetting);
        list.add(userSetting);
        childMenus = new ArrayList<>();
        routerMenu = new RouterMenu(com.zalvodex.guorentong.myapplication.R.id.conf_setting_menu_test2, com.zalvodex.guorentong.myapplication.R.string.menu_conf_setting_menu_test1, "test");
        childMenus.add(routerMenu);
        // 测试分组只创建，不加入设置列表
        MenuContainer menu5 = new MenuContainer(com.zalvodex.guorentong.myapplication.R.id.conf_setting_menu_test_group, com.zalvodex.guorentong.myapplication.R.string.menu_conf_setting_menu_test_group, childMenus);

        return list;
    }
}
