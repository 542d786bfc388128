package com.huawei.hwmconf.presentation.dependency.menu;

/**
 * A button of the meeting's menus: its id, icon and text, and the texts of its checked and
 * unchecked states.
 */
public interface IConfMenu {
    int getId();

    int getImage();

    int getTextRes();

    int getCheckedText();

    int getUnCheckedText();
}
