/*
 * Defines a fixed allow-audience-join entry: the view id and the text methods come from the
 * permission module's R class, and the icon comes from the UI module's R class.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 允许观众入会菜单
 */
@OpenSdkClass(name = "AudienceJoinMenu")
public class AudienceJoinMenu implements IConfMenu {

    @Override
    public int getId() {
        return R.id.hwmconf_menu_audience_join;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_not_allow_audience_join;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_webinar_allow_audience_join_btn;
    }

    /**
     * Checked, unchecked and default text all use the same string, so the label does not change
     * with state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_webinar_allow_audience_join_btn;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_webinar_allow_audience_join_btn;
    }
}
