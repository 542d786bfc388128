/*
 * Builds the webinar menus: the main toolbar, the "more" panel and the grouped conference
 * settings. The main toolbar's items depend on the user's own role, read from `NativeSDK`'s
 * conference state API. The "more" and settings lists are the same for every role. The class keeps
 * no state, so each build method returns a new list of new menu objects. Items appear in the order
 * they are added.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.AudienceJoinMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.HandsMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareConfLinkMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.VoteBtnMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.CloudLiveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ConfSettingMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.StartOrStopShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.VirtualBackgroundMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.VoteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RenameMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.TextMenu;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;

import java.util.ArrayList;
import java.util.List;

/**
 * 研讨会工具条
 */
public final class ConfWebinarToolbarHandle implements IToolbarMenuStrategy {
    @Override
    public List<IConfMenu> buildMenuItems() {
        // The role is checked for audience first, then host. Any other role value gets the
        // attendee set, so a role not named here still gets a toolbar.
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE) {
            return buildAudienceMenuItems();
        }
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
            return buildHostMenuItems();
        }
        return buildAttendeeMenuItems();
    }

    /**
     * The attendee toolbar has mic, camera, share, participants and the optional vote button, with
     * More always last.
     */
    private List<IConfMenu> buildAttendeeMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());
        items.add(new CameraMenu());
        items.add(new ShareMenu());
        items.add(new ParticipantMenu());
        // The vote button depends on `ConfUIConfig`'s audience flag, not on the SDK role checked
        // in `buildMenuItems`. An attendee gets it only if that flag is also set.
        if (ConfUIConfig.getInstance().isAudience()) {
            items.add(new VoteBtnMenu());
        }
        items.add(new MoreMenu());
        return items;
    }

    /**
     * The audience toolbar has no camera, share or participant buttons. It adds raise hand and,
     * where enabled, chat and vote, always ending with More.
     */
    private List<IConfMenu> buildAudienceMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());
        // Chat is added only when `TupConfig` reports that conference chat is needed. Otherwise
        // the list goes straight from mic to hands.
        if (TupConfig.isNeedConfChat()) {
            items.add(new ChatMenu());
        }
        items.add(new HandsMenu());
        if (ConfUIConfig.getInstance().isAudience()) {
            items.add(new VoteBtnMenu());
        }
        items.add(new MoreMenu());
        return items;
    }

    /**
     * The host toolbar swaps share for the audience promote/demote button and never has the vote
     * button. It always has exactly five items.
     */
    private List<IConfMenu> buildHostMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());//麦克风
        items.add(new CameraMenu());//摄像机
        items.add(new AudienceJoinMenu());//升降观众
        items.add(new ParticipantMenu());//成员
        items.add(new MoreMenu());//更多
        return items;
    }

    /**
     * Returns the same twelve entries for every role. `ToolBarMenuProxy.buildMoreMenuItems` later
     * filters this list through `ConfUiStrategyFactory`, so entries that must not show are dropped
     * there rather than here.
     */
    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        List<IConfMenu> moreItems = new ArrayList<>();
        moreItems.add(new RenameMenu());
        moreItems.add(new StartOrStopShareMenu());
        moreItems.add(new ChatMenu());
        moreItems.add(new ShareConfLinkMenu());
        moreItems.add(new HandsUpOrDownMenu());
        moreItems.add(new InviteMoreMenu());
        moreItems.add(new OpenOrCloseRecordMenu());
        moreItems.add(new CloudLiveMenu());
        moreItems.add(new SwitchCameraMenu());
        moreItems.add(new VirtualBackgroundMenu());

        moreItems.add(new VoteMenu());
        moreItems.add(new ConfSettingMenu());
        return moreItems;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        // The audio/video group holds six `SwitchMenu` items, each built from a view id, a label
        // string and a boolean, and one `TextMenu` whose third argument is a second string
        // resource.
        List<IConfMenu> audioAndVideoItems = new ArrayList<>();
        SwitchMenu whistleDetection = new SwitchMenu(R.id.hwmconf_confsetting_whistle_detection,
                R.string.hwmconf_mine_calling_setting_howl_auto_mute, true);
        SwitchMenu beautyMenu = new SwitchMenu(R.id.hwmconf_confsetting_beauty,
                R.string.hwmconf_setting_beauty, true);
        SwitchMenu mirrorMenu = new SwitchMenu(R.id.hwmconf_confsetting_video_mirror,
                R.string.hwmconf_video_mirroring, true);
        SwitchMenu pipMenu = new SwitchMenu(R.id.hwmconf_confsetting_hide_self,
                R.string.hwmconf_setting_pip, true);
        SwitchMenu noiseReductionMenu = new SwitchMenu(R.id.hwmconf_confsetting_noise_reduction,
                R.string.hwmconf_audio_noise_reduction, true);
        SwitchMenu resolutionMenu = new SwitchMenu(R.id.hwmconf_confsetting_high_resolution,
                R.string.hwmconf_mine_calling_setting_high_resolution, true);
        TextMenu picRatioMenu = new TextMenu(R.id.hwmconf_confsetting_picture_ratio,
                R.string.hwmconf_picture_ratio, R.string.hwmconf_picture_ratio_original_size);
        audioAndVideoItems.add(whistleDetection);
        audioAndVideoItems.add(beautyMenu);
        audioAndVideoItems.add(mirrorMenu);
        audioAndVideoItems.add(pipMenu);
        audioAndVideoItems.add(noiseReductionMenu);
        audioAndVideoItems.add(resolutionMenu);
        audioAndVideoItems.add(picRatioMenu);

        // The in-meeting control group holds the lock switch and the join-permission text item.
        // Both its booleans differ from the audio/video switches: the lock switch is built with
        // false.
        List<IConfMenu> confInControlItems = new ArrayList<>();
        SwitchMenu confLockMenu = new SwitchMenu(R.id.hwmconf_confsetting_lock_meeting,
                R.string.hwmconf_lock, false);
        TextMenu joinMenu = new TextMenu(R.id.hwmconf_confsetting_allow_join_conf,
                R.string.hwmconf_allow_incoming_call, R.string.hwmconf_everyone);
        confInControlItems.add(confLockMenu);
        confInControlItems.add(joinMenu);

        // The participant permission group mixes switches, a chat text item and a `RouterMenu`.
        // The rename label comes from the permission module's `R` class, not this module's.
        List<IConfMenu> paticipantPermission = new ArrayList<>();
        SwitchMenu unmuteMenu = new SwitchMenu(R.id.hwmconf_confsetting_allow_unmute,
                R.string.hwmconf_allow_ummute_self, false);
        SwitchMenu cameraMenu = new SwitchMenu(R.id.hwmconf_confsetting_allow_open_camera,
                R.string.hwmconf_allow_open_video, false);
        SwitchMenu shareMenu = new SwitchMenu(R.id.hwmconf_confsetting_allow_sharing,
                R.string.hwmconf_allow_sharing, false);
        TextMenu chatMenu = new TextMenu(R.id.hwmconf_confsetting_chat_permission,
                R.string.hwmconf_chat_settings, R.string.hwmconf_private_chat_free);
        SwitchMenu renameMenu = new SwitchMenu(R.id.hwmconf_confsetting_allow_rename,
                com.huawei.cloudlink.permission.R.string.hwmconf_set_allow_rename, true);
        RouterMenu localRecordPermission = new RouterMenu(R.id.hwmconf_confsetting_local_record_permission,
                R.string.hwmconf_allow_record, "");
        paticipantPermission.add(unmuteMenu);
        paticipantPermission.add(cameraMenu);
        paticipantPermission.add(shareMenu);
        paticipantPermission.add(chatMenu);
        paticipantPermission.add(renameMenu);
        paticipantPermission.add(localRecordPermission);
        // Each `MenuContainer` takes a group id, a title string and its child list. The children
        // are added before the container is built.
        MenuContainer container1 = new MenuContainer(R.id.hwmconf_setting_menu_paticipant_permission,
                R.string.hwmconf_setting_participant_permission, paticipantPermission);

        List<IConfMenu> commonItems = new ArrayList<>();
        TextMenu msgRemind = new TextMenu(R.id.hwmconf_confsetting_chat_message_remind,
                R.string.hwmconf_message_notify_mode, R.string.hwmconf_bubble_message_mode);
        RouterMenu netWorkDetectionMenu = new RouterMenu(
                R.id.hwmconf_confsetting_network_detect, R.string.hwmconf_network_check,
                "cloudlink://hwmeeting/networkdetection");
        commonItems.add(msgRemind);
        commonItems.add(netWorkDetectionMenu);
        MenuContainer container2 = new MenuContainer(R.id.hwmconf_setting_menu_common,
                R.string.hwmconf_setting_common, commonItems);

        // The containers are numbered in the order they are built, not the order they appear. The
        // final order is set only by the adds below.
        MenuContainer container3 = new MenuContainer(R.id.hwmconf_setting_menu_security,
                R.string.hwmconf_setting_conf_in_control, confInControlItems);

        MenuContainer container4 = new MenuContainer(R.id.hwmconf_setting_menu_audio_video,
                R.string.hwmconf_setting_audio_video, audioAndVideoItems);

        // The resulting order is audio/video (container4), in-meeting control (container3),
        // participant permissions (container1) and common (container2). To move a group, change
        // these adds, not the construction order.
        List<IConfMenu> settingItems = new ArrayList<>();
        settingItems.add(container4);
        settingItems.add(container3);
        settingItems.add(container1);
        settingItems.add(container2);
        return settingItems;
    }
}
