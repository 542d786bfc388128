/*
 * Builds the toolbar, extra-entry and settings menus for a video conference. It is the largest of
 * the handlers, adding Ar-prefixed entries and camera-related controls to the set used for an
 * audio conference. Every method allocates new lists and menu objects on each call, keeps no
 * fields, and can be called in any order. The main row depends on TupConfig.isNeedScreenShare()
 * for a share button and on ConfUIConfig.getInstance().isAudience() for a vote button, while the
 * other list and the settings tree are fixed. The settings tree is four MenuContainer sections of
 * switch, text and router entries keyed by resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.VoteBtnMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ar.ArCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ar.ArChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ar.ArHandsMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ArAssistMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.CloudLiveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InterpretMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.StopArAssistMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.VirtualBackgroundMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.VoteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.TextMenu;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class ConfVideoToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        // Order is mic, camera, ArCameraMenu, optional share, participants, optional vote,
        // ArChatMenu, ArHandsMenu, more: seven items when neither condition holds, nine when both
        // do.
        List<IConfMenu> menuList = new ArrayList<>();
        menuList.add(new MicMenu());
        menuList.add(new CameraMenu());
        // The three Ar-prefixed entries are added unconditionally; this method applies no check of
        // its own to them.
        menuList.add(new ArCameraMenu());
        if (TupConfig.isNeedScreenShare()) {
            menuList.add(new ShareMenu());
        }
        menuList.add(new ParticipantMenu());
        if (ConfUIConfig.getInstance().isAudience()) {
            menuList.add(new VoteBtnMenu());
        }
        menuList.add(new ArChatMenu());
        menuList.add(new ArHandsMenu());
        menuList.add(new MoreMenu());
        return menuList;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        // Twelve entries are added in a fixed order; ArAssistMenu and StopArAssistMenu are both
        // always present, as are SwitchCameraMenu and VirtualBackgroundMenu, which the audio
        // conference list lacks.
        List<IConfMenu> menuList = new ArrayList<>();
        menuList.add(new ArAssistMenu());
        menuList.add(new StopArAssistMenu());
        menuList.add(new ChatMenu());
        menuList.add(new InterpretMenu());
        menuList.add(new HandsUpOrDownMenu());
        menuList.add(new InviteMoreMenu());
        menuList.add(new OpenOrCloseRecordMenu());
        menuList.add(new CloudLiveMenu());
        menuList.add(new SwitchCameraMenu());
        menuList.add(new VirtualBackgroundMenu());
        menuList.add(new VoteMenu());
        menuList.add(new ConfSettingMenu());
        return menuList;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        // 音视频
        List<IConfMenu> audioVideoMenuList = new ArrayList<>();
        SwitchMenu whistleDetection = new SwitchMenu(R.id.hwmconf_confsetting_whistle_detection,
                R.string.hwmconf_mine_calling_setting_howl_auto_mute, true);
        SwitchMenu beautySwitch = new SwitchMenu(R.id.hwmconf_confsetting_beauty, R.string.hwmconf_setting_beauty, true);
        SwitchMenu videoMirror = new SwitchMenu(R.id.hwmconf_confsetting_video_mirror, R.string.hwmconf_video_mirroring, true);
        SwitchMenu hidePip = new SwitchMenu(R.id.hwmconf_confsetting_hide_self,
                R.string.hwmconf_setting_pip, true);
        SwitchMenu noiseReduction = new SwitchMenu(R.id.hwmconf_confsetting_noise_reduction, R.string.hwmconf_audio_noise_reduction, true);
        SwitchMenu highResolution = new SwitchMenu(R.id.hwmconf_confsetting_high_resolution, R.string.hwmconf_mine_calling_setting_high_resolution, true);
        TextMenu pictureRatio = new TextMenu(R.id.hwmconf_confsetting_picture_ratio, R.string.hwmconf_picture_ratio, R.string.hwmconf_picture_ratio_original_size);
        audioVideoMenuList.add(whistleDetection);
        audioVideoMenuList.add(beautySwitch);
        audioVideoMenuList.add(videoMirror);
        audioVideoMenuList.add(hidePip);
        audioVideoMenuList.add(noiseReduction);
        audioVideoMenuList.add(highResolution);
        audioVideoMenuList.add(pictureRatio);

        // 会控中
        List<IConfMenu> confInControlMenuList = new ArrayList<>();
        SwitchMenu lockConfSwitchMenu = new SwitchMenu(R.id.hwmconf_confsetting_lock_meeting, R.string.hwmconf_lock, false);
        confInControlMenuList.add(lockConfSwitchMenu);

        TextMenu callInFromMenu = new TextMenu(R.id.hwmconf_confsetting_allow_join_conf,
                R.string.hwmconf_allow_incoming_call, R.string.hwmconf_everyone);
        confInControlMenuList.add(callInFromMenu);
        // The waiting-room switch makes this the only in-control section among the handlers with
        // three entries.
        SwitchMenu waitingRoomSwitchMenu = new SwitchMenu(R.id.hwmconf_confsetting_enable_waiting_room,
                R.string.hwmconf_enable_waiting_room, false);
        confInControlMenuList.add(waitingRoomSwitchMenu);

        // 与会者
        List<IConfMenu> participantMenu = new ArrayList<>();
        SwitchMenu allowUnmute = new SwitchMenu(R.id.hwmconf_confsetting_allow_unmute, R.string.hwmconf_allow_ummute_self, false);
        // The allow-open-camera switch is what distinguishes this participant section from the
        // audio conference's, giving six entries instead of five.
        SwitchMenu allowOpenCamera = new SwitchMenu(R.id.hwmconf_confsetting_allow_open_camera, R.string.hwmconf_allow_open_video, false);
        SwitchMenu allowShare = new SwitchMenu(R.id.hwmconf_confsetting_allow_sharing, R.string.hwmconf_allow_sharing, false);
        TextMenu chatMode = new TextMenu(R.id.hwmconf_confsetting_chat_permission, R.string.hwmconf_chat_settings, R.string.hwmconf_private_chat_free);
        // The label comes from the permission module's R class, not from
        // com.huawei.hwmmobileconfui.R like every other entry here.
        SwitchMenu rename = new SwitchMenu(R.id.hwmconf_confsetting_allow_rename, com.huawei.cloudlink.permission.R.string.hwmconf_set_allow_rename, true);
        RouterMenu localRecord = new RouterMenu(R.id.hwmconf_confsetting_local_record_permission, R.string.hwmconf_allow_record, "");
        participantMenu.add(allowUnmute);
        participantMenu.add(allowOpenCamera);
        participantMenu.add(allowShare);
        participantMenu.add(chatMode);
        participantMenu.add(rename);
        participantMenu.add(localRecord);

        MenuContainer participantContainer = new MenuContainer(
                R.id.hwmconf_setting_menu_paticipant_permission,
                R.string.hwmconf_setting_participant_permission, participantMenu);

        // 通用
        List<IConfMenu> commonMenuList = new ArrayList<>();
        // These are the same two entries, with the same resource ids and network-detection route,
        // as the audio conference's common section, so keeping the two alike means editing both
        // files.
        TextMenu chatMsgRemind = new TextMenu(R.id.hwmconf_confsetting_chat_message_remind,
                R.string.hwmconf_message_notify_mode, R.string.hwmconf_bubble_message_mode);
        commonMenuList.add(chatMsgRemind);
        RouterMenu routerMenu = new RouterMenu(R.id.hwmconf_confsetting_network_detect, R.string.hwmconf_network_check,
                "cloudlink://hwmeeting/networkdetection");
        commonMenuList.add(routerMenu);

        // As in the audio handler, sections are built in one order and returned in another; to
        // change which comes first, reorder the add calls below, not these constructors.
        MenuContainer commonMenu = new MenuContainer(R.id.hwmconf_setting_menu_common,
                R.string.hwmconf_setting_common, commonMenuList);

        MenuContainer inControlContainer = new MenuContainer(R.id.hwmconf_setting_menu_security,
                R.string.hwmconf_setting_conf_in_control, confInControlMenuList);

        MenuContainer audioVideoContainer = new MenuContainer(R.id.hwmconf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, audioVideoMenuList);

        // Returned order is audio/video (7 children), in-control (3), participant permission (6),
        // and common (2: message reminder mode and network detection).
        List<IConfMenu> menuList = new ArrayList<>();
        menuList.add(audioVideoContainer);
        menuList.add(inControlContainer);
        menuList.add(participantContainer);
        menuList.add(commonMenu);
        return menuList;
    }

}
