package com.huawei.hwmclink.webview.control;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.huawei.hwmclink.webview.view.GalaxyHybridViewController;
import com.huawei.hwmclink.webview.view.webview.ILoadPage;
import com.huawei.hwmlogger.HCLog;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PageLoad implements ILoadPage {

    public static final String TAG = "PageLoad";

    /**
     * Milliseconds: 10 * 1000 = 10000, so the indicator is hidden ten seconds after a start if
     * neither a finish nor an error comes first.
     */
    public static final int TIME_OUT = 10 * 1000;

    /**
     * Matched against the end of the lower-cased URL, so "a.png?x=1" does not count as an image.
     */
    public String[] imgeSuffix = new String[]{".bmp", ".dib", ".gif", ".jfif", ".jpe", ".jpeg", ".jpg", ".png",
        ".tif", ".tiff"};

    public GalaxyHybridViewController viewController;

    public Timer timer;

    /**
     * Holds URLs from onPageStarted with consecutive repeats dropped; getHistoryUrl hands out this
     * same list, not a copy.
     */
    public List<String> historyUrl = new ArrayList<>();

    public boolean isConfig = false;

    public PageLoad(GalaxyHybridViewController viewController) {
        this.viewController = viewController;
    }

    @Override
    public void onReceivedTitle(String title, String url) {
        HCLog.i(TAG, "[onReceivedTitle]: should set title");
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public boolean isLoadImage(String url) {
        // An empty or null URL is never an image.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String img : imgeSuffix) {
            // The English locale keeps lower-casing independent of the device locale, so
            // "PHOTO.JPG" matches ".jpg".
            if (url.toLowerCase(Locale.ENGLISH).endsWith(img)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (isLoadImage(url)) {
            // Only image URLs under this prefix get a response object; other images fall through
            // to null.
            if (url.startsWith("http://localhost/")) {
                try (PipedOutputStream out = new PipedOutputStream();
                     PipedInputStream res = new PipedInputStream(out)) {
                    String encoding = "UTF-8";
                    String mimeType = "image/png";
                    return new WebResourceResponse(mimeType, encoding, res);
                } catch (Exception ex) {
                    HCLog.e(TAG, "[shouldInterceptRequest]: " + ex.toString());
                }
            }
        }
        return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        HCLog.i(TAG, "onPageStarted");
        // about:blank is skipped so blanking the view adds no history, starts no timer and shows
        // no indicator.
        if (!"about:blank".equals(url)) {
            addHistoryUrl(url);
            setTimeKeeper(view);
            if (viewController != null) {
                viewController.showLoading();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        HCLog.i(TAG, "onPageFinished");
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // The timer is cancelled before hiding so a pending timeout does not post a second hide.
        cancelTimeKeeper();
        if (viewController != null) {
            viewController.hideLoading();
        }
    }

    @Override
    public void forwardUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL containing this marker closes the page by sending a back press to the controller's
        // current activity; any other URL does nothing here.
        if (url.contains("inappbrowserref_close_url") && viewController != null) {
            viewController.getCurActivity().onBackPressed();
        }
    }

    @Override
    public GalaxyHybridViewController getViewController() {
        return viewController;
    }

    private void cancelTimeKeeper() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            // The field is cleared because a cancelled Timer rejects new tasks, so the next
            // setTimeKeeper must build a fresh one.
            timer = null;
        }
    }

    private void setTimeKeeper(View view) {
        cancelTimeKeeper();
        if (timer == null) {
            timer = new Timer();
        }
        // The task captures its own Timer rather than reading the field, so it cancels itself even
        // after a newer timer has replaced it.
        final Timer current = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                current.cancel();
                current.purge();
                // TimerTask runs on the timer's background thread, so hideLoading is posted to the
                // view's thread.
                view.post(() -> viewController.hideLoading());
            }
        }, TIME_OUT, 1);
    }

    @Override
    public void onReceivedError(WebView view, String failingUrl, int errorCode, String description) {
        if (TextUtils.isEmpty(failingUrl)) {
            return;
        }
        // A missing favicon returns early, leaving the indicator and the timer running.
        if (failingUrl.endsWith("favicon.ico") && errorCode == 404) {
            return;
        }
        if (viewController == null || viewController.getGHConfigModel() == null) {
            HCLog.e(TAG, "viewController or viewController.getGHConfigModel is null");
            return;
        }
        viewController.hideLoading();
        if (failingUrl.equals(viewController.getGHConfigModel().getRequestURL()) || failingUrl.equals(
            viewController.getGHConfigModel().getRequestURL() + "/")) {
            HCLog.e(TAG, "[onReceivedError]: STATUS_PAGE_ERROR");
        }
        cancelTimeKeeper();
    }

    private void addHistoryUrl(String url) {
        // Only the last entry is compared, so A, A is stored once, but A, B, A keeps all three.
        if (historyUrl.isEmpty() || !historyUrl.get(historyUrl.size() - 1).equals(url)) {
            historyUrl.add(url);
        }
    }

    @Override
    public List<String> getHistoryUrl() {
        return historyUrl;
    }

    @Override
    public boolean hasConfig() {
        return isConfig;
    }

    @Override
    public void setHasConfig(boolean has) {
        isConfig = has;
    }
}
