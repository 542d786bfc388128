/*
 * Describes a status-bar entry that carries only a pause-recording label. The id, the icon and
 * both state labels are 0, which Android never uses as a resource id.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.statusbar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

/**
 * 状态栏 - 暂停录制
 */
public class StatusBarRecordMenu implements IConfMenu {

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_pause_recording;
    }

    @Override
    public int getCheckedText() {
        return 0;
    }

    @Override
    public int getUnCheckedText() {
        return 0;
    }

    @Override
    public int getImage() {
        return 0;
    }
}
