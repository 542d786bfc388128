/*
 * Shows a WebView's fullscreen video view on top of the activity and takes it down again; it
 * serves as the fullscreen controller and as the back-key handler. showCustomView forces landscape
 * and turns on the keep-screen-on, hardware-acceleration and fullscreen window flags that were
 * off. It also hides the WebView and puts the video view into a black container on the decor view.
 * hideCustomView undoes this using savedFlags, the record of which flags it switched on, and
 * handleBackPress routes the back key into it while a video is showing. A non-null customView is
 * the marker that a video is on screen.
 */
package app.webview;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import java.util.HashSet;
import java.util.Set;

/**
 * FullscreenVideoHelper is responsible for handling video request in full screen mode
 */
public class FullscreenVideoHelper implements FullscreenController, BackPressHandler {

    public WebView webView;
    public Activity activity;

    /**
     * Holds a pair (flag, 0) for each window flag this helper switched on, so hiding turns off
     * only those flags. androidx Pair compares by value, so each flag is held once and contains
     * works with a fresh pair.
     */
    public Set<Pair<Integer, Integer>> savedFlags = null;

    public static final String TAG = "d";
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null exactly while a video view is shown; isCustomViewShowing and hideCustomView key off
     * it.
     */
    public View customView = null;
    /**
     * Created on the first show and kept for later ones; hiding only makes it GONE.
     */
    public ViewGroup videoContainer = null;

    public FullscreenVideoHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Every public entry point reapplies these two WebView settings before its own work.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        savedFlags = new HashSet<>();
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);

        // keep screen on
        Window window = activity.getWindow();
        // A flag is recorded only if it was off. If the activity already keeps the screen on,
        // nothing is saved and hiding leaves that flag on.
        if ((window.getAttributes().flags & FLAG_KEEP_SCREEN_ON) == 0) {

            Pair temp = new Pair(FLAG_KEEP_SCREEN_ON, 0); // 类似map，只不过只有key和value 。 这里是把WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON当做键，然后0当做值
            window.setFlags(FLAG_KEEP_SCREEN_ON, FLAG_KEEP_SCREEN_ON);
            savedFlags.add(temp);
        }
        // hardware accelerated
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (window.getAttributes().flags & FLAG_HARDWARE_ACCELERATED) == 0) {
            Pair temp = new Pair(FLAG_HARDWARE_ACCELERATED, 0);
            window.setFlags(FLAG_HARDWARE_ACCELERATED, FLAG_HARDWARE_ACCELERATED);
            savedFlags.add(temp);
        }
        // fullscreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (window.getAttributes().flags & FLAG_FULLSCREEN) == 0) {
            Pair temp = new Pair(FLAG_FULLSCREEN, 0);
            window.setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
            savedFlags.add(temp);
        }

        // set custom view
        if (customView != null) {
            // A second view arriving while one is showing is refused by reporting it hidden to its
            // own callback, and the current view stays.
            callback.onCustomViewHidden();
            return;
        }
        if (null != this.webView) {
            this.webView.setVisibility(View.GONE);
        }
        if (this.videoContainer == null) { // set videoview's container
            // The decor view is cast to FrameLayout so the container overlays the whole window in
            // place of the hidden WebView.
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            this.videoContainer = new FrameLayout(activity);

            this.videoContainer.setBackgroundColor(Color.BLACK);
            decor.addView(this.videoContainer);
        }
        customViewCallback = callback;
        customView = view;
        this.videoContainer.addView(customView);
        this.videoContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public boolean handleBackPress() {
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        if (isCustomViewShowing()) {
            hideCustomView();
            return true;
        }
        return false;
    }

    @Override
    public void hideCustomView() {
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        if (customView == null || activity == null)
            return;

        // show orientation
        if (activity.getRequestedOrientation() != SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
        }

        // clean savedFlags
        Window window = activity.getWindow();
        // Fullscreen is cleared first and taken out of the set, but only if the window still has
        // it and this helper had set it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (window.getAttributes().flags & FLAG_FULLSCREEN) == FLAG_FULLSCREEN
                && savedFlags.contains(new Pair(FLAG_FULLSCREEN, 0))) {
            Pair temp = new Pair(FLAG_FULLSCREEN, 0);
            window.clearFlags(FLAG_FULLSCREEN);
            savedFlags.remove(temp);
        }

        // clear every flag that was set when showing
        if (!savedFlags.isEmpty()) {
            for (Pair<Integer, Integer> pair : savedFlags) {
                // With setFlags(flags, mask), a value of 0 and the flag as mask clears that bit,
                // so a saved (FLAG_KEEP_SCREEN_ON, 0) turns keep-screen-on back off.
                activity.getWindow().setFlags(pair.second, pair.first);
            }
            savedFlags.clear();
        }

        customView.setVisibility(View.GONE);
        if (null != videoContainer) {
            videoContainer.removeView(customView);
        }
        if (null != videoContainer) {
            videoContainer.setVisibility(View.GONE);
        }
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        // Clearing this makes isCustomViewShowing false, so back presses pass through again and a
        // later show is accepted.
        customView = null;
        if (null != this.webView) {
            this.webView.setVisibility(View.VISIBLE);
        }
    }

}
