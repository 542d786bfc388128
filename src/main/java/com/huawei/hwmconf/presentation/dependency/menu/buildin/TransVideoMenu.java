/*
 * Supplies a stateless menu entry whose toolbar drawable, label and view id are constant resource
 * ids and never depend on conference state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "TransVideoMenu")
public class TransVideoMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_trans_video;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_trans_video;
    }

    /**
     * The checked and unchecked labels both equal the default text, so this entry shows no
     * state-dependent caption.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_trans_video;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_trans_video;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_menu_trans_video;
    }
}
