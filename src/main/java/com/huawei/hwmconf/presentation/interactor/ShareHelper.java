package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;

/**
 * The meeting screen's part for sharing the screen.
 */
public interface ShareHelper {
    void addListener();

    void checkPermissionForScreenShare();

    void destroy();

    void onClickShare();

    void removeListener();

    void startShareScreen(Intent data);
}
