package com.huawei.hwmcommonui.ui.popup.popupwindows;

/**
 * Told which custom view of a popup window was clicked: the view's tag and its index.
 */
public interface PopupWindowViewCallBack {
    void onItemClicked(String tag, int position);
}
