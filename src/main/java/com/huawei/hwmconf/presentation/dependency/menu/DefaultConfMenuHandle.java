/*
 * Supplies the fixed default menu entries for each in-meeting menu context: the audio-call
 * toolbar, the conference toolbar and its more panel, a participant's item menu, the participant
 * list's more menu and the video-call more panel. Each builder allocates a new ArrayList of new
 * menu objects on every call, so nothing is kept between calls and a caller may change the
 * returned list freely. Entries appear in the order they are added. A few are added only when a
 * global switch holds: screen sharing needed in TupConfig, the sharing lock enabled in
 * ConfUIConfig, or the China site flag from HWMBizSdk. The class has no fields, and its
 * custom-menu click callback does nothing.
 */
package com.huawei.hwmconf.presentation.dependency.menu;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.InviteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.TransVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallAudioToVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallVideoToAudioMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.CloudLiveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.GrantOrCancelLocalRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.LockOrUnlockConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.LockOrUnlockShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.NetworkCheckMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseBeautyMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseHowlDetectMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrClosePipMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ReleaseOrRequestChairManMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.AttendeeProfileMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.BroastAndCacelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.CallOtherNumberMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.HangupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.MuteOrUnmuteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.PrivateChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RecallMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RemoveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RenameMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SelectWatchOrCacnelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SetChairmanMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ContantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ParticipantShareMenu;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会中菜单处理类
 */
@Deprecated
public class DefaultConfMenuHandle implements IConfMenuHandle {
    /**
     * Returns four entries, or five when TupConfig reports that screen sharing is needed; with
     * sharing off the result is Mic, Speaker, Invite, TransVideo.
     */
    @Override
    public List<IConfMenu> buildAudioCallMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());
        items.add(new SpeakerMenu());
        if (TupConfig.isNeedScreenShare()) {
            items.add(new ShareMenu());
        }
        items.add(new InviteMenu());
        items.add(new TransVideoMenu());
        return items;
    }

    /**
     * The isHost flag only changes one slot: hosts get ParticipantMenu and others get InviteMenu.
     * The result always holds Mic, Speaker, Camera, that slot and More, plus Share when enabled.
     * With isHost true and sharing on, the list is Mic, Speaker, Camera, Share, Participant, More.
     */
    @Override
    public List<IConfMenu> buildAudioConfAndVideoMenuItems(boolean isHost) {
        List<IConfMenu> items = new ArrayList<>();

        items.add(new MicMenu());
        items.add(new SpeakerMenu());
        items.add(new CameraMenu());
        if (TupConfig.isNeedScreenShare()) {
            items.add(new ShareMenu());
        }

        if (isHost) {
            items.add(new ParticipantMenu());
        } else {
            items.add(new InviteMenu());
        }
        items.add(new MoreMenu());
        return items;
    }

    /**
     * Builds eleven entries, or twelve when ConfUIConfig enables the sharing lock; the lock-share
     * entry goes right after the conference lock entry, so the two lock toggles stay next to each
     * other.
     */
    @Override
    public List<IConfMenu> buildConfMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();

        items.add(new ReleaseOrRequestChairManMenu());
        items.add(new LockOrUnlockConfMenu());
        if (ConfUIConfig.getInstance().isSharingLockEnable()) {
            items.add(new LockOrUnlockShareMenu());
        }
        items.add(new HandsUpOrDownMenu());
        items.add((new SwitchCameraMenu()));
        items.add(new OpenOrClosePipMenu());
        items.add(new OpenOrCloseBeautyMenu());
        items.add(new OpenOrCloseRecordMenu());
        items.add(new CloudLiveMenu());
        items.add(new OpenOrCloseHowlDetectMenu());
        items.add(new InviteMoreMenu());

        // NetworkCheckMenu is added after InviteMoreMenu, so it ends the list in both variants.
        items.add(new NetworkCheckMenu());

        return items;
    }

    /**
     * Builds per-participant actions: fourteen entries, or fifteen on the China site. CameraMenu
     * and HandsUpOrDownMenu are the same types used in the toolbar and more lists, created here as
     * separate instances.
     */
    @Override
    public List<IConfMenu> buildParticipantItemMenuItems() {
        List<IConfMenu> items = new ArrayList<>();

        items.add(new AttendeeProfileMenu());
        items.add(new MuteOrUnmuteMenu());
        items.add(new CameraMenu());
        items.add(new HandsUpOrDownMenu());
        items.add(new SelectWatchOrCacnelMenu());
        items.add(new PrivateChatMenu());
        items.add(new BroastAndCacelMenu());
        items.add(new RenameMenu());
        items.add(new GrantOrCancelLocalRecordMenu());
        items.add(new ReleaseOrRequestChairManMenu());
        items.add(new SetChairmanMenu());
        items.add(new RecallMenu());

        // 仅中国站点提供呼叫其他号码菜单
        if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            // It is inserted before HangupMenu and RemoveMenu, so those two stay the last entries
            // whether or not this one is added.
            items.add(new CallOtherNumberMenu());
        }
        items.add(new HangupMenu());
        items.add(new RemoveMenu());

        return items;
    }

    /**
     * Always returns exactly two entries with no conditions: ParticipantShareMenu, then
     * ContantMenu.
     */
    @Override
    public List<IConfMenu> buildParticipantMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();

        items.add(new ParticipantShareMenu());
        items.add(new ContantMenu());

        return items;
    }

    /**
     * Always returns six entries whatever the current call mode; both CallVideoToAudioMenu and
     * CallAudioToVideoMenu are added, and nothing here chooses between them.
     */
    @Override
    public List<IConfMenu> buildVideoCallMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();

        items.add(new SwitchCameraMenu());
        items.add(new CallVideoToAudioMenu());
        items.add(new CallAudioToVideoMenu());

        items.add(new OpenOrClosePipMenu());
        items.add(new OpenOrCloseBeautyMenu());
        items.add(new NetworkCheckMenu());

        return items;
    }

    /**
     * The body is empty: neither menuIndex nor confInfo is read, so custom-menu clicks routed to
     * this handler have no effect.
     */
    @Override
    public void onClickCustomMenu(int menuIndex, ConfInfo confInfo) {

    }
}
