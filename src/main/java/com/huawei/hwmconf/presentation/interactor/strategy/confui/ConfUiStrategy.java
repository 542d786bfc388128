package com.huawei.hwmconf.presentation.interactor.strategy.confui;

import android.content.Context;
import android.view.View;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import java.util.List;

/**
 * What differs between the main conference and a breakout room: the menus offered, the leave
 * popup, the title and the breakout tip.
 */
public interface ConfUiStrategy {
    List<IConfMenu> filterMoreMenuItems(List<IConfMenu> items);

    List<IConfMenu> filterConfSettingMenuItems(List<IConfMenu> items);

    List<IConfMenu> filterParticipantItemMenuItems(List<IConfMenu> items);

    List<IConfMenu> filterParticipantMoreMenuItems(List<IConfMenu> items);

    List<IConfMenu> filterParticipantToolbarMenuItems(List<IConfMenu> items);

    List<IConfMenu> getLeaveConfMenuList();

    MeetingInfo getConfDetailMeetingInfo(MeetingInfo meetingInfo);

    String getConfTopSubject(String confSubject);

    View buildBreakoutBubbleTipMenuLayout(Context context);
}
