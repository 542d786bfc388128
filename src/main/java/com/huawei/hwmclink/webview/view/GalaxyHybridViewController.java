package com.huawei.hwmclink.webview.view;

import android.app.Activity;

import com.huawei.hwmclink.webview.model.GHConfigModel;

/**
 * The web page screen as its page loader and web loader see it.
 */
public interface GalaxyHybridViewController {
    Activity getCurActivity();

    GHConfigModel getGHConfigModel();

    void showLoading();

    void hideLoading();
}
