package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * FullscreenController interface is responsible for providing methods required for showing, hiding and handling the custom view
 */
public interface FullscreenController {

    /**
     * Method required for displaying custom view for fullscreen video
     */
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * Method required for checking if custom view is showing
     */
    boolean isCustomViewShowing();

    /**
     * Method required for hiding custom view
     */
    void hideCustomView();

}
