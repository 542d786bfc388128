/*
 * Holds one share-panel entry: a view id, an icon resource, a label and a click listener. All four
 * are set in the constructor. setId is the only setter, though every field is also public and
 * writable.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

public class ShareItem {

    @IdRes
    public int id;

    @DrawableRes
    public int iconRes;

    public String desc;

    public View.OnClickListener listener;

    public ShareItem(int id, @DrawableRes int iconRes, String desc, View.OnClickListener listener) {
        this.id = id;
        this.iconRes = iconRes;
        this.desc = desc;
        this.listener = listener;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setId(int id) {
        this.id = id;
    }
}
