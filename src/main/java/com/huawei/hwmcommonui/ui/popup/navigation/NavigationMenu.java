/*
 * Describes one icon menu for the navigation bar: an id, an icon resource, a click listener and an
 * optional tag. NavigationBar.setMenuList turns each one into an ImageView and passes this id back
 * to the listener on click.
 */
package com.huawei.hwmcommonui.ui.popup.navigation;

import android.view.View;

public class NavigationMenu {

    public int menuId;

    public int iconResId;

    public MenuClickListener clickListener;

    public Object tag;

    public NavigationMenu(int menuId, int iconResId, MenuClickListener clickListener) {
        this.menuId = menuId;
        this.iconResId = iconResId;
        this.clickListener = clickListener;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public MenuClickListener getClickListener() {
        return clickListener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return this.tag;
    }

    public interface MenuClickListener {
        void onClick(View view, int id);
    }
}
