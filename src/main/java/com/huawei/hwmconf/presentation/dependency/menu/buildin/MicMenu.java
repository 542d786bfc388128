/*
 * Defines the microphone toolbar entry, which DefaultConfMenuHandle places first in both toolbar
 * lists; it holds no state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 参会者麦克风菜单
 */
@OpenSdkClass(name = "MicMenu")
public class MicMenu implements IConfMenu {

    @Override
    public int getId() {
        return R.id.hwmconf_inmeeting_mic_btn;
    }

    @Override
    public int getImage() {
        return  com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_mic;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_mic_str;
    }

    /**
     * Checked, unchecked and default text are all hwmconf_toolbar_btn_mic_str, so the label stays
     * the same whether or not the entry is checked.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_mic_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_mic_str;
    }
}
