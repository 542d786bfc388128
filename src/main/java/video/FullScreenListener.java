package video;

import android.view.View;
import android.webkit.WebChromeClient;

/** Shows a web page's video full screen, and back in the page. */
public interface FullScreenListener {
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();

    boolean isFullScreen();

    /** showCustomView, as the publishing page calls it. */
    default void show(View view, WebChromeClient.CustomViewCallback callback) {
        showCustomView(view, callback);
    }

    /** hideCustomView, as the publishing page calls it. */
    default void hide() {
        hideCustomView();
    }

    /** Whether the page's video is playing. */
    boolean isPlaying();

    /** Pauses the page's video. */
    void pause();
}
