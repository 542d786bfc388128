/*
 * Pairs each popup item background variant, light or dark and middle or top, with a numeric type
 * and a drawable resource id; PopupWindowStyle keeps one of these for ordinary items and one for
 * the top item.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import com.mapp.hccommonui.R;

public enum PopupWindowItemStyle {
    lightItem(0, R.drawable.hwmconf_popwindow_bg_light_item_mid),
    lightTopItem(1, R.drawable.hwmconf_popwindow_bg_light_item_top),
    darkItem(2, R.drawable.hwmconf_popwindow_bg_dark_item_mid),
    darkTopItem(3, R.drawable.hwmconf_popwindow_bg_dark_item_top);

    public int mType;

    public int itemBgRes;

    public int getmType() {
        return mType;
    }

    PopupWindowItemStyle(int type, int itemBgRes) {
        this.mType = type;
        this.itemBgRes = itemBgRes;
    }

    public int getItemBgRes() {
        return itemBgRes;
    }
}
