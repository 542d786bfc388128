/*
 * Supplies a stateless feedback menu entry with a label and a view id but no icon resource.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "FeedbackMenu")
public class FeedbackMenu implements IConfMenu {
    @Override
    public int getImage() {
        // Returns 0, the null resource id, so no drawable is provided for this entry.
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_feedback;
    }

    /**
     * The checked and unchecked labels repeat the default feedback string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_feedback;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_feedback;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_confsetting_feedback_btn;
    }
}
