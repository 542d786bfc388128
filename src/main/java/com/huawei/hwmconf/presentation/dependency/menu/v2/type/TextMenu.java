/*
 * Menu entry with a title plus a second string resource, rightTextRes; like RouterMenu it returns
 * 0 for checked text, unchecked text and image, and the extra string is reachable only through
 * getRightTextRes, not through IConfMenu.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.type;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class TextMenu implements IConfMenu {
    @IdRes
    public int id;

    @StringRes
    public int titleRes;

    @StringRes
    public int rightTextRes;

    public TextMenu(@IdRes int id, @StringRes int titleRes, @StringRes int rightTextRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.rightTextRes = rightTextRes;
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

    public int getRightTextRes() {
        return rightTextRes;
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
