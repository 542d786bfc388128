package com.huawei.hwmconf.presentation.dependency.inmeeting;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

import java.util.List;

/**
 * Builds the items of the popup that leaves or ends the conference.
 */
public interface IConfLeaveConfPopwindowHandle {
    List<IConfMenu> buildLeaveConfPopwindow();
}
