/*
 * Supplies fixed resource values for a recording menu entry, whose id is the recording-start id,
 * with a drawable and one string for all states.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "OpenOrCloseRecordMenu")
public class OpenOrCloseRecordMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_recording_start;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_record_function;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_record_menu_item;
    }

    /**
     * Unchecked and checked text are both the same record string, so the label does not change
     * with state.
     */
    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_record_menu_item;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_record_menu_item;
    }
}
