package listener;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Told when a page's web view asks to show a custom view (a video going full screen) and to hide it
 * again, so the screen can put the view over its own content.
 */
public interface CustomViewListener {

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();
}
