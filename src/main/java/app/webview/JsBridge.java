package app.webview;

import android.webkit.JavascriptInterface;

/**
 * JsBridge interface is responsible for communication with the JavaScript code in webView
 */
public interface JsBridge {

    /**
     * Only annotated methods can be called from page JavaScript on API 17 and later.
     */
    @JavascriptInterface
    void transmitAndroid(String jsonMsg);

}
