/*
 * Supplies the constant request-chairman toolbar entry. Its id comes from the hwmmobileconfui R
 * class, and a single permission R string serves as the plain, checked and unchecked label.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "RequestChairmanMenu")
public class RequestChairmanMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id_2.hwmconf_participant_apply_chair;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_request_chairman;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_request_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_request_chairman;
    }

    @Override
    public int getImage() {
        // Returns 0, never a valid resource id, so no icon is named; this entry is the last of the
        // six in the toolbar list.
        return 0;
    }
}
