/*
 * Supplies the conference SDK with the menu layout for the main toolbar, used when not sharing, as
 * three lists: the primary bar, the More overflow panel and the settings page. Built-in menus come
 * from the SDK, while the evaluation and feedback entries are types from this package. Every call
 * allocates new menu objects, so one call's list holds no instance from another call's list.
 * Settings are grouped into MenuContainers, each built around its own child list of switches or
 * route entries.
 */
package app.meeting;

import com.huawei.hwmclink.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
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

public class MainToolbarMenuStrategy implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        List<IConfMenu> list = new ArrayList<>();
        list.add(new MicMenu());//音频
        list.add(new CameraMenu());//视频
        list.add(new ParticipantMenu());//参会人
        list.add(new CustomEvaluationMenu());//评价
        list.add(new CustomFeedbackMenu());//反馈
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
        list.add(new ConfSettingMenu());//设置
        // This is a second CustomEvaluationMenu instance, separate from the one created for the
        // primary bar.
        list.add(new CustomEvaluationMenu());//评价

        return list;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        List<IConfMenu> list = new ArrayList<>();
        // A new list is created for each group instead of clearing this one, so no two containers
        // are handed the same list object.
        List<IConfMenu> childMenus = new ArrayList<>();
        // The audio/video switches pass true as their third argument, while the security,
        // permission and app test switches below pass false.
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
        // This switch sits among the SDK permission switches, but its id and label come from the
        // app's R class rather than the SDK's.
        SwitchMenu menu4 = new SwitchMenu(com.zalvodex.guorentong.myapplication.R.id.conf_setting_menu_test1, com.zalvodex.guorentong.myapplication.R.string.menu_conf_setting_menu_test1, false);
        childMenus.add(menu4);
        MenuContainer participantSetting = new MenuContainer(R.id.hwmconf_setting_menu_paticipant_permission, R.string.hwmconf_setting_participant_permission, childMenus);

        childMenus = new ArrayList<>();
        // RouterMenu pairs an id and label with a route string, here a cloudlink scheme URI for
        // network detection.
        RouterMenu routerMenu = new RouterMenu(R.id.hwmconf_confsetting_network_detect, R.string.hwmconf_network_check, "cloudlink://hwmeeting/networkdetection");
        childMenus.add(routerMenu);
        MenuContainer userSetting = new MenuContainer(R.id.hwmconf_setting_menu_common, R.string.hwmconf_setting_common, childMenus);

        // The four SDK groups are added only after all of them are built, in this order:
        // audio/video, security, participant permission, common.
        list.add(audioVideoSetting);
        list.add(baseSetting);
        list.add(participantSetting);
        list.add(userSetting);

        childMenus = new ArrayList<>();
        // Reuses the test1 label string for this second test entry, whose route string is "test".
        routerMenu = new RouterMenu(com.zalvodex.guorentong.myapplication.R.id.conf_setting_menu_test2, com.zalvodex.guorentong.myapplication.R.string.menu_conf_setting_menu_test1, "test");
        childMenus.add(routerMenu);
        MenuContainer menu5 = new MenuContainer(com.zalvodex.guorentong.myapplication.R.id.conf_setting_menu_test_group, com.zalvodex.guorentong.myapplication.R.string.menu_conf_setting_menu_test_group, childMenus);
        // This strategy adds the test group, so its settings list holds five containers, against
        // three in ShareToolbarMenuStrategy.
        list.add(menu5);

        return list;
    }
}
