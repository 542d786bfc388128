package fullscreen;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Told when a page's web view enters full screen with a custom view and when it leaves it. The
 * detail page's client calls the onEnter/onExit pair, the publish page's client show and hide.
 */
public interface FullScreenListener {

    void onEnterFullScreen(View view, WebChromeClient.CustomViewCallback callback);

    void onExitFullScreen();

    void show(View view, WebChromeClient.CustomViewCallback callback);

    void hide();
}
