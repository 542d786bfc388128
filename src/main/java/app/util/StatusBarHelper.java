/*
 * Sets the window's status bar colour and icon shade, lets content draw behind the bar, and pads a
 * title bar down by the status bar height so its content clears the bar. Most public methods are
 * aliases that forward to setStatusBarColor, setLightStatusBar, setTransparentStatusBar or
 * fitTitleBar. setTransparentStatusBar combines three steps: it adds the layout flags, sets a
 * transparent colour, then sets the icon shade. After it, the content starts at the top of the
 * screen, so a title bar needs fitTitleBar's padding. The instance form only holds an activity for
 * setColor.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar handling of the screens: its colour, light or dark icons, drawing behind it, and
 * the top padding that keeps a title bar below it.
 */
public class StatusBarHelper {
    /**
     * Used only by setColor; every other method takes its activity as a parameter.
     */
    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setColor(int color) {
        setStatusBarColor(activity, color);
    }

    public static int getStatusBarHeight(Context context) {
        return CommonUtils.getStatusBarHeight(context);
    }

    /** Light icons need API 23. */
    public static boolean isStatusBarSupported(Activity activity, boolean light) {
        // With light false the answer is true on any API level; with light true it is true only
        // from API 23 on, so light true on API 22 gives false.
        return !light || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isLightStatusBarSupported(Activity activity, boolean light) {
        return isStatusBarSupported(activity, light);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window must draw the bar background itself, or setStatusBarColor has no visible
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColorFallback(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** Dark icons on a light bar when dark is true; returns whether the device can show them. */
    public static boolean setLightStatusBar(Activity activity, boolean dark) {
        // Below API 23 the light-status-bar flag does not exist, so nothing changes and false
        // tells the caller the icons keep their shade.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit (0x2000) changes, so other flags are kept, such as the
        // layout ones from setTransparentStatusBar. For example, 0x500 with dark true becomes
        // 0x2500, and 0x2500 with dark false becomes 0x500.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static boolean setLightStatusBar(Activity activity) {
        return setLightStatusBar(activity, true);
    }

    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setDarkStatusBarText(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    /** The content is drawn behind a transparent status bar; dark icons when dark is true. */
    public static void setTransparentStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the insets steady when bars show or hide. Both are ORed in, so flags already set stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.TRANSPARENT);
        // The shade is set last, and its result is ignored, so below API 23 the icons keep
        // whatever shade they had.
        setLightStatusBar(activity, dark);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparentStatusBar(activity, true);
    }

    public static void setTransparent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        // This adds the translucent-status flag. While it is set, the system draws its own scrim
        // and a colour from setStatusBarColor does not show.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The root is the first child of the content frame, which is the view given to
        // setContentView. Before a content view is set, nothing changes.
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fits);
        }
    }

    /** Moves the title bar's content below the status bar (the content is drawn behind it). */
    public static void fitTitleBar(Activity activity, View titleBar) {
        if (titleBar == null) {
            return;
        }
        // The top padding is replaced, not added to, so a second call does not double it, but the
        // title bar's own top padding is lost. For example, a top padding of 10 with a bar height
        // of 63 becomes 63. The left, right and bottom padding are kept.
        titleBar.setPadding(titleBar.getPaddingLeft(), getStatusBarHeight(activity),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public static void fitStatusBar(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    public static void setStatusBarPadding(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    public static void applyStatusBarPadding(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    public static void adjustTitleBar(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    public static void adaptTitleBar(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    public static void adjustForStatusBar(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }
}
