package com.huawei.hwmcommonui.ui.view;

import android.view.View;

import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;

/**
 * Shows or hides a page (component) of an activity. A page that becomes visible takes over the
 * activity's navigation bar: its title, menus and right image.
 */
public class ComponentUtil {
    private ComponentUtil() {
    }

    public static void setComponentVisibility(BaseActivity activity, ComponentHelper helper, int visibility) {
        if (helper == null) {
            return;
        }
        helper.setHost(activity);
        helper.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            helper.updateTitle();
            helper.updateMenuList();
            helper.updateRightImg();
        }
    }
}
