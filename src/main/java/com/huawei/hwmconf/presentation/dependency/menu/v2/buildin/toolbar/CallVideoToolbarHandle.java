/*
 * Builds the three menu lists that a video call's toolbar strategy returns: the main toolbar row,
 * a second list of extra entries, and a settings tree. Each method creates fresh lists and fresh
 * menu objects on every call, so the class holds no state and needs no call order. The only
 * runtime input is TupConfig.isNeedScreenShare(), which decides whether the main row gets a share
 * button. The settings tree is a fixed two-level structure of MenuContainer groups holding switch,
 * text and router entries keyed by resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.InviteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallAudioToVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallVideoToAudioMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.VirtualBackgroundMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.TextMenu;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class CallVideoToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        // List order is the order of the add calls below, so the row reads mic, speaker, camera,
        // optional share, invite, more: five items, or six when screen sharing is enabled.
        List<IConfMenu> menus = new ArrayList<>();

        menus.add(new MicMenu());
        menus.add(new SpeakerMenu());
        menus.add(new CameraMenu());

        // The share button is the only conditional entry; when isNeedScreenShare() returns false,
        // InviteMenu moves up to the fourth slot.
        if (TupConfig.isNeedScreenShare()) {
            menus.add(new ShareMenu());
        }
        menus.add(new InviteMenu());
        menus.add(new MoreMenu());

        return menus;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        // Six entries are added unconditionally in a fixed order; both CallVideoToAudioMenu and
        // CallAudioToVideoMenu are always present, because this method does no filtering of its
        // own.
        List<IConfMenu> menus = new ArrayList<>();
        menus.add(new InviteMoreMenu());
        menus.add(new SwitchCameraMenu());
        menus.add(new CallVideoToAudioMenu());
        menus.add(new CallAudioToVideoMenu());
        menus.add(new VirtualBackgroundMenu());
        menus.add(new ConfSettingMenu());
        return menus;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        List<IConfMenu> menus = new ArrayList<>();
        // menus holds the top-level groups while menus2 collects the seven entries of the
        // audio/video group; menus2 must be filled before it is wrapped in the audio/video
        // MenuContainer below.
        List<IConfMenu> menus2 = new ArrayList<>();

        SwitchMenu beautySwitch = new SwitchMenu(R.id.hwmconf_confsetting_beauty, R.string.hwmconf_setting_beauty, true);
        SwitchMenu videoMirror = new SwitchMenu(R.id.hwmconf_confsetting_video_mirror, R.string.hwmconf_video_mirroring, true);
        SwitchMenu hidePip = new SwitchMenu(R.id.hwmconf_confsetting_hide_self,
                R.string.hwmconf_setting_pip, true);
        RouterMenu cameraDirection = new RouterMenu(R.id.hwmconf_confsetting_camera_direction,
                R.string.hwmconf_auto, "cloudlink://hwmeeting/cameradirection");
        SwitchMenu noiseReduction = new SwitchMenu(R.id.hwmconf_confsetting_noise_reduction, R.string.hwmconf_audio_noise_reduction, true);
        SwitchMenu highResolution = new SwitchMenu(R.id.hwmconf_confsetting_high_resolution, R.string.hwmconf_mine_calling_setting_high_resolution, true);
        TextMenu pictureRatio = new TextMenu(R.id.hwmconf_confsetting_picture_ratio, R.string.hwmconf_picture_ratio, R.string.hwmconf_picture_ratio_original_size);
        menus2.add(beautySwitch);
        menus2.add(videoMirror);
        menus2.add(hidePip);
        menus2.add(cameraDirection);
        menus2.add(noiseReduction);
        menus2.add(highResolution);
        menus2.add(pictureRatio);

        MenuContainer audioVideoMenu = new MenuContainer(
                R.id.hwmconf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, menus2);
        List<IConfMenu> menus3 = new ArrayList<>();
        // The common group has a single child, a router entry for network detection, so the
        // returned tree is two groups with seven and one children.
        RouterMenu routerMenu = new RouterMenu(R.id.hwmconf_confsetting_network_detect, R.string.hwmconf_network_check,
                "cloudlink://hwmeeting/networkdetection");
        menus3.add(routerMenu);
        MenuContainer commonMenu = new MenuContainer(
                R.id.hwmconf_setting_menu_common,
                R.string.hwmconf_setting_common, menus3);

        menus.add(audioVideoMenu);
        menus.add(commonMenu);
        return menus;
    }
}
