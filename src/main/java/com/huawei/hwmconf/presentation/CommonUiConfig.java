/*
 * Holds two UI flags in a lazily created singleton: whether the webinar toolbar counts as the
 * default one, and whether share permission is granted.
 */
package com.huawei.hwmconf.presentation;

import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ConfWebinarToolbarHandle;

/**
 * demo + hwmConfui 通用的一些配置接口
 *
 */
public class CommonUiConfig {

    public static volatile CommonUiConfig mInstance;

    public static synchronized CommonUiConfig getInstance() {
        if (mInstance == null) {
            mInstance = new CommonUiConfig();
        }

        return mInstance;
    }

    /**
     * demo: 判断要不要走推荐菜单
     */
    public boolean isDefaultConfWebinarToolbar = false;

    public boolean isDefaultConfWebinarToolbar() {
        // True if the flag was set or the toolbar proxy's current webinar handle is a
        // ConfWebinarToolbarHandle or a subclass, so setting the flag to false cannot turn off a
        // default handle.
        return isDefaultConfWebinarToolbar || ConfUI.getToolBarMenuProxy().getConfWebinarToolbarHandle() instanceof ConfWebinarToolbarHandle;
    }

    /**
     * demo：教育 判断当前有没有sharekit 的权限
     */
    public boolean hasSharePermission = true;

    /**
     * Starts true until setHasSharePermission changes it.
     */
    public boolean isHasSharePermission() {
        return hasSharePermission;
    }

    public void setHasSharePermission(boolean hasSharePermission) {
        this.hasSharePermission = hasSharePermission;
    }

    public void setDefaultConfWebinarToolbar(boolean defaultConfWebinarToolbar) {
        isDefaultConfWebinarToolbar = defaultConfWebinarToolbar;
    }
}
