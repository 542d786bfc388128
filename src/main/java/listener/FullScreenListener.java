package listener;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Told when a page's web view enters full screen with a custom view and when it leaves it.
 */
public interface FullScreenListener {

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();
}
