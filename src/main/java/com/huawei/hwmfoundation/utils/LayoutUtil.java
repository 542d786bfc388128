/*
 * Collects static helpers for moving views between containers, setting window flags, reading
 * screen metrics, system bar heights and rotation, and recognising device models by their Build
 * fields. Its only static fields are constants and the fold-model list, and every method works on
 * the Context, Activity or view passed in, on Build fields or on system resources. Several methods
 * build on each other. The bar-height getters try reflection, then a framework resource, then a dp
 * default. isTablet, isLargeScreen and getTerminalType combine the model checks with the diagonal
 * from getScreenInches. Both addViewToContain variants route through doAddViewToContain. Null
 * inputs mostly give 0, -1, false or no action rather than an exception.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class LayoutUtil {
    /**
     * Status bar height in dp that getStatusBarHeightByResource converts with dip2px when the
     * framework resource gives no positive value.
     */
    public static final int STATUS_BAR_HEIGHT_DEFAULT_DP = 24;

    /**
     * Navigation bar height in dp that getNavigationBarHeightByResource uses as its fallback,
     * converted with dip2px.
     */
    public static final int NAVIGATION_BAT_HEIGHT_DEFAULT_DP = 48;

    /**
     * Scale that calcFontScale returns when the configuration is null or its fontScale is below
     * LARGE_FONT_SCALE.
     */
    public static final float DEFAULT_FONT_SCALE = 1.0f;

    // 字体大小缩放系数
    public static final float LARGE_FONT_SCALE = 1.15f;

    // 判断角度浮动范围
    public static final int SENSOR_ANGLE = 10;

    public static final String TAG = LayoutUtil.class.getSimpleName();

    /**
     * Models that isFoldDevice treats as foldable, checked against Build.MODEL by exact,
     * case-sensitive equality. The raw Vector is filled by an instance initializer of an anonymous
     * subclass. It is public and mutable, so entries added elsewhere also count.
     */
    public static final Vector FOLD_DEVICE_LIST = new Vector(){{
        add("MIX FOLD");
        add("SM-F9000");
        add("TET-AL00");
        add("TET-AN00");
        add("TET-AN10");
        add("TET-AN50");
    }
    };

    /**
     * 按布局参数添加子View，布局参数为空时使用默认参数
     *
     * @param id
     * @param vc
     * @param lp
     */
    public static void addViewByParams(View id, ViewGroup vc, LayoutParams lp) {
        // Without params, ViewGroup.addView applies the group's default layout params.
        if (lp == null) {
            vc.addView(id);
        } else {
            vc.addView(id, lp);
        }
    }

    public static void addViewToContain(View videoView, ViewGroup videoContain) {
        addViewToContain(videoView, videoContain, (LayoutParams)null);
    }

    public static void doAddViewToContain(View videoView, ViewGroup videoContain, LayoutParams lp) {
        HCLog.i(TAG, "addViewToContain videoView: " + videoView + " videoContain: " + videoContain);
        // The cast assumes that any parent of the view is a ViewGroup.
        ViewGroup parantContain = (ViewGroup)videoView.getParent();
        if (parantContain == null) {
            HCLog.i(TAG, "No Parent");
            // Clearing the container first leaves the moved view as its only child.
            videoContain.removeAllViews();
            addViewByParams(videoView, videoContain, lp);
        } else {
            if (!parantContain.equals(videoContain)) {
                // The container is cleared, and the view is removed from its old parent before it
                // is added. A view that still has a parent cannot be added to another group;
                // addView would throw IllegalStateException.
                videoContain.removeAllViews();
                parantContain.removeView(videoView);
                HCLog.i(TAG, "Diferent Parent");
                addViewByParams(videoView, videoContain, lp);
            } else {
                // When the view is already in this container nothing changes: any other children
                // stay and lp is not applied.
                HCLog.i(TAG, "Same Parent");
            }
        }
    }

    public static void addViewToContainNotSetVisibility(View videoView, ViewGroup videoContain) {
        if (videoView == null || videoContain == null) {
            HCLog.i(TAG, "Some Is Null");
            return;
        }

        // Performs the same move as addViewToContain, but leaves the visibility of the view and
        // the container untouched and always uses the container's default layout params.
        doAddViewToContain(videoView, videoContain, null);
    }

    public static void addViewToContain(View videoView, ViewGroup videoContain, LayoutParams lp) {
        if (videoView == null || videoContain == null) {
            HCLog.i(TAG, "Some Is Null");
            return;
        }
        // The view is hidden during the move and then both the container and the view are set to
        // VISIBLE. They end up visible whatever their earlier state, even when the view was
        // already in the container.
        videoView.setVisibility(View.GONE);
        doAddViewToContain(videoView, videoContain, lp);

        videoContain.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * 计算字体大小变化
     *
     * @param configuration
     * @return
     */
    public static float calcFontScale(Configuration configuration) {
        if (configuration == null) {
            return DEFAULT_FONT_SCALE;
        }
        // 大于等于115%，需要放大一档字体
        if (configuration.fontScale >= LARGE_FONT_SCALE) {
            return LARGE_FONT_SCALE;
        }

        return DEFAULT_FONT_SCALE;
    }

    /**
     * 白名单平板机型
     *
     * @return
     */
    public static boolean checkWhitelist() {
        // True when Build.MODEL starts with either prefix tested by isM6Pad or isMediaPad.
        // isTablet asks this only after its fold check.
        return isM6Pad() || isMediaPad();
    }

    /**
     * 一些特殊机型对于是否平板的兼容
     *
     * @return
     */
    public static boolean isM6Pad() {
        return Build.MODEL.startsWith("SCM-");
    }

    /**
     * 一些特殊机型对于是否平板的兼容
     *
     * @return
     */
    public static boolean isMediaPad() {
        // This is a prefix match. isMatePad tests the same letters anywhere in the model.
        return Build.MODEL.startsWith("MRX-");
    }

    /**
     * 将dp转换为pixels
     *
     * @param context
     * @param dp
     * @return
     */
    public static float convertDpToPixel(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        // Uses the application context's display metrics, so the result does not follow any
        // activity-level override.
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 gives pixels per dp. For example, at 480 dpi 10 dp becomes 30 px. A
        // null context gives 0.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(Context context, float px) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel: at 480 dpi, 30 px becomes 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static boolean isRTL(Context context) {
        // The direction comes from the locale that LanguageUtil.getLocale returns, not from any
        // view's resolved layout direction.
        boolean isRightToLeft =
                TextUtils.getLayoutDirectionFromLocale(LanguageUtil.getLocale(context)) == View.LAYOUT_DIRECTION_RTL;
        return isRightToLeft;
    }

    /**
     * 获取刘海区域高度
     *
     * @param activity
     * @return
     */
    public static int getNotChHeight(Activity activity) {
        // Runs only on API 28 and above. getRootWindowInsets returns null until the decor view is
        // attached, so an early call yields 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        // Only the first cutout rectangle is used, so with several cutouts or a
                        // side cutout this may not be the height of the top band.
                        return rects.get(0).height();
                    }
                }
            }
        }
        return 0;
    }

    public static int getFloatWinLayoutParamsFlags() {
        // With these flags the window never takes focus and lets touches outside it pass to
        // windows behind. It is also laid out against the whole screen and hides the status bar.
        return WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static int getFloatWinLayoutParamsType() {
        int layoutParamsType;
        // The overlay type depends on the API level: API 26 and above uses application overlay,
        // API 23 to 25 uses system alert, and older levels use toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParamsType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        return layoutParamsType;
    }

    /**
     * 设置锁屏时在前台显示并点亮屏幕
     */

    public static void setFrontToLock(@NonNull Context context, Activity activity) {
        HCLog.i(TAG, "enter setFrontToLock");
        if (activity == null || context == null) {
            return;
        }
        // Runs only when Build.MODEL contains this text and the screen is off. A bright wake lock
        // with ACQUIRE_CAUSES_WAKEUP lights the screen; it is acquired with a 10 000 ms timeout
        // and released straight after.
        if (Build.MODEL.contains("OPPO")) {
            PowerManager pm = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP),
                        "bright");
                wl.acquire(10 * 1000);
                wl.release();
            }
        }
        final Window wd = activity.getWindow();
        // These three flags let the activity show over the lock screen, turn the screen on and
        // dismiss the keyguard. releaseFrontToLock clears exactly the same three flags, so the two
        // calls pair up.
        wd.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        wd.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        wd.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        HCLog.i(TAG, "leave setFrontToLock");
    }

    /**
     * 取消锁屏时在前台显示
     */

    public static void releaseFrontToLock(Activity activity) {
        HCLog.i(TAG, "enter releaseFrontToLock");
        if (activity == null) {
            return;
        }
        final Window wd = activity.getWindow();

        wd.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        wd.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        wd.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        HCLog.i(TAG, "leave releaseFrontToLock");
    }

    /**
     * 设置屏幕一直亮(长亮)
     */

    public static void setKeepScreenOn(Activity activity) {
        if (activity == null) {
            return;
        }
        // The keep-screen-on flag holds only while this window is visible; releaseScreenOn clears
        // it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 取消屏幕一直亮(长亮)
     */

    public static void releaseScreenOn(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        HCLog.i(TAG, "leave releaseScreenOn");
    }

    /**
     * 是否使用多窗模式
     *
     * @param context
     * @return
     */

    public static boolean isUseMagicWindow(@NonNull Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        // Detection depends on the text of Configuration.toString containing one of two markers.
        // No public field is read, so the result depends on how the platform formats the
        // configuration.
        String newconfig = config.toString();
        if (!TextUtils.isEmpty(newconfig)
                && (newconfig.contains("hwMultiwindow-magic") || newconfig.contains("hw-magic-windows"))) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * @return true if use pc freeform otherwise false
     */
    public static boolean isUsePcfreeform(@NonNull Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        String newconfig = config.toString();
        // Uses the same string match as isUseMagicWindow, with a different marker.
        return !TextUtils.isEmpty(newconfig) && newconfig.contains("pc-freeform");
    }

    /**
     * 判断是否为平板
     *
     * @param context
     * @return
     */

    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }

        // The fold check comes first, so fold models report false even when their screen layout is
        // large or their model prefix is whitelisted.
        if (isFoldDevice()) {
            HCLog.i(TAG, "fold device");
            return false;
        }

        //白名单机型
        if (checkWhitelist()) {
            HCLog.i(TAG, "isM6Pad return isTablet");
            return true;
        }

        // The size bits of screenLayout are compared with >=, so both LARGE and XLARGE count as
        // tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 屏幕尺寸是否为LARGE
     *
     * @param context
     * @return
     */
    public static boolean isMatexLargeScreen(@NonNull Context context) {
        // Uses ==, so an XLARGE layout returns false here while isTablet returns true for it.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 根据资源ID获取尺寸像素值
     *
     * @param context
     * @return
     */

    public static int getDimensionByResId(Context context, int resId) {
        if (context == null) {
            return 0;
        }
        // getDimensionPixelSize rounds the dimension to whole pixels, and a non-zero value becomes
        // at least one pixel.
        return context.getApplicationContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * 设置状态栏是否显示
     *
     * @param activity
     */
    public static void setStatusBarVisibility(Activity activity, boolean isVisible) {
        HCLog.i(TAG, "setStatusBarVisibility: " + isVisible);
        // Visibility is switched only through FLAG_FULLSCREEN. The activity must be non-null
        // because getWindow is called before any check.
        if (activity.getWindow() != null) {
            if (isVisible) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * 对象是否在点击区域
     *
     * @param view
     * @param x
     * @param y
     * @return
     */

    public static boolean isTouchView(View view, float x, float y) {
        if (view == null) {
            HCLog.e(TAG, " view is null ");
            return false;
        }

        int[] location = new int[2];
        // The bounds are in screen coordinates, so x and y must be screen-relative too, such as
        // raw touch coordinates. All comparisons are strict, so a point on an edge returns false.
        // For example, with left 100 and width 50, only 100 < x < 150 matches.
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        if (x > left && x < right && y > top && y < bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get real display window width
     *
     * @return window width
     */

    public static int getRealWindowWidth(Context context) {
        if (context == null) {
            return -1;
        }
        final Context appContext = context.getApplicationContext();
        WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics reports the full display without taking system decoration away. A
            // null context or a missing WindowManager gives -1.
            display.getRealMetrics(dm);
            return dm.widthPixels;
        } else {
            HCLog.e(TAG, "getWindowWidth: get WindowManager failed");
            return -1;
        }
    }

    /**
     * Get real display window height
     *
     * @return window height
     */

    public static int getRealWindowHeight(Context context) {
        // A null context gives 0 here, while a missing WindowManager gives -1.
        if (context == null) {
            return 0;
        }
        final Context appContext = context.getApplicationContext();
        WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            return dm.heightPixels;
        } else {
            HCLog.e(TAG, "getWindowWidth: get WindowManager failed");
            return -1;
        }
    }

    /**
     * Get display window width
     *
     * @return window width
     */

    public static int getDisplayWindowWidth(Context context) {
        if (context == null) {
            return -1;
        }
        final Context appContext = context.getApplicationContext();
        WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            // getMetrics may leave out areas taken by system decoration, so this width can be
            // smaller than getRealWindowWidth.
            display.getMetrics(dm);
            return dm.widthPixels;
        } else {
            HCLog.e(TAG, "getWindowWidth: get WindowManager failed");
            return -1;
        }
    }

    /**
     * Get display window height
     *
     * @return window height
     */

    public static int getDisplayWindowHeight(Context context) {
        if (context == null) {
            // Same split as getRealWindowHeight: a null context gives 0 and a missing
            // WindowManager gives -1.
            return 0;
        }
        final Context appContext = context.getApplicationContext();
        WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            return dm.heightPixels;
        } else {
            HCLog.e(TAG, "getWindowWidth: get WindowManager failed");
            return -1;
        }
    }

    public static int getDisplay(WindowManager windowManager) {
        if (windowManager == null) {
            HCLog.i(TAG, "getDisplay windowManager == null");
            return 0;
        }
        try {
            // rotation: the rotation of the screen from its "natural" orientation. 0代表自然方向0度
            //(natural position)，1表示90度，2表示180度，3表示270度
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // The quarter-turn values are inverted: 1 becomes 3 and 3 becomes 1. The values 2 and
            // 0 stay as they are, any other value gives 0, and a SecurityException also gives 0.
            if (rotation == 1) {
                return 3;
            } else if (rotation == 2) {
                return 2;
            } else if (rotation == 3) {
                return 1;
            } else {
                // 0代表自然方向0度:默认(natural position)
                return 0;
            }
        } catch (SecurityException e) {
            HCLog.i(TAG, "getCurrDispalyRotation exception:" + e.getMessage());
            return 0;
        }
    }

    /**
     * 获取当前屏幕的方向
     *
     * @param activty
     * @return
     */
    public static int getCurrDispalyRotation(Activity activty) {
        if (activty == null) {
            return 0;
        }
        WindowManager wm = activty.getWindowManager();
        // Delegates so that the Activity and Context variants share the inverted mapping in
        // getDisplay.
        return getDisplay(wm);
    }

    /**
     * 根据Context获取当前屏幕的方向
     *
     * @param context
     * @return
     */
    public static int getDisplayRotation(Context context) {
        if (context == null) {
            return 0;
        }
        // Uses the given context's window manager, not the application context that most other
        // methods here use.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return getDisplay(wm);
    }

    /**
     * 获取屏幕实际尺寸
     *
     * @return 屏幕宽高
     */

    public static Point getPoint(Context context) {
        // There is no null check, so the context must be non-null; getScreenHeight and
        // getScreenWidth check it first. On API 17 and above getRealSize includes the system bars;
        // older levels use getSize.
        WindowManager wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point;
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Point point = getPoint(context);
        return point.y;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        Point point = getPoint(context);
        return point.x;
    }

    /**
     * 获取实际屏幕宽高的较小值
     *
     * @param context
     * @return
     */

    public static int getScreenShortEdge(Context context) {
        if (context == null) {
            return 0;
        }
        int widthPixels = getScreenWidth(context);
        int heightPixels = getScreenHeight(context);
        // Both edges come from the real display size, so the short edge does not depend on
        // rotation. For example, a 1080 x 2340 screen gives 1080 in portrait and in landscape.
        return Math.min(widthPixels, heightPixels);
    }

    /**
     * 获取当前对象的方向
     *
     * @param activity
     * @return 1：竖屏；2：横屏
     */

    public static int getOrientation(Activity activity) {
        if (activity == null || activity.getResources() == null) {
            // A null activity or null resources defaults to portrait (1). Otherwise the
            // configuration's value is returned, which can also be undefined (0).
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return activity.getResources().getConfiguration().orientation;
        }
    }
    /**
     * 根据角度计算横竖屏
     *
     * @param degrees 角度
     * @return int 角度0为竖屏，-1为不计算
     */
    public static int getOrientation(int degrees) {
        // Angles within SENSOR_ANGLE of 0 or 360 return 0. Angles strictly within ±10 of 90, 180
        // or 270 return that angle, and all others return -1. Worked cases: 5 and 355 give 0, 95
        // gives 90, 100 and 45 give -1, and negative or above-360 input also gives 0.
        if (degrees <= 360 - SENSOR_ANGLE && degrees >= SENSOR_ANGLE) {
            if (degrees > 90 - SENSOR_ANGLE && degrees < 90 + SENSOR_ANGLE) {
                return 90;
            } else if (degrees > 180 - SENSOR_ANGLE && degrees < 180 + SENSOR_ANGLE) {
                return 180;
            } else if (degrees > 270 - SENSOR_ANGLE && degrees < 270 + SENSOR_ANGLE) {
                return 270;
            }
            return -1;          // 不计算
        }
        return 0;      // 竖屏
    }
    /**
     * 根据Activity方法来获取具体角度
     * @param activity activity
     * @return activityInfo
     */
    public static int getOrientationByActivity(@NonNull Activity activity) {
        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        int currentOrientation = activity.getResources().getConfiguration().orientation;
        HCLog.i(TAG,
                "getOrientationByActivity current Screen orientation: " + currentOrientation
                    + " rotation: " + rotation + " " + activity.getResources().getConfiguration());
        int orientation;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // In portrait, rotation 0 or 270 gives PORTRAIT and 90 or 180 gives
                // REVERSE_PORTRAIT. In landscape, rotation 0 or 90 gives LANDSCAPE and 180 or 270
                // gives REVERSE_LANDSCAPE. Rotation 0 appears in both cases, so a device whose
                // natural orientation is landscape maps to plain landscape.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;

            default:
                HCLog.d(TAG,
                        "setCurrentScreenOrientation, currentOrientation is not ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE");
                // 0 is the same value as ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
                orientation = 0;
                break;
        }
        return orientation;
    }

    /**
     * 获取屏幕密度
     *
     * @return 密度值，范围：(0, ∞)
     */

    public static float getScreenDensity() {
        // Reads the system resources, so the value reflects the device display and not any
        // app-level configuration override.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 获取屏幕密度DPI
     *
     * @return 密度DPI值
     */

    public static int getScreenDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /**
     * 根据手机的分辨率dp转px(像素)
     *
     * @param context
     * @param dpValue
     * @return
     */

    public static int dip2px(Context context, float dpValue) {
        if (context == null) {
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 2 dp at density 2.75 gives 5.5 + 0.5, which is 6. A null context gives -1.
        return (int)(dpValue * scale + 0.5f);
    }

    public static int getNavigationBarHeightByResource(Context context) {
        int navigartionBarHeight = 0;
        int resourceId =
                context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such resource. getDimensionPixelOffset
        // truncates rather than rounds.
        if (resourceId > 0) {
            navigartionBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
        }
        if (navigartionBarHeight <= 0) {
            HCLog.i(TAG, "getNavigationBarHeightByResource use default");
            // Fallback of 48 dp, for example 144 px at density 3.0.
            navigartionBarHeight = dip2px(context, NAVIGATION_BAT_HEIGHT_DEFAULT_DP);
        }
        return navigartionBarHeight;
    }

    public static int getNavigationBarHeightByReflect(Context context) {
        // On API 30 and above the reflection path is skipped and 0 is returned, so
        // getNavigationBarHeight always moves on to the resource path there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return 0;
        }
        if (context == null) {
            return 0;
        }
        int navigartionBarHeight = 0;
        try {
            // The resource id is read from a static field of the internal R$dimen class. Any
            // exception is logged and the result stays 0, which sends getNavigationBarHeight to
            // its next step.
            Class<?> systemBarClass = Class.forName("com.android.internal.R$dimen");
            Object obj = systemBarClass.newInstance();
            Field resourceIdField = systemBarClass.getField("navigation_bar_height");
            int heightId = (Integer) resourceIdField.get(obj);
            navigartionBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(heightId);
        } catch (Exception e) {
            HCLog.e(TAG, "getNavigationBarHeight exception.");
        }
        return navigartionBarHeight;
    }

    /**
     * 按优先级分别尝试获取导航栏高度 1. 反射方式获取 2. resource方式获取 3. 使用默认高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        int barHeight = getNavigationBarHeightByReflect(context);
        // Zero or a negative result from reflection falls through to the resource lookup. That
        // lookup always ends with a positive default when its context is non-null.
        if (barHeight <= 0) {
            barHeight = getNavigationBarHeightByResource(context);
        }
        return barHeight;
    }

    public static int getStatusBarHeightByResource(Context context) {
        int statusBarHeight = 0;
        int resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Same lookup as for the navigation bar, against the framework status_bar_height
        // dimension.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelOffset(resourceId);
        }
        if (statusBarHeight <= 0) {
            HCLog.i(TAG, "getStatusBarHeightByResource use default");
            // Fallback of 24 dp, for example 72 px at density 3.0.
            statusBarHeight = dip2px(context, STATUS_BAR_HEIGHT_DEFAULT_DP);
        }
        return statusBarHeight;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeightByReflect(Context context) {
        // Like the navigation-bar variant, this returns 0 on API 30 and above, and also for a null
        // context or any reflection failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return 0;
        }
        if (context == null) {
            HCLog.e(TAG, "");
            return 0;
        }
        int statusBarHeight = 0;
        try {
            Class<?> systemBarClass = Class.forName("com.android.internal.R$dimen");
            Object obj = systemBarClass.newInstance();
            Field resourceIdField = systemBarClass.getField("status_bar_height");
            int heightId = (Integer) resourceIdField.get(obj);
            statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(heightId);
        } catch (Exception e) {
            HCLog.e(TAG, "getStatusBarHeight exception.");
        }
        return statusBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int barHeight = getStatusBarHeightByReflect(context);
        // Reflection is tried first and the resource lookup is the fallback, the same order
        // getNavigationBarHeight uses.
        if (barHeight <= 0) {
            barHeight = getStatusBarHeightByResource(context);
        }
        return barHeight;
    }

    /**
     * 获取手机屏幕的英寸值 screenInches >= 12 : 为TV端，即大屏
     * screenInches < 12 : 为移动端，即：手机、平板
     */

    public static double getScreenInches(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(dm);
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        HCLog.i(TAG, "height:" + heightPixels + " && width:" + widthPixels + " && xdpi:" + xdpi
                + " && ydpi:" + ydpi);
        double screenInches =
                Math.sqrt(Math.pow(widthPixels / xdpi, 2) + Math.pow(heightPixels / ydpi, 2));

        return screenInches;
    }

    public static boolean isMateXDevice() {
        List<String> mateXDeviceList = new ArrayList<>();
        // The list is rebuilt in lower case on every call. Build.DEVICE is lower-cased with the
        // English locale and the manufacturer is compared ignoring case, so both checks ignore
        // case.
        mateXDeviceList.add("HWTAH".toLowerCase(Locale.ENGLISH));
        mateXDeviceList.add("HWTAH-C".toLowerCase(Locale.ENGLISH));
        mateXDeviceList.add("unknownRLI".toLowerCase(Locale.ENGLISH));
        mateXDeviceList.add("unknownRHA".toLowerCase(Locale.ENGLISH));
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && mateXDeviceList.contains(Build.DEVICE.toLowerCase(Locale.ENGLISH))) {
            return true;
        }
        return false;
    }

    public static boolean isMateXModel() {
        List<String> mateXModelList = new ArrayList<>();
        // Same approach as isMateXDevice, matching Build.MODEL instead of Build.DEVICE.
        mateXModelList.add("RHA-AN00".toLowerCase(Locale.ENGLISH));
        mateXModelList.add("RHA-AN00m".toLowerCase(Locale.ENGLISH));
        mateXModelList.add("TAH-N29".toLowerCase(Locale.ENGLISH));
        mateXModelList.add("TAH-N29m".toLowerCase(Locale.ENGLISH));
        mateXModelList.add("TAH-AN00".toLowerCase(Locale.ENGLISH));
        mateXModelList.add("TAH-AN00m".toLowerCase(Locale.ENGLISH));
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && mateXModelList.contains(Build.MODEL.toLowerCase(Locale.ENGLISH))) {
            return true;
        }
        return false;
    }

    public static boolean isMatex() {
        // True when either the device list or the model list matches.
        if (isMateXDevice()) {
            return true;
        }
        return isMateXModel();
    }

    public static boolean isMateX2() {
        // An exact, case-sensitive match; the same model also appears in FOLD_DEVICE_LIST.
        return (Build.MODEL.equals("TET-AN00"));
    }

    public static boolean isLargeScreen(Context context) {
        boolean ishuaweiTv =
                "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.equalsIgnoreCase("IdeaHub");
        // Requires both an exact manufacturer and model pair and a diagonal of at least 12 inches
        // from isTVScreen.
        return isTVScreen(context) && ishuaweiTv;
    }

    public static boolean isMatePad() {
        // A substring match anywhere in the model, broader than the prefix test in isMediaPad.
        return Build.MODEL.contains("MRX");
    }

    /**
     * 判断虚拟导航栏是否显示
     *
     * @param context 上下文
     * @return 虚拟导航栏是否显示
     */
    public static boolean isNavigationBarShow(@NonNull Context context) {
        Resources res = context.getResources();
        // The framework boolean config gives the base value, and the system property and setting
        // below can override it.
        int resId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (resId > 0) {
            hasNavigationBar = res.getBoolean(resId);
        }
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            // SystemProperties is reached through reflection. A value of "1" forces hidden and "0"
            // forces shown.
            String sNavBarOverride = (String)m.invoke(c, "qemu.hw.mainkeys"); // 虚拟导航栏隐藏或显示
            // Android 5.0之后采用Global存储
            int navBarHide;
            // The setting is read from System before API 21 and from Global afterwards. A missing
            // setting counts as 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                navBarHide = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                navBarHide =
                        Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            }
            // 动态虚拟导航栏隐藏标志位 status 1:隐藏 0:不隐藏
            int dynamicNavBarHide = 1;
            // Hiding takes priority: property "1" or setting 1 gives false. Otherwise property "0"
            // gives true, and any other combination keeps the config value. A reflection failure
            // also keeps the config value.
            if ("1".equals(sNavBarOverride) || dynamicNavBarHide == navBarHide) {
                hasNavigationBar = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            HCLog.e(TAG, "isNavigationBarShow error:" + e.toString());
        }
        return hasNavigationBar;
    }

    public static boolean isTVScreen(Context context) {
        if (context == null) {
            return false;
        }
        double screenInches = getScreenInches(context);
        HCLog.i(TAG, "screen size: " + screenInches);
        // A diagonal of 12 inches or more counts as a TV-size screen; a null context gives false.
        return screenInches >= 12;
    }

    public static int getRotation(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // Returns the raw Surface rotation 0 to 3, unlike getCurrDispalyRotation, which inverts
        // quarter turns through getDisplay.
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public static String getTerminalType(Context context) {
        // "android_box" is returned only when isLargeScreen passes both its model and size checks.
        if (LayoutUtil.isLargeScreen(context)) {
            return "android_box";
        } else {
            return "android";
        }
    }

    public static boolean isFoldDevice() {
        if (isMatex()) {
            return true;
        }
        // After the list-based checks in isMatex, the exact model is looked up in
        // FOLD_DEVICE_LIST.
        if (FOLD_DEVICE_LIST.contains(Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static void setViewSize(View view, int targetSize) {
        LayoutParams lp = view.getLayoutParams();
        // Only the width is compared, so if the width already equals targetSize the height stays
        // as it is even when it differs. The view must already have layout params.
        if (lp.width != targetSize) {
            lp.width = targetSize;
            lp.height = targetSize;
            view.setLayoutParams(lp);
        }
    }

    public static void setCameraDisplayOrientation(@NonNull Activity activity, int cameraId, @NonNull android.hardware.Camera camera) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // 每个旋转档位对应90度
        degrees = rotation * 90;
        int result;
        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the sum is taken and then mirrored. For example, sensor
            // orientation 270 at rotation 1 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // For a back camera, sensor 90 at rotation 1 gives (90 - 90 + 360) % 360 = 0. Adding
            // 360 keeps the operand non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * 设置光标位置，位置限制在0到文本长度之间
     *
     * @param editText
     * @param selectionIndex
     */
    public static void setEditTextSelectionSafe(EditText editText, int selectionIndex) {
        if (editText != null && editText.getText() != null) {
            try {
                int textLength = editText.getText().length();
                // Clamps the index to 0..length. For example, with length 5, index 8 becomes 5 and
                // index -3 becomes 0.
                int safeSelectionIndex = Math.min(textLength, Math.max(selectionIndex, 0));
                editText.setSelection(safeSelectionIndex);
            } catch (IndexOutOfBoundsException e) {
                HCLog.e(TAG, "selectionIndex is larger than max length of editText");
            }
        }
    }

    public static void setSurfaceOutlineRound(final SurfaceView surfaceView, boolean setRound) {
        if (surfaceView == null) {
            HCLog.w(TAG, "setSurfaceOutlineRound, param surfaceView is null");
            return;
        }
        if (setRound) {
            // The 2 dp radius is converted to pixels once and captured by the provider.
            final int radius = LayoutUtil.dip2px(surfaceView.getContext(), 2);
            surfaceView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(@NonNull View view, @NonNull Outline outline) {
                    Rect rect = new Rect();
                    // The outline uses the width and height of the part visible on screen, with
                    // its origin at the view's top-left because both margins are 0. If the view is
                    // partly clipped, the outline shrinks to that visible size.
                    view.getGlobalVisibleRect(rect);
                    int leftMargin = 0;
                    int topMargin = 0;
                    Rect selfRect = new Rect(leftMargin, topMargin,
                            rect.right - rect.left - leftMargin, rect.bottom
                            - rect.top - topMargin);
                    outline.setRoundRect(selfRect, radius);
                }
            });
            // Clipping to the outline is what makes the rounded corners apply. Passing false turns
            // clipping off but leaves any provider that was set earlier.
            surfaceView.setClipToOutline(true);
        } else {
            surfaceView.setClipToOutline(false);
        }
    }
}
