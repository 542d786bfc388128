package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import java.util.List;

/**
 * The meeting screen's common parts: menus, quality panel and pages.
 */
public interface CommonHelper {
    void addListener();

    void closeQos();

    void destroy();

    List<PopWindowItem> getMoreItemList();

    void onPageScrollStateChanged(int state);

    void onPageSelected(int arg0);

    void removeListener();

    void showQos();
}
