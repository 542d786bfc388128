/*
 * Supplies the status bar's recording menu as a one-item list: each call creates a new ArrayList
 * holding a new StatusBarRecordMenu, so no list or menu instance is shared between callers.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.statusbar;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.statusbar.StatusBarRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IStatusBarMenuStrategy;

import java.util.ArrayList;
import java.util.List;

public class StatusBarMenuHandle implements IStatusBarMenuStrategy {
    @Override
    public List<IConfMenu> buildRecordMenuItems() {
        List<IConfMenu> menus = new ArrayList<>();
        menus.add(new StatusBarRecordMenu());
        return menus;
    }
}
