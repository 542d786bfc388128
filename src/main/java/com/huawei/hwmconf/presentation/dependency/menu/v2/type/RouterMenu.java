/*
 * Menu entry that carries a route string alongside its id and title; the title is exposed only
 * through getTextRes, and checked text, unchecked text and image all return 0, so the entry offers
 * no per-state labels or icon.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class RouterMenu implements IConfMenu {
    public String route;

    @IdRes
    public int id;

    @StringRes
    public int titleRes;

    public RouterMenu(@IdRes int id, @StringRes int titleRes, String route) {
        this.id = id;
        this.titleRes = titleRes;
        this.route = route;
    }

    @Override
    public int getCheckedText() {
        return 0;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getImage() {
        return 0;
    }

    public String getRoute() {
        return route;
    }

    @Override
    public int getTextRes() {
        return titleRes;
    }

    @Override
    public int getUnCheckedText() {
        return 0;
    }
}
