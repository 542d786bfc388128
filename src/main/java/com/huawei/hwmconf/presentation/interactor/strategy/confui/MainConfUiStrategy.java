/*
 * Answers the ConfUiStrategy questions for the main conference. Each filter returns the very list
 * it was given, and the meeting info and subject come back as they were passed in. The leave menu
 * list and the breakout bubble tip layout are built anew on every call. No state is kept, so calls
 * may come in any order.
 */
package com.huawei.hwmconf.presentation.interactor.strategy.confui;

import android.content.Context;
import android.view.View;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.EndConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.LeaveConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.TransferChairAndLeaveMenu;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutMainConfBubbleTipMenuLayout;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The main conference offers every menu item; each item's own visibility rule still applies.
 */
public class MainConfUiStrategy implements ConfUiStrategy {
    @Override
    public List<IConfMenu> filterMoreMenuItems(List<IConfMenu> items) {
        // The same list object goes back, so a caller that changes the result also changes its own
        // input.
        return items;
    }

    @Override
    public List<IConfMenu> filterConfSettingMenuItems(List<IConfMenu> items) {
        return items;
    }

    @Override
    public List<IConfMenu> filterParticipantItemMenuItems(List<IConfMenu> items) {
        return items;
    }

    @Override
    public List<IConfMenu> filterParticipantMoreMenuItems(List<IConfMenu> items) {
        return items;
    }

    @Override
    public List<IConfMenu> filterParticipantToolbarMenuItems(List<IConfMenu> items) {
        return items;
    }

    @Override
    public List<IConfMenu> getLeaveConfMenuList() {
        // A fresh list each call, so a caller may reorder or trim it without affecting later
        // calls. Items keep the order they are added in: end, then transfer chair and leave, then
        // leave.
        List<IConfMenu> menus = new ArrayList<>();
        menus.add(new EndConfMenu());
        menus.add(new TransferChairAndLeaveMenu());
        menus.add(new LeaveConfMenu());
        return menus;
    }

    @Override
    public MeetingInfo getConfDetailMeetingInfo(MeetingInfo meetingInfo) {
        // Nothing is hidden or rewritten for the main conference.
        return meetingInfo;
    }

    @Override
    public String getConfTopSubject(String confSubject) {
        return confSubject;
    }

    @Override
    public View buildBreakoutBubbleTipMenuLayout(Context context) {
        // A new layout on every call, bound to the given context.
        return new BreakoutMainConfBubbleTipMenuLayout(context);
    }
}
