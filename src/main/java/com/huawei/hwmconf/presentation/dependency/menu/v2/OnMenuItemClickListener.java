package com.huawei.hwmconf.presentation.dependency.menu.v2;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * Told when the user clicks an item of the meeting's menus.
 */
public interface OnMenuItemClickListener {
    void onCustomMenuItemClick(IConfMenu menu, ConfInfo confInfo);
}
