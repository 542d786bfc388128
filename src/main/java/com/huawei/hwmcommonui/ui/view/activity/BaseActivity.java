/*
 * Abstract base for the app's screens. onCreate and onDestroy are final and hand their work to a
 * UiHook around advice through closures. Those closures call the static aroundBody methods, which
 * run a fixed setup order and a fixed teardown order. The setup order is: orientation, status bar,
 * restoreView, initParamsFromIntent, setContentView(bindLayout()), initView, initNavigation,
 * setPresenter, initData. onResume applies screenshot protection and the status-bar font, and
 * recreates the screen when the locale differs from preLocale, which attachBaseContext captures.
 * Loading dialogs, RxJava disposables and registered dialogs live in fields, and the destroy body
 * releases the dialogs and disposables.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoading;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationCallback;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationMenu;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationUtil;
import com.huawei.hwmcommonui.utils.FlymeOSStatusBarFontUtils;
import com.huawei.hwmcommonui.utils.OSUtils;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.SdkPreInit;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity implements ImmersionBarAction {
    /**
     * Static join-point descriptions for onCreate (tjp_0) and onDestroy (tjp_1), filled by
     * ajc$preClinit.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Must run before any instance is created, since onCreate and onDestroy build their join
        // points from these static fields.
        ajc$preClinit();
    }

    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Single shared loading dialog. showLoading creates it lazily and hideLoading dismisses and
     * nulls it, each inside runOnUiThread.
     */
    public GlobalLoading mLoading;

    /**
     * 自动dismiss的dialog列表
     */
    public List<WeakReference<Dialog>> autoDismissDialogList;

    /**
     * Created lazily by addDisposable and disposed in the destroy body when it is not already
     * disposed.
     */
    public CompositeDisposable mCompositeDisposable;

    /**
     * 屏幕方向监听器
     */
    public RotationObserver mRotationObserver;

    /**
     * 导航栏
     */
    public NavigationBar navigationBar;

    /**
     * 导航栏没有内容的时候的占位
     */
    public View emptyNavigationBar;

    /**
     * Locale captured in attachBaseContext. onResume compares it with the current locale to decide
     * whether to recreate.
     */
    public Locale preLocale;

    /**
     * 当前是否防录屏
     */
    public boolean isPreventScreenShot;

    /**
     * Passed to every NavigationBar built by initNavigationBar, so bar clicks call back into this
     * activity.
     */
    public NavigationCallback mNavigationCallback = new BaseActivity$1(this);

    public static void ajc$preClinit() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "onCreate", "com.huawei.hwmcommonui.ui.view.activity.BaseActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 125);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("14", "onDestroy", "com.huawei.hwmcommonui.ui.view.activity.BaseActivity",
                "", "", "", "void"), 272);
    }

    /**
     * 具体实现的Activity需要绑定布局文件
     *
     * @return 具体实现的Activity布局ID
     */
    @LayoutRes
    public abstract int bindLayout();

    /**
     * 在该方法中提取Intent中的数据
     *
     * @param bundle bundle
     */
    public abstract void initParamsFromIntent(Bundle bundle);

    /**
     * 初始化View属性
     */
    public abstract void initView();

    /**
     * 初始化Data
     */
    public abstract void initData();

    /**
     * 初始化Navigation
     */
    public abstract void initNavigation();

    /**
     * 初始化Presenter
     */
    public abstract void setPresenter();

    /**
     * 返回按钮点击后的处理方法
     */
    public void onBackClicked() {
        // Default back handling defers to the system back behaviour. Subclasses override it to
        // intercept the navigation-bar back button.
        onBackPressed();
    }

    /**
     * 控制Activity重建时若为栈内唯一的Activity是否结束
     *
     * @return true-finished
     */
    public boolean shouldFinish() {
        // A true result lets onCreate finish a recreated instance (non-null savedInstanceState)
        // when it is the only entry in HCActivityManager's stack.
        return true;
    }

    /**
     * Runs before super.onCreate, so overrides must not touch the view hierarchy or anything the
     * superclass sets up.
     */
    public void callOnCreate(@Nullable Bundle savedInstanceState) {
        HCLog.d(TAG, "callOnCreate");
    }

    /**
     * Final, so subclasses customise creation only through the abstract init methods and
     * callOnCreate. The args order {this, bundle, joinPoint} must match the casts in
     * BaseActivity$AjcClosure1.run.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, savedInstanceState, joinPoint};
            hook.aroundJoinPageOpenPoint(new BaseActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Real creation work. It runs only when the page-open advice runs the closure, and each later
     * step depends on the ones before it.
     */
    public static final void onCreate_aroundBody0(BaseActivity activity, Bundle savedInstanceState,
            JoinPoint joinPoint) {
        activity.callOnCreate(savedInstanceState);
        // Calls AppCompatActivity.onCreate through a private bridge, because a static method
        // cannot call super directly.
        activity.super$onCreate(savedInstanceState);
        // 跳转的时候如果不再初始化状态被重置需要结束应用
        if (!SdkPreInit.getInstance().isInit()) {
            // When the SDK is not initialised, the activity finishes and returns before
            // setContentView, so no init hook runs.
            activity.finish();
            return;
        }

        // Orientation is requested before the layout is inflated. For tablets this also starts the
        // rotation observer.
        activity.setOrientation();

        // The support action bar is hidden because the navigation bar is added by addNavigationBar
        // instead.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // 状态栏部分
        activity.setUpStatusBar();
        // restoreView receives the raw bundle, which may be null on a fresh start.
        activity.restoreView(savedInstanceState);

        // initParamsFromIntent is called only when extras exist. A BadParcelableException while
        // reading them is logged, and creation continues with whatever parameters were set before
        // the failure.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            try {
                activity.initParamsFromIntent(activity.getIntent().getExtras());
            } catch (BadParcelableException e) {
                HCLog.e(TAG, "onCreate. parcelable exception:" + e.toString());
            }
        }

        // The order matters: initView needs the inflated layout for findViewById, initNavigation
        // can then add its bar over that content, and setPresenter comes before initData.
        activity.setContentView(activity.bindLayout());
        activity.initView();
        activity.initNavigation();
        activity.setPresenter();
        activity.initData();
        // Both checks default to false and true respectively and can be overridden by subclasses.
        if (activity.isRegisterOrientationChangedListener()) {
            activity.registerOrientationEventListener();
        }

        if (activity.shouldClearOnClickBlank()) {
            activity.clearOnClickBlank();
        }

        // Example: the stack holds only this activity and savedInstanceState is non-null, so size
        // is 1 and shouldFinish() is true. The activity finishes and index 0 is removed from the
        // stack right away.
        if (savedInstanceState != null && activity.shouldFinish()
                && HCActivityManager.getActivityStack().size() == 1) {
            HCLog.w(TAG, "getActivityStack size is 1 finish current Activity");
            activity.finish();
            HCActivityManager.getActivityStack().remove(0);
        }
    }

    /**
     * 是否开启屏幕方向监听，默认关闭
     *
     * @return true 开启
     */
    public boolean isRegisterOrientationChangedListener() {
        // When overridden to return true, onCreate calls registerOrientationEventListener, and the
        // destroy body always calls unregisterOrientationEventListener.
        return false;
    }

    /**
     * Final. It puts from_new_intent=true into the bundle before reusing initParamsFromIntent, so
     * implementations can tell reuse apart from creation. Nothing happens when the new intent has
     * no extras.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            HCLog.i(TAG, "onNewIntent. class:" + getClass() + "bundle class loader:" + bundle.getClassLoader());
            try {
                bundle.putBoolean("from_new_intent", true);
                initParamsFromIntent(bundle);
            } catch (BadParcelableException e) {
                HCLog.e(TAG, "onNewIntent. parcelable exception:" + e.toString());
            }
        }
    }

    /**
     * Attaches a click handler to the first child of the content frame, which is the inflated
     * layout. Tapping blank space then hides the keyboard and clears EditText focus. The handler
     * is replaced if the root already had one.
     */
    private void clearOnClickBlank() {
        View view = findViewById(android.R.id.content);
        if (view instanceof ViewGroup) {
            View rootView = ((ViewGroup) view).getChildAt(0);
            if (rootView != null) {
                // The lambda also reports the click to the Sensors analytics helper.
                rootView.setOnClickListener(v -> {
                    hideSoftInput();
                    clearEditTextFocus();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    /**
     * The secure flag is applied before super.onResume. Debuggable builds always take the
     * enableScreenShot branch, which also resets isPreventScreenShot to false.
     */
    @Override
    public void onResume() {

        if (isPreventScreenShot && !isApkDebugAble()) {
            preventScreenShot();
        } else {
            enableScreenShot();
        }

        // The font update runs after super.onResume, using the subclass's isStatusBarFontDark
        // choice.
        super.onResume();

        if (isImmersionBar()) {
            setFontDark(isStatusBarFontDark());
        }

        // Example: preLocale is English and the user has switched to Chinese. The locales differ,
        // so the screen is recreated, and the new instance's attachBaseContext records Chinese. A
        // null new locale never triggers a recreate.
        Locale newLocale = LanguageUtil.getLocale(this);
        if (newLocale != null && !Objects.equals(newLocale, preLocale)) {
            HCLog.i(TAG,
                "International pre locale: " + (preLocale != null ? preLocale.getLanguage() : "")
                    + " new locale: " + newLocale.getLanguage());
            recreate();
        }

    }

    /**
     * Adds a transparent spacer the height of the status bar instead of a real bar, and stores it
     * in emptyNavigationBar.
     */
    public void addEmptyNavigationBar() {
        addNavigationBar(null);
    }

    public void setSureText(String text) {
        if (navigationBar != null) {
            navigationBar.setSureTextView(text);
        }
    }

    /**
     * Posted to the UI thread, so it may be called from any thread. It does nothing when the
     * layout has no R.id.container view.
     */
    public void setBackgroundDark(boolean isDark) {
        View view = findViewById(R.id.container);
        if (view != null) {
            runOnUiThread(() -> view
                .setBackgroundColor(isDark ? getResources().getColor(R.color.hwmconf_black) : getResources().getColor(
                    R.color.hwmconf_white)));
        }
    }

    public void setMenuList(List<NavigationMenu> mMenuList) {
        if (navigationBar != null) {
            navigationBar.setMenuList(mMenuList);
        }
    }

    /**
     * The bar receives color as a colour value, while the spacer path resolves color as a colour
     * resource id. Callers must pass the kind that matches the bar they have.
     */
    public void setNavigationBackgroundColor(int color) {
        if (navigationBar != null) {
            navigationBar.setBackgroundColor(color);
        } else if (emptyNavigationBar != null) {
            emptyNavigationBar.setBackgroundColor(getResources().getColor(color));
        }
    }

    /**
     * 增加需要在onDestroy自动dismiss的dialog
     *
     * @param dialog dialog
     */
    public void addAutoDismissDialogOnDestroy(Dialog dialog) {
        // Weak references keep this list from holding dialogs alive. The list is created on first
        // use and nulled after the destroy-time sweep.
        if (autoDismissDialogList == null) {
            autoDismissDialogList = new ArrayList<>();
        }
        autoDismissDialogList.add(new WeakReference<>(dialog));
    }

    /**
     * Final. The args {this, joinPoint} must match the casts in BaseActivity$AjcClosure3.run.
     */
    @Override
    public final void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, joinPoint};
            hook.aroundJoinPageClosePoint(new BaseActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Dialogs are dismissed and the rotation observer is stopped before super.onDestroy. The
     * keyboard, the destroy hook, the orientation listener and the disposables are released after
     * it.
     */
    public static final void onDestroy_aroundBody2(BaseActivity activity, JoinPoint joinPoint) {
        activity.dismissDialogsOnDestroy();
        if (activity.mRotationObserver != null) {
            activity.mRotationObserver.stopObserver();
        }
        activity.super$onDestroy();
        activity.hideSoftInput();
        activity.destroy();
        activity.unregisterOrientationEventListener();
        if (activity.mCompositeDisposable != null && !activity.mCompositeDisposable.isDisposed()) {
            activity.mCompositeDisposable.dispose();
        }
    }

    /**
     * Skips entries whose dialog has been collected and dismisses only dialogs still showing.
     * ShowInterceptDialog goes through dismissDirectly instead of dismiss.
     */
    private void dismissDialogsOnDestroy() {
        if (autoDismissDialogList != null) {
            for (WeakReference<Dialog> dialogReference : autoDismissDialogList) {
                if (dialogReference == null || dialogReference.get() == null) {
                    continue;
                }
                Dialog dialog = dialogReference.get();
                if (dialog.isShowing()) {
                    if (dialog instanceof ShowInterceptDialog) {
                        ((ShowInterceptDialog) dialog).dismissDirectly();
                    } else {
                        dialog.dismiss();
                    }
                }
            }
            // The list is dropped, so a later addAutoDismissDialogOnDestroy starts a new list.
            autoDismissDialogList = null;
        }
    }

    /**
     * Every finish also applies the close enter and exit animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hwmconf_close_enter_anim, R.anim.hwmconf_close_exit_anim);
    }

    /**
     * destroy
     */
    @Override
    public void destroy() {
        HCLog.d(TAG, "destroy, this is:" + this);
    }

    public void onSureClicked() {
        HCLog.i(TAG, "on navigation bar sure btn clicked, this is:" + this);
    }

    /**
     * 判断模式是否是debug
     *
     * @return boolean true 是debug模式 false 不是debug模式
     */
    private boolean isApkDebugAble() {
        // Tests the FLAG_DEBUGGABLE bit in the application flags. For example, flags with that bit
        // set give true.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 设置状态栏字体的颜色
     *
     * @param isDark true 状态栏字体为深色
     */
    @Override
    public void setFontDark(boolean isDark) {
        // api大于等于23且isDark时，设置状态栏字体为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flags are written wholesale. isDark=false therefore leaves only
            // LAYOUT_FULLSCREEN, which removes any light-status-bar flag set earlier.
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // The light (dark-font) flag is added only on API 23+ and when OSUtils does not report
            // EMUI 3.1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_1()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isDark) {
                    visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }

            if (getWindow() != null) {
                getWindow().getDecorView().setSystemUiVisibility(visibility);
            }
        }
        // 适配MIUI和Flyme的状态栏字体颜色
        if (OSUtils.isMIUI6Later()) {
            // Vendor-specific handling comes after the system flags. MIUI uses reflection, and
            // Flyme uses its helper only below API 23.
            setMIUIStatusBarDarkFont(isDark);
        } else if (OSUtils.isFlymeOS4Later()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (getWindow() != null) {
                    FlymeOSStatusBarFontUtils.setStatusBarFontDark(getWindow(), isDark);
                }
            }
        } else {
            HCLog.d(TAG, "other OS");
        }

    }

    /**
     * Visible means a white status bar with dark font and FLAG_FULLSCREEN cleared. Hidden only
     * adds FLAG_FULLSCREEN and leaves the colour alone. It returns quietly when there is no
     * window.
     */
    @Override
    public void setStatusBarVisible(boolean visible) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        if (visible) {
            window.setStatusBarColor(Color.WHITE);
            FlymeOSStatusBarFontUtils.setStatusBarFontDark(window, true);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Only the first call chooses cancelability. Later calls re-show the existing dialog and
     * ignore the argument until hideLoading clears mLoading.
     */
    public void showLoading(boolean loadingCancelable) {
        runOnUiThread(() -> {
            if (mLoading == null) {
                // A cancelable dialog uses the default builder. A non-cancelable one passes an
                // empty description and false.
                mLoading = (loadingCancelable ? (new GlobalLoadingBuilder(this))
                    : new GlobalLoadingBuilder(this, "", false)).show();
            } else {
                mLoading.show();
            }
        });
    }

    public void setLoadingDesc(String string) {
        runOnUiThread(() -> {
            if (mLoading != null) {
                mLoading.setDesc(string);
            }
        });
    }

    /**
     * Nulling mLoading makes the next showLoading build a new dialog with its own cancelable
     * setting.
     */
    public void hideLoading() {
        runOnUiThread(() -> {
            if (mLoading != null) {
                mLoading.dismiss();
                mLoading = null;
            }
        });
    }

    /**
     * Uses the focused view's window token when there is one, and the decor view's token
     * otherwise. It does nothing when the input method service is unavailable.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (getWindow().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * The container is created lazily. Every disposable added here is disposed together in the
     * destroy body.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Records the state so that onResume keeps reapplying FLAG_SECURE. Failures are only logged.
     */
    public void preventScreenShot() {
        try {
            isPreventScreenShot = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception ex) {
            HCLog.e(TAG, "preventScreenShot failed: " + ex.toString());
        }
    }


    public void enableScreenShot() {
        try {
            isPreventScreenShot = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception ex) {
            HCLog.e(TAG, "enableScreenShot failed: " + ex.toString());
        }
    }

    /**
     * The title is shown as the bar's back text. Without a bar nothing changes, not even the
     * window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (navigationBar != null) {
            navigationBar.setBackTextView(title.toString());
        }
    }

    public void setSureTextVisibility(int visibility) {
        if (navigationBar != null) {
            navigationBar.setSureTextVisibility(visibility);
        }
    }

    public void setSureTextBgImg(int resId) {
        if (navigationBar != null) {
            navigationBar.setSureTextBgImg(resId);
        }
    }

    /**
     * Works for any view id in the hierarchy, not only navigation menus. A missing id is ignored.
     */
    public void setMenuVisiable(int resId, int visibility) {
        View tv = findViewById(resId);
        if (tv != null) {
            tv.setVisibility(visibility);
        }

    }

    /**
     * 隐藏输入框的焦点
     */
    public void clearEditTextFocus() {
        // Only an EditText loses focus, and other focused views are left as they are.
        final View view = getCurrentFocus();
        if (view instanceof EditText) {
            view.clearFocus();
        }
    }

    /**
     * 重建运行逻辑
     * 该方法默认仅打印日志
     *
     * @param savedInstanceState savedInstanceState
     */
    public void restoreView(Bundle savedInstanceState) {
        // Called in onCreate before initParamsFromIntent and setContentView, so overrides cannot
        // rely on views existing yet.
        HCLog.d(TAG, "restoreView, this is:" + this);
    }

    /**
     * Watches the system auto-rotate setting and reapplies setTabletScreenOrientation on each
     * change. setOrientation creates and starts it for tablets, and the destroy body stops it.
     */
    public class RotationObserver extends ContentObserver {
        public ContentResolver mContentResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            // Captures the outer activity's resolver, which is used for both registration and
            // unregistration.
            mContentResolver = getContentResolver();
        }

        /**
         * Every change notification recomputes the requested orientation on the Handler passed to
         * the constructor.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            setTabletScreenOrientation();
        }

        public void startObserver() {
            // Observes only the exact auto-rotate URI (notifyForDescendants is false).
            mContentResolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mContentResolver.unregisterContentObserver(this);
        }
    }

    /**
     * 开启pad屏幕旋转监听
     */
    public void registerOrientationEventListener() {
        HCLog.i(TAG, "registerOrientationEventListener");
    }

    /**
     * 关闭pad屏幕旋转监听
     */
    public void unregisterOrientationEventListener() {
        HCLog.i(TAG, "unregisterOrientationEventListener");
    }

    /**
     * Only the five listed constants are applied. Any other value is logged and ignored.
     */
    public void setScreenOrientation(int orientation) {
        HCLog.i(TAG, "setScreenOrientation orientation: " + orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Applies only on tablets. With auto-rotate on (value 1) the orientation follows the sensor.
     * Otherwise it locks to the current display rotation. For example, auto-rotate off and
     * ROTATION_270 gives reverse landscape.
     */
    public void setTabletScreenOrientation() {
        if (LayoutUtil.isTablet(getApplication())) {
            try {
                int autoRotateOn = Settings.System.getInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION);
                HCLog.i(TAG, "setTabletScreenOrientation screenchange: " + autoRotateOn);
                if (autoRotateOn == 1) {
                    //重力感应开
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    int Screenoffset = getWindowManager().getDefaultDisplay().getRotation();
                    HCLog.i(TAG, "setTabletScreenOrientation rotation: " + Screenoffset);
                    switch (Screenoffset) {
                        case Surface.ROTATION_0:
                            //正常朝向
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case Surface.ROTATION_180:
                            //反向
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        // With magic-window mode on, ROTATION_90 is still locked to portrait.
                        // Otherwise it becomes landscape.
                        case Surface.ROTATION_90:
                            //逆时针偏移90度
                            if (LayoutUtil.isUseMagicWindow(getApplication())) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                            break;
                        case Surface.ROTATION_270:
                            //顺时针偏移90度
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                        default:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                    }
                }
            } catch (Settings.SettingNotFoundException e) {
                // A missing setting leaves the requested orientation unchanged.
                HCLog.i(TAG, " setTabletScreenOrientation: error ");
            }
        }
    }

    /**
     * The locale is read from the new base before the font override, and the override context
     * keeps that locale. Resources then use the fontScale from calcFontScale instead of the system
     * value.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        LanguageUtil.onAttach(newBase);
        preLocale = LanguageUtil.getLocale(newBase);
        //设置字体为标准大小
        Resources resources = newBase.getResources();
        if (resources != null) {
            Configuration config = resources.getConfiguration();
            if (config != null) {
                // The scale is saved asynchronously under current_font_scale in mjet_preferences
                // so other code can read it.
                float fontScale = LayoutUtil.calcFontScale(config);
                PreferenceUtils.asyncSave("mjet_preferences",
                        "current_font_scale", fontScale, Utils.getApp());
                // The override sets only fontScale and locale. Other settings come from the base
                // context.
                Configuration newConfig = new Configuration();
                newConfig.fontScale = fontScale;
                newConfig.setLocale(config.locale);
                newBase = newBase.createConfigurationContext(newConfig);
            }
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Re-saves the font scale whenever the configuration changes, without recreating the context.
     */
    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PreferenceUtils.asyncSave(
                "mjet_preferences",
                "current_font_scale",
                LayoutUtil.calcFontScale(newConfig), Utils.getApp());
    }

    /**
     * Resolves MIUI's dark-mode flag and setExtraFlags by reflection. It passes the flag as both
     * value and mask to turn dark font on, and 0 with the same mask to turn it off. Any reflection
     * failure is logged.
     */
    @SuppressWarnings("checkstyle:AbbreviationAsWordInName")
    private void setMIUIStatusBarDarkFont(boolean isDark) {
        if (getWindow() == null) {
            return;
        }
        Class<? extends Window> clazz = getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(getWindow(), isDark ? darkModeFlag : 0, darkModeFlag);
        } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | NoSuchFieldException | NoSuchMethodException | SecurityException e) {
            HCLog.e(TAG, "setMIUIStatusBarDarkFont ClassNotFoundException: " + e.toString());
        }
    }

    /**
     * 添加导航栏
     * @param navigationBar 导航栏
     */
    private void addNavigationBar(@Nullable NavigationBar navigationBar) {
        // Example: a status bar of 24 px and a back container 48 px high. The container gets 24 px
        // top padding and becomes 72 px high, and the content gets a 72 px top margin. With no
        // bar, the spacer and the margin are both 24 px.
        FrameLayout view = (FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content);
        // 动态设置导航栏距离顶部的间距, 避免状态栏遮挡导航栏
        int statusBarHeight = LayoutUtil.getStatusBarHeight(this);
        if (view != null) {
            if (navigationBar != null) {
                View navigationBackContainer = navigationBar.getmNavigationView()
                        .findViewById(R.id.navigation_back_container);
                navigationBackContainer.setPadding(0, statusBarHeight, 0, 0);
                ViewGroup.LayoutParams layoutParams = navigationBackContainer.getLayoutParams();
                statusBarHeight += layoutParams.height;
                layoutParams.height = statusBarHeight;
                navigationBackContainer.setLayoutParams(layoutParams);

                view.addView(navigationBar.getmNavigationView());
            } else {
                // The spacer is added before its layout params are read, so the frame has supplied
                // them.
                View empty = new View(this);
                view.addView(empty);
                ViewGroup.LayoutParams layoutParams = empty.getLayoutParams();
                layoutParams.height = statusBarHeight;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                empty.setLayoutParams(layoutParams);
                emptyNavigationBar = empty;
            }
            // 内容视图下移, 为导航栏留出空间
            View contentView = view.getChildAt(0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            params.setMargins(0, statusBarHeight, 0, 0);
            contentView.setLayoutParams(params);
        }
    }

    /**
     * Defaults used by setUpStatusBar and onResume. They can be overridden to hide the status bar,
     * skip immersion, use light font, or keep blank taps from clearing focus.
     */
    public boolean isShowStatusBar() {
        return true;
    }

    public boolean isImmersionBar() {
        return true;
    }

    public boolean isStatusBarFontDark() {
        return true;
    }

    public boolean shouldClearOnClickBlank() {
        return true;
    }

    /**
     * Keeps only the override's uiMode and replaces everything else with the current resource
     * configuration, for example night mode from the override with this context's font scale and
     * locale.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // uiMode is saved first because setTo overwrites every field.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);

    }

    /**
     * On API 28+ content may extend into short-edge cutouts. The status bar is then either hidden
     * with FLAG_FULLSCREEN or made transparent and drawn behind.
     */
    private void setUpStatusBar() {
        HCLog.i(TAG, "setUpStatusBar start");
        // 全面屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getWindow() != null) {
            // Window attributes are copied, changed and set back, because changing the returned
            // params alone is not applied.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // In immersion mode the bar background is drawn by the app, translucency is cleared and
        // the colour is transparent. On API 23+ the system UI flags request dark font and layout
        // under the bar.
        if (isShowStatusBar()) {
            // 显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 沉浸式状态栏代码
            if (isImmersionBar()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

                // 设置状态栏字体为深色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

            }
        } else {
            // 隐藏状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Car-vision devices are forced to landscape, tablets follow the auto-rotate observer, and
     * phones use getScreenOrientation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void setOrientation() {
        HCLog.i(TAG, "setOrientation start");
        // carvision 强制横屏
        if (RomUtils.isCarVision()) {
            HCLog.i(TAG, " This device is car vision , change to LANDSCAPE . ");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (LayoutUtil.isTablet(getApplication())) {
                // The observer is created before the first orientation pass and started after it,
                // so later setting changes reapply the logic.
                this.mRotationObserver = new BaseActivity.RotationObserver(new Handler());
                setTabletScreenOrientation();
                if (mRotationObserver != null) {
                    mRotationObserver.startObserver();
                }
            } else {
                setScreenOrientation();
            }
        }
    }

    /**
     * Applies the subclass's choice as-is, with no filtering, unlike setScreenOrientation(int).
     */
    private void setScreenOrientation() {
        int orientation = getScreenOrientation();
        HCLog.i(TAG, "activity is creating set orientation " + orientation);
        setRequestedOrientation(orientation); // 设置是跟随屏幕还是竖屏
    }

    /**
     * 开码时，手机的方向，默认是竖屏。子类可复写
     *
     * @return orientation
     */
    public int getScreenOrientation() {
        // Default used for phones only. Tablets and car-vision devices never call it.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 初始化NavigationBar
     *
     * @param backStr  返回字符串
     * @param sureStr  确定字符串
     * @param sureColor 确定字体颜色
     * @param sureImgResp 确定图标
     * @return 导航栏
     */
    public NavigationBar initNavigationBar(@Nullable String backStr, @Nullable String sureStr,
        @ColorInt int sureColor, @DrawableRes int sureImgResp) {
        // Each call builds a new bar, replaces the navigationBar field and adds another view to
        // the content frame. The sure text is size 14 with the given colour and icon.
        HCLog.i(TAG, "initNavigationBar");
        NavigationUtil.Builder mNavigationBuilder = new NavigationUtil.Builder(this)
            .setBackStr(backStr)
            .setNavigationCallBack(mNavigationCallback).setSureStr(sureStr).setSureTextSize(14)
            .setSureTextColor(sureColor).setSureImgResp(sureImgResp);
        navigationBar = mNavigationBuilder.builder().getNavigationBar();
        addNavigationBar(navigationBar);
        return navigationBar;
    }

    public NavigationBar initNavigationBar(@Nullable String backStr, @Nullable String sureStr) {
        // Same as the four-argument form, but with no colour or icon and a sure text size of 16.
        HCLog.i(TAG, "initNavigationBar");
        NavigationUtil.Builder mNavigationBuilder = new NavigationUtil.Builder(this)
            .setBackStr(backStr)
            .setNavigationCallBack(mNavigationCallback).setSureStr(sureStr).setSureTextSize(16);
        navigationBar = mNavigationBuilder.builder().getNavigationBar();
        addNavigationBar(navigationBar);
        return navigationBar;
    }

    public NavigationBar initNavigationBar(@Nullable String backStr, @Nullable int sureImgResp) {
        HCLog.i(TAG, "initNavigationBar");
        // Unlike the other overloads, this one returns the existing bar when one is present, so
        // repeated calls add only one bar.
        if(navigationBar != null){
            return navigationBar;
        }
        NavigationUtil.Builder mNavigationBuilder = new NavigationUtil.Builder(this)
                .setBackStr(backStr)
                .setNavigationCallBack(mNavigationCallback).setSureImgResp(sureImgResp);
        navigationBar = mNavigationBuilder.builder().getNavigationBar();
        addNavigationBar(navigationBar);
        return navigationBar;
    }

    /**
     * Resolves a colour resource id to its colour value through the activity's resources.
     */
    public int getMyColor(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, through an erased generic cast. Its
     * return type lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Bridges let the static aroundBody methods call the AppCompatActivity implementations on the
     * instance.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

}
