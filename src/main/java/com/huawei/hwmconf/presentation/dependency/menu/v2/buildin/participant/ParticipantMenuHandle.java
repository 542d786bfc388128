/*
 * Assembles the four menu lists used by the participant management view: per-participant item
 * actions, the participant more menu, the bottom toolbar and the toolbar's more menu. Every
 * builder creates a new ArrayList of new menu instances on each call, so no state is shared
 * between calls or between lists. Only the item list varies, by one entry, depending on the public
 * config's China-site check; the other three lists are fixed.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.participant;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.AllowUnmuteOrNotMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.GrantOrCancelLocalRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.LockOrUnlockConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ReleaseOrRequestChairManMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.AdmitMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.BroastAndCacelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.CallOtherNumberMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.HangupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.InviteOrCancelShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.MoveToWaitingRoomMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.MuteOrUnmuteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.PrivateChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RecallMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RemoveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RenameMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SelectWatchOrCacnelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SetAttendeeMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SetChairmanMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SetOrCancelCoHostMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ContantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ParticipantShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.CancelAllMuteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.HandsDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.HandsupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.MuteAllMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar.RequestChairmanMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IParticipantMenuStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理视图：参会人员菜单配置
 */
public class ParticipantMenuHandle implements IParticipantMenuStrategy {

    @Override
    public List<IConfMenu> buildParticipantItemMenuItems() {
        // Fifteen fixed entries come first, then the optional call-other-number entry, then three
        // closing entries. This gives 18 items off the China site and 19 on it.
        List<IConfMenu> list = new ArrayList<>();
        list.add(new MuteOrUnmuteMenu());
        list.add(new CameraMenu());
        // The hands up or down entry is added through setDarkIcon(true), the same way the audience
        // list adds it.
        list.add(new HandsUpOrDownMenu().setDarkIcon(true));
        list.add(new SelectWatchOrCacnelMenu());
        list.add(new PrivateChatMenu());
        list.add(new BroastAndCacelMenu());
        list.add(new RenameMenu());
        list.add(new InviteOrCancelShareMenu());
        list.add(new GrantOrCancelLocalRecordMenu());
        list.add(new SetAttendeeMenu());
        // ReleaseOrRequestChairManMenu also appears in the toolbar more list below; each list gets
        // its own instance.
        list.add(new ReleaseOrRequestChairManMenu());
        list.add(new SetChairmanMenu());
        list.add(new SetOrCancelCoHostMenu());
        list.add(new MoveToWaitingRoomMenu());
        list.add(new RecallMenu());
        // The site check runs on every call and is not cached, so the list reflects whatever
        // isChinaSite() returns when it is built. For example, a true result places
        // CallOtherNumberMenu at index 15, just before HangupMenu.
        if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            list.add(new CallOtherNumberMenu());
        }
        // Without the optional entry, HangupMenu takes index 15 instead of 16, so callers cannot
        // rely on fixed positions in this list.
        list.add(new HangupMenu());
        list.add(new AdmitMenu());
        list.add(new RemoveMenu());
        return list;
    }

    @Override
    public List<IConfMenu> buildParticipantMoreMenuItems() {
        // The share entry comes before the ContantMenu entry; both are constant objects with no
        // state.
        List<IConfMenu> list = new ArrayList<>();
        list.add(new ParticipantShareMenu());
        list.add(new ContantMenu());
        return list;
    }

    @Override
    public List<IConfMenu> buildParticipantToolbarMenuItems() {
        // Six entries go in a fixed order. Mute-all and cancel-mute-all, and hands-up and
        // hands-down, are always included together, so any choice between the two entries of a
        // pair happens outside this builder.
        List<IConfMenu> list = new ArrayList<>();
        list.add(new MuteAllMenu());
        list.add(new CancelAllMuteMenu());
        list.add(new MoreMenu());
        list.add(new HandsupMenu());
        list.add(new HandsDownMenu());
        list.add(new RequestChairmanMenu());
        return list;
    }

    @Override
    public List<IConfMenu> buildParticipantToolbarMoreMenuItems() {
        // Three entries go in a fixed order, starting with a second ReleaseOrRequestChairManMenu
        // instance that is separate from the one in the item list.
        List<IConfMenu> list = new ArrayList<>();
        list.add(new ReleaseOrRequestChairManMenu());
        list.add(new AllowUnmuteOrNotMenu());
        list.add(new LockOrUnlockConfMenu());
        return list;
    }

}
