/*
 * Wraps a View and pushes its title, menu list and confirm-text background image to a host
 * BaseActivity. The getters return empty defaults (empty title, empty list, 0), and each update
 * method forwards its getter's result to the host. Every host call is skipped until setHost has
 * stored a non-null host.
 */
package com.huawei.hwmcommonui.ui.view;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;

import java.util.Collections;
import java.util.List;

public class ComponentHelper {

    public View component;

    public BaseActivity host;

    public ComponentHelper(@NonNull View component) {
        this.component = component;
    }

    public void setHost(BaseActivity host) {
        this.host = host;
    }

    /**
     * Sends an empty list regardless of what getMenuList returns.
     */
    public void clearMenuList() {
        if (host != null) {
            host.setMenuList(Collections.emptyList());
        }
    }

    public List<NavigationMenu> getMenuList() {
        return Collections.emptyList();
    }

    public String getTitle() {
        return "";
    }

    public void setMenuVisiable(@IdRes int menuId, int visibility) {
        if (host != null) {
            host.setMenuVisiable(menuId, visibility);
        }
    }

    /**
     * Acts on the wrapped view directly, so it works without a host.
     */
    public void setVisibility(int visibility) {
        component.setVisibility(visibility);
    }

    public void updateMenuList() {
        if (host != null) {
            host.setMenuList(getMenuList());
        }
    }

    public void updateRightImg() {
        if (host != null) {
            host.setSureTextBgImg(getSureTextBgImg());
        }
    }

    public int getSureTextBgImg() {
        return 0;
    }

    public void updateTitle() {
        if (host != null) {
            host.setTitle(getTitle());
        }
    }
}
