/*
 * Builds the toolbar, extra-entry and settings menus for an audio-only conference. Each method
 * returns newly created lists and menu objects, so a caller can change a result without affecting
 * later calls, and the methods need no particular order. Two runtime checks shape the main row:
 * TupConfig.isNeedScreenShare() adds a share button and ConfUIConfig.getInstance().isAudience()
 * adds a vote button. The settings tree groups entries into four MenuContainer sections whose
 * children are switch, text and router items identified by resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.VoteBtnMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.CloudLiveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InterpretMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.VoteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.TextMenu;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class ConfAudioToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        // Fixed order is mic, speaker, optional share, participants, optional vote, more: four
        // items at minimum, and six when sharing is enabled and the user is an audience member.
        List<IConfMenu> menuList = new ArrayList<>();
        menuList.add(new MicMenu());
        menuList.add(new SpeakerMenu());
        if (TupConfig.isNeedScreenShare()) {
            menuList.add(new ShareMenu());
        }
        menuList.add(new ParticipantMenu());
        // The vote button depends on the singleton ConfUIConfig's audience state at the moment
        // this method runs; a later change in that state does not alter a list that has already
        // been built.
        if (ConfUIConfig.getInstance().isAudience()) {
            menuList.add(new VoteBtnMenu());
        }
        menuList.add(new MoreMenu());
        return menuList;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        // Eight entries are always added, in the order they appear in the returned list; unlike
        // the video handlers, this list has no camera-switch or virtual background entry.
        List<IConfMenu> menuList = new ArrayList<>();
        menuList.add(new ChatMenu());
        menuList.add(new InterpretMenu());
        menuList.add(new HandsUpOrDownMenu());
        menuList.add(new InviteMoreMenu());
        menuList.add(new OpenOrCloseRecordMenu());
        menuList.add(new CloudLiveMenu());
        menuList.add(new VoteMenu());
        menuList.add(new ConfSettingMenu());
        return menuList;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        // Despite its name, rootList is not the returned list: it gathers the two audio entries
        // and is wrapped below as the audio/video section's children.
        List<IConfMenu> rootList = new ArrayList<>();

        SwitchMenu whistleDetection = new SwitchMenu(R.id.hwmconf_confsetting_whistle_detection,
                R.string.hwmconf_mine_calling_setting_howl_auto_mute, true);
        SwitchMenu noiseReduction = new SwitchMenu(R.id.hwmconf_confsetting_noise_reduction, R.string.hwmconf_audio_noise_reduction, true);
        rootList.add(whistleDetection);
        rootList.add(noiseReduction);

        // 会控中
        List<IConfMenu> confInControlMenuList = new ArrayList<>();
        // The in-control section holds a lock switch and an incoming-call text entry; this handler
        // has no waiting-room switch.
        SwitchMenu lockConfSwitchMenu = new SwitchMenu(R.id.hwmconf_confsetting_lock_meeting, R.string.hwmconf_lock, false);
        confInControlMenuList.add(lockConfSwitchMenu);

        TextMenu callInFromMenu = new TextMenu(R.id.hwmconf_confsetting_allow_join_conf,
                R.string.hwmconf_allow_incoming_call, R.string.hwmconf_everyone);
        confInControlMenuList.add(callInFromMenu);

        // 与会者
        List<IConfMenu> participantMenu = new ArrayList<>();
        // Five participant-permission entries are built here; the rename switch takes its label
        // from the permission module's R class rather than this module's.
        SwitchMenu allowUnmute = new SwitchMenu(R.id.hwmconf_confsetting_allow_unmute, R.string.hwmconf_allow_ummute_self, false);
        SwitchMenu allowShare = new SwitchMenu(R.id.hwmconf_confsetting_allow_sharing, R.string.hwmconf_allow_sharing, false);
        TextMenu chatMode = new TextMenu(R.id.hwmconf_confsetting_chat_permission, R.string.hwmconf_chat_settings, R.string.hwmconf_private_chat_free);
        SwitchMenu rename = new SwitchMenu(R.id.hwmconf_confsetting_allow_rename, com.huawei.cloudlink.permission.R.string.hwmconf_set_allow_rename, true);
        RouterMenu localRecord = new RouterMenu(R.id.hwmconf_confsetting_local_record_permission, R.string.hwmconf_allow_record, "");
        participantMenu.add(allowUnmute);
        participantMenu.add(allowShare);
        participantMenu.add(chatMode);
        participantMenu.add(rename);
        participantMenu.add(localRecord);

        MenuContainer participantContainer = new MenuContainer(
                R.id.hwmconf_setting_menu_paticipant_permission,
                R.string.hwmconf_setting_participant_permission, participantMenu);

        // 通用
        List<IConfMenu> commonMenuList = new ArrayList<>();
        TextMenu chatMsgRemind = new TextMenu(R.id.hwmconf_confsetting_chat_message_remind,
                R.string.hwmconf_message_notify_mode, R.string.hwmconf_bubble_message_mode);
        commonMenuList.add(chatMsgRemind);
        RouterMenu routerMenu = new RouterMenu(R.id.hwmconf_confsetting_network_detect, R.string.hwmconf_network_check,
                "cloudlink://hwmeeting/networkdetection");
        commonMenuList.add(routerMenu);

        // The sections are constructed in a different order from the one in which they are
        // returned; only the add calls below decide the order of the result.
        MenuContainer commonMenu = new MenuContainer(R.id.hwmconf_setting_menu_common,
                R.string.hwmconf_setting_common, commonMenuList);
        MenuContainer audioVideoContainer = new MenuContainer(R.id.hwmconf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, rootList);
        MenuContainer inControlContainer = new MenuContainer(R.id.hwmconf_setting_menu_security,
                R.string.hwmconf_setting_conf_in_control, confInControlMenuList);

        // Returned order is audio/video (2 children), in-control (2), participant permission (5),
        // common (2).
        List<IConfMenu> list = new ArrayList<>();
        list.add(audioVideoContainer);
        list.add(inControlContainer);
        list.add(participantContainer);
        list.add(commonMenu);
        return list;
    }
}
