package com.huawei.hwmconf.presentation.dependency.menu.v2;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import java.util.List;

/**
 * Which items the meeting's status bar shows.
 */
public interface IStatusBarMenuStrategy {
    List<IConfMenu> buildRecordMenuItems();
}
