package com.huawei.hwmcommonui.ui.popup.navigation;

/**
 * Clicks on the navigation bar's back and sure buttons.
 */
public interface NavigationCallback {
    void onBackClick();

    void onSureClick();
}
