/*
 * Groups child menus under one title so menus can nest: it answers every IConfMenu text query
 * (checked, unchecked and plain text) with the same title resource and returns 0 for the image,
 * while the child list stays replaceable through setChildMenus.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

import java.util.List;

public class MenuContainer implements IConfMenu {
    public int id;

    public int titleRes;

    /**
     * Stored as given and not copied, so later changes the caller makes to the list are visible
     * through getChildMenus.
     */
    public List<IConfMenu> childMenus;

    public MenuContainer(int id, int titleRes, List<IConfMenu> childMenus) {
        this.id = id;
        this.titleRes = titleRes;
        this.childMenus = childMenus;
    }

    @Override
    public int getCheckedText() {
        return titleRes;
    }

    public List<IConfMenu> getChildMenus() {
        return childMenus;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return titleRes;
    }

    @Override
    public int getUnCheckedText() {
        return titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setChildMenus(List<IConfMenu> childMenus) {
        this.childMenus = childMenus;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
