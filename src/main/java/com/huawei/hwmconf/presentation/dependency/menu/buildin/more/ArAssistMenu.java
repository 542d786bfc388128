/*
 * Supplies a stateless assist menu entry whose drawable, label and view id are constant resource
 * ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ArAssistMenu")
public class ArAssistMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_ar_assist;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_ar_assist;
    }

    /**
     * The checked and unchecked labels equal the default text, so the caption never changes with
     * state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_ar_assist;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_ar_assist;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_ar_assist_btn;
    }
}
