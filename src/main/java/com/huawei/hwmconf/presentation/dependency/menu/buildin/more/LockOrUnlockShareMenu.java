/*
 * Supplies resource values for a two-state share-lock menu entry with no image. Its text is the
 * only value that changes with state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "LockOrUnlockShareMenu")
public class LockOrUnlockShareMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_lock_or_unlock_share;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_share_lock;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_share_lock;
    }

    /**
     * The checked state maps to the share-unlock string, while the unchecked and default text use
     * share-lock.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_share_unlock;
    }
}
