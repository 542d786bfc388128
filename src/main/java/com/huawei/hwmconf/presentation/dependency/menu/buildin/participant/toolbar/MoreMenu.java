/*
 * Supplies the constant "more" button entry for the participant toolbar, using an id from the
 * hwmmobileconfui R class and one permission R string for every label.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "MoreMenu")
public class MoreMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id_2.hwmconf_participant_more_btn;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_more;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_more;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_more;
    }

    @Override
    public int getImage() {
        // Returns 0, never a valid resource id, so no icon is named; ParticipantMenuHandle puts
        // this entry third in the toolbar.
        return 0;
    }
}
