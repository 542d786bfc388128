package com.huawei.hwmconf.presentation.dependency.menu;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * A menu item about one participant, whose type, checked state and visibility follow that
 * participant.
 */
public interface IConfMenuWithState extends IConfMenu {
    String getItemType(AttendeeInfo attendee);

    boolean isChecked(AttendeeInfo attendee);

    boolean isVisible(AttendeeInfo attendee);
}
