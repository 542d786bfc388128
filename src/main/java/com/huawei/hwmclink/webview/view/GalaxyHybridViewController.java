package com.huawei.hwmclink.webview.view;

import android.app.Activity;

import com.huawei.hwmclink.webview.control.WebLoaderControl;
import com.huawei.hwmclink.webview.model.GHConfigModel;
import com.huawei.hwmclink.webview.view.webview.GHWebView;

/**
 * The web page screen as its page loader and web loader see it.
 */
public interface GalaxyHybridViewController {
    Activity getCurActivity();

    GHConfigModel getGHConfigModel();

    void showLoading();

    void hideLoading();

    void setTitle(String title);

    GHWebView getGHWebView();

    void setGHConfigModel(GHConfigModel ghConfigModel);

    WebLoaderControl getWebLoaderControl();
}
