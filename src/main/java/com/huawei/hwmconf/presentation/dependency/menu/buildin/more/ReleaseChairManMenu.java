/*
 * Supplies fixed resource values for a release-chairman menu entry, using the participant
 * release-chairman id, with no image and one string for every state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ReleaseChairManMenu")
public class ReleaseChairManMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_release_chairman;
    }

    /**
     * Returning 0 supplies no drawable, as Android never assigns 0 to a resource.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_release_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_release_chairman;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_release_chairman;
    }
}
