/*
 * Each build call returns a new list of new menu objects, so a caller may change a returned list
 * without affecting later calls. buildMenuItems gives the toolbar row, buildMoreMenuItems the
 * items of its more menu, and buildSettingMenuItems the settings as two groups, each a
 * MenuContainer wrapping its own list of items.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.InviteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallAudioToVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar of an audio call: the video call's toolbar without the camera items, and with the
 * switch to video.
 */
public class CallAudioToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        List<IConfMenu> menus = new ArrayList<>();
        menus.add(new MicMenu());
        menus.add(new SpeakerMenu());
        // The share button is added only when TupConfig reports that screen sharing is needed, so
        // the toolbar has five buttons (mic, speaker, share, invite, more) or four without share.
        if (TupConfig.isNeedScreenShare()) {
            menus.add(new ShareMenu());
        }
        menus.add(new InviteMenu());
        menus.add(new MoreMenu());
        return menus;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        // The more menu holds exactly three items in this order: invite, the switch from audio to
        // video, then conference settings.
        List<IConfMenu> menus = new ArrayList<>();
        menus.add(new InviteMoreMenu());
        menus.add(new CallAudioToVideoMenu());
        menus.add(new ConfSettingMenu());
        return menus;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        // The audio group holds a single switch, noise reduction, built from its view id, its text
        // resource and a boolean flag.
        List<IConfMenu> audioMenus = new ArrayList<>();
        audioMenus.add(new SwitchMenu(R.id.hwmconf_confsetting_noise_reduction,
                R.string.hwmconf_audio_noise_reduction, true));
        List<IConfMenu> commonMenus = new ArrayList<>();
        // The common group holds a single item, the network check, which carries an in-app route
        // URI alongside its id and text.
        commonMenus.add(new RouterMenu(R.id.hwmconf_confsetting_network_detect, R.string.hwmconf_network_check,
                "cloudlink://hwmeeting/networkdetection"));
        List<IConfMenu> menus = new ArrayList<>();
        // The groups come out in this order, audio and video first, then common; each
        // MenuContainer pairs a group's id and title with the list built above.
        menus.add(new MenuContainer(R.id.hwmconf_setting_menu_audio_video, R.string.hwmconf_setting_audio_video, audioMenus));
        menus.add(new MenuContainer(R.id.hwmconf_setting_menu_common, R.string.hwmconf_setting_common, commonMenus));
        return menus;
    }
}
