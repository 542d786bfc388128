/*
 * Three builders return the IConfMenu items for the toolbar itself, its more menu and its settings
 * page.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import java.util.List;

/**
 * Which buttons the meeting's toolbar shows.
 */
public interface IToolbarMenuStrategy {
    List<IConfMenu> buildMenuItems();

    List<IConfMenu> buildMoreMenuItems();

    List<IConfMenu> buildSettingMenuItems();
}
