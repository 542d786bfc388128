/*
 * Every menu filter goes through withoutMainConfOnly, which keeps the items whose id is outside
 * one fixed set of main-conference-only ids. It returns a new list and leaves the input unchanged.
 * The leave popup is built new on each call, and meeting details pass through unchanged. The title
 * reads the user's assigned room from BreakOutConfHelper on each call, so this class holds no
 * state about it.
 */
package com.huawei.hwmconf.presentation.interactor.strategy.confui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.BackToMainConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.EndConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.LeaveConfMenu;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakOutConfHelper;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutSubConfBubbleTipMenuLayout;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A breakout room leaves out what acts on the whole conference (inviting, recording, locking,
 * live, interpretation, votes, the waiting room, webinar roles), shows the room's name as title
 * and offers the way back to the main conference when leaving.
 */
public class BreakoutConfUiStrategy implements ConfUiStrategy {
    /**
     * Ids from getId are matched against this set after boxing to Integer; adding an id here hides
     * that menu from all five filtered breakout menus at once.
     */
    private static final Set<Integer> MAIN_CONF_ONLY_MENUS = new HashSet<>(Arrays.asList(
            R.id.hwmconf_inmeeting_invite_btn, R.id.hwmconf_inmeeting_invite_audience_btn,
            R.id.hwmconf_inmeeting_invite_guest_btn, R.id.hwmconf_inmeeting_cloud_live,
            R.id.hwmconf_inmeeting_recording_start, R.id.hwmconf_participant_item_local_record,
            R.id.hwmconf_participant_lock_meeting, R.id.hwmconf_inmeeting_simul_interpret,
            R.id.hwmconf_inmeeting_vote, R.id.hwmconf_participant_participants_add,
            R.id.hwmconf_participant_download_link_share, R.id.hwmconf_menu_qrcode,
            R.id.hwmconf_participant_item_move_to_waiting_room, R.id.hwmconf_participant_item_broadcast,
            R.id.hwmconf_menu_set_panelist, R.id.hwmconf_menu_set_attendee));

    private static List<IConfMenu> withoutMainConfOnly(List<IConfMenu> items) {
        // A null list stays null rather than becoming empty, so callers get back the same null
        // they passed.
        if (items == null) {
            return null;
        }
        List<IConfMenu> result = new ArrayList<>();
        // Order and duplicates are kept. Example: items X, invite_btn and vote, where X's id is
        // not in the set, come out as just X.
        for (IConfMenu item : items) {
            if (!MAIN_CONF_ONLY_MENUS.contains(item.getId())) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public List<IConfMenu> filterMoreMenuItems(List<IConfMenu> items) {
        return withoutMainConfOnly(items);
    }

    @Override
    public List<IConfMenu> filterConfSettingMenuItems(List<IConfMenu> items) {
        return withoutMainConfOnly(items);
    }

    @Override
    public List<IConfMenu> filterParticipantItemMenuItems(List<IConfMenu> items) {
        return withoutMainConfOnly(items);
    }

    @Override
    public List<IConfMenu> filterParticipantMoreMenuItems(List<IConfMenu> items) {
        return withoutMainConfOnly(items);
    }

    @Override
    public List<IConfMenu> filterParticipantToolbarMenuItems(List<IConfMenu> items) {
        return withoutMainConfOnly(items);
    }

    @Override
    public List<IConfMenu> getLeaveConfMenuList() {
        // Three items in this order: end, back to the main conference, leave; the list is new on
        // each call, so a caller may change it.
        List<IConfMenu> menus = new ArrayList<>();
        menus.add(new EndConfMenu());
        menus.add(new BackToMainConfMenu());
        menus.add(new LeaveConfMenu());
        return menus;
    }

    @Override
    public MeetingInfo getConfDetailMeetingInfo(MeetingInfo meetingInfo) {
        // Returned as given, null included.
        return meetingInfo;
    }

    /** The room's name; the conference's subject while the room has none. */
    @Override
    public String getConfTopSubject(String confSubject) {
        BreakoutConfAttendeeInfo room = BreakOutConfHelper.getMyAssignedBreakoutConfAttendeeInfo();
        // Example: a room named Group A gives the title Group A; no assigned room, or a null or
        // empty room name, gives the conference subject.
        return room != null && !TextUtils.isEmpty(room.getBreakoutName()) ? room.getBreakoutName() : confSubject;
    }

    @Override
    public View buildBreakoutBubbleTipMenuLayout(Context context) {
        // A new layout view is built on each call for the given context.
        return new BreakoutSubConfBubbleTipMenuLayout(context);
    }
}
