/*
 * Supplies a constant QR code menu entry. Its id comes from the hwmmobileconfui R class, and its
 * three labels share one string from the permission R class.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 会议二维码
 */
@OpenSdkClass(name = "QrcodeMenu")
public class QrcodeMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id_2.hwmconf_menu_qrcode;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_QR_code;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_QR_code;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_QR_code;
    }

    @Override
    public int getImage() {
        // Returns 0, which Android never assigns as a resource id, so this entry names no icon,
        // unlike the share and contact entries.
        return 0;
    }
}
