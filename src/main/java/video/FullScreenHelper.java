package video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Plays a web page's video full screen: the page's video view is laid over the whole activity in
 * landscape, the web view hidden; leaving full screen puts both back and tells the page.
 */
public class FullScreenHelper implements FullScreenListener {
    private final Activity activity;
    private final WebView webView;
    private FrameLayout fullScreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback callback;

    public FullScreenHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        this.callback = callback;
        fullScreenContainer = new FrameLayout(activity);
        fullScreenContainer.setBackgroundColor(Color.BLACK);
        fullScreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(fullScreenContainer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        fullScreenContainer.removeAllViews();
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(fullScreenContainer);
        fullScreenContainer = null;
        customView = null;
        webView.setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }
    }

    @Override
    public boolean isFullScreen() {
        return customView != null;
    }

    /** The page's video counts as playing while it is shown full screen. */
    @Override
    public boolean isPlaying() {
        return customView != null;
    }

    /** Leaves full screen and pauses the page's videos. */
    @Override
    public void pause() {
        hideCustomView();
        webView.evaluateJavascript("document.querySelectorAll('video').forEach(function(v){v.pause();});", null);
    }
}
