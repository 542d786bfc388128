/*
 * Supplies fixed resource values for a stop-AR-assist menu entry, with a drawable and one stop
 * string for every state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "StopArAssistMenu")
public class StopArAssistMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_stop_ar_assist_btn;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_ar_assist;
    }

    /**
     * All three text getters return the stop string, so the label never changes with the checked
     * state.
     */
    @Override
    public int getTextRes() {
        return R.string.hwmconf_stop_ar_assist;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_stop_ar_assist;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_stop_ar_assist;
    }
}
