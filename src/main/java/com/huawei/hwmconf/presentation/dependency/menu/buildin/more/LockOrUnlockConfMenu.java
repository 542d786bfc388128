/*
 * Supplies resource values for a two-state menu entry whose text switches between lock and unlock,
 * with no image.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "LockOrUnlockConfMenu")
public class LockOrUnlockConfMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_lock_meeting;
    }

    @Override
    public int getImage() {
        return 0;
    }

    /**
     * Default text matches the unchecked state and reads as lock. Only getCheckedText gives the
     * unlock string.
     */
    @Override
    public int getTextRes() {
        return R.string.hwmconf_lock;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_lock;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_unlock;
    }
}
