/*
 * Supplies a stateless camera menu entry whose drawable, label and view id are constant resource
 * ids, with no annotation on the class.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.ar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class ArCameraMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_camera;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_camera_str;
    }

    /**
     * The checked and unchecked captions reuse the default camera string, so any state change does
     * not alter the text.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_camera_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_camera_str;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_ar_camera_menu;
    }
}
