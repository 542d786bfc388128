/*
 * Toggle-style menu entry that holds an id, a title and a checked flag; getCheckedText,
 * getUnCheckedText and getTextRes all return the same title, so the label does not change with
 * state, and the image is 0.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class SwitchMenu implements IConfMenu {
    @IdRes
    public int id;

    @StringRes
    public int titleRes;

    /**
     * Only the constructor writes this flag inside the class, so any change of state after
     * creation has to be made by the caller on the public field.
     */
    public boolean isChecked;

    public SwitchMenu(@IdRes int id, @StringRes int titleRes, boolean isChecked) {
        this.id = id;
        this.titleRes = titleRes;
        this.isChecked = isChecked;
    }

    @Override
    public int getCheckedText() {
        return titleRes;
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

    public boolean isChecked() {
        return isChecked;
    }
}
