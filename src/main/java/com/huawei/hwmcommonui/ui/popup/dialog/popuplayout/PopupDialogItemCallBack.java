package com.huawei.hwmcommonui.ui.popup.dialog.popuplayout;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

/**
 * Told which item of a popup dialog was clicked, and its index in the item list.
 */
public interface PopupDialogItemCallBack {
    void onItemClicked(PopWindowItem clickedItem, int position);
}
