package com.huawei.hwmcommonui.ui.popup.popupwindows;

/**
 * Told which item of a popup window was clicked, and its index in the item list.
 */
public interface PopupWindowItemCallBack {
    void onItemClicked(PopWindowItem item, int position);
}
