/*
 * Binds a GHWebView to a new PageLoad by giving that PageLoad to both the view client and the
 * chrome client, then loads the configured request URL. The constructor does all of this wiring,
 * so loadPage, onPause, onResume and onDestroy can be called as soon as it returns. onDestroy
 * detaches and clears the view. It then either points the view at a blank page or destroys it,
 * depending on whether a smart program ID is set.
 */
package com.huawei.hwmclink.webview.control;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.huawei.hwmclink.webview.model.GHConfigModel;
import com.huawei.hwmclink.webview.view.GalaxyHybridViewController;
import com.huawei.hwmclink.webview.view.webview.GHWebChromeClient;
import com.huawei.hwmclink.webview.view.webview.GHWebView;
import com.huawei.hwmclink.webview.view.webview.GHWebViewClient;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class WebLoaderControl {

    public static final String TAG = "WebLoaderControl";

    public static final String BLANK = "about:blank";

    public GalaxyHybridViewController viewController;

    public GHConfigModel ghConfigModel;

    public PageLoad pageLoad;

    public GHWebView ghWebView;

    public WebLoaderControl(GalaxyHybridViewController viewController, GHConfigModel ghConfigModel,
        GHWebView ghWebView) {
        this.viewController = viewController;
        this.ghConfigModel = ghConfigModel;
        this.ghWebView = ghWebView;
        // Clients and settings are in place here, before loadPage can load anything.
        initWebView();
    }

    private void initWebView() {
        pageLoad = new PageLoad(viewController);
        ghWebView.setWebViewClient(new GHWebViewClient(pageLoad));
        ghWebView.setWebChromeClient(new GHWebChromeClient(pageLoad));
        // All four settings turn off file and content access, so the page is limited to network
        // and in-app URLs.
        ghWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        ghWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        ghWebView.getSettings().setAllowFileAccess(false);
        ghWebView.getSettings().setAllowContentAccess(false);
    }

    public void loadPage() {
        // With no config there is nothing to load, so the activity is finished instead.
        if (ghConfigModel == null) {
            viewController.getCurActivity().finish();
        } else {
            // The request URL is percent-decoded first; the same decoded string is also passed to
            // JSHookAop.loadUrl.
            ghWebView.loadUrl(Uri.decode(ghConfigModel.getRequestURL()));
            JSHookAop.loadUrl(ghWebView, Uri.decode(ghConfigModel.getRequestURL()));
        }
    }

    public void onPause() {
        ghWebView.onPause();
    }

    public void onResume() {
        ghWebView.onResume();
    }

    public void onDestroy() {
        if (ghWebView == null) {
            return;
        }
        // Removed from its parent first so the view is no longer on screen while it is cleared.
        if (ghWebView.getParent() != null) {
            ((ViewGroup) ghWebView.getParent()).removeView(ghWebView);
        }
        ghWebView.clearCache(true);
        ghWebView.clearHistory();
        // Reads the config through the controller, not the ghConfigModel field. With a smart
        // program ID the view is kept and only blanked; without one it is stopped and destroyed,
        // after which it cannot be used.
        if (!TextUtils.isEmpty(viewController.getGHConfigModel().getSmartProgramID())) {
            ghWebView.loadUrl(BLANK);
            JSHookAop.loadUrl(ghWebView, BLANK);
        } else {
            ghWebView.stopLoading();
            ghWebView.removeAllViews();
            ghWebView.destroy();
            HCLog.i(TAG, "destroy webview");
        }
    }
}
