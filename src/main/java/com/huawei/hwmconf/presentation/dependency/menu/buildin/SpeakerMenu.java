/*
 * Supplies a stateless menu entry whose drawable, earpiece label and view id are fixed resource
 * constants.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "SpeakerMenu")
public class SpeakerMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_topbar_btn_earpiece;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_earpiece;
    }

    /**
     * The checked, unchecked and default labels all return one string, so the caption stays the
     * same whatever state the caller tracks.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_earpiece;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_earpiece;
    }

    @Override
    public int getId() {
        // Strings come from the imported R, but the drawable and the id are qualified with the
        // other R class.
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_speaker_btn;
    }
}
