/*
 * Abstract activity base that builds a shared page frame: a base RelativeLayout, an optional title
 * bar, a transparent status bar and the subclass content layout, then calls the subclass's view
 * and data setup hooks. onCreate, onDestroy, onClick and onBackClick do not do their work
 * directly. Each packs its arguments and a JoinPoint into a matching AjcClosure and hands it to a
 * UiHook around-advice; the real body lives in the static *_aroundBody methods those closures
 * call. The StaticPart fields must be filled by ajc$preClinit before any of those four methods
 * runs. Back-key presses are routed to onBackClick, and onResume sets or clears FLAG_SECURE on
 * every resume.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hwmcommonui.ui.view.title.HCTitleWidget;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

/**
 * 基类
 */
public abstract class HCBaseActivity extends AppCompatActivity implements HCCommonLogic, View.OnClickListener {

    /**
     * StaticPart for onCreate; ajc$tjp_1 is onDestroy, ajc$tjp_2 is onClick and ajc$tjp_3 is
     * onBackClick, each describing the signature that a JoinPoint reports to UiHook.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public static JoinPoint.StaticPart ajc$tjp_1;

    public static JoinPoint.StaticPart ajc$tjp_2;

    public static JoinPoint.StaticPart ajc$tjp_3;

    /**
     * Logging tag used by the static bodies, which cannot call the overridable getTAG().
     */
    public static final String TAG = HCBaseActivity.class.getSimpleName();

    /**
     * Root container from the base layout, set in onCreate_aroundBody0 before the title bar and
     * content are added to it, so anything attached to it must come after that lookup.
     */
    public RelativeLayout baseView;

    public HCTitleWidget titleWidget;

    /**
     * Stays null when isShowTitleBar() is false; the content layout uses this null check to choose
     * between sitting below the bar and taking a status-bar top margin.
     */
    public View titleView;

    static {
        // Runs at class load so the StaticParts exist before any instance method builds a
        // JoinPoint from them.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("HCBaseActivity.java", HCBaseActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 35);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity", "", "", "", "void"), 125);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity", "android.view.View", "v", "", "void"), 131);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onBackClick", "com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity", "", "", "", "void"), 224);
    }

    // 方法体经 UiHook 切面在对应的 AjcClosure 中执行
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // The JoinPoint records this as both this and target, with the clicked view as its
            // only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, v);
            UiHook aspectOf = UiHook.aspectOf();
            Object[] closureArgs = {this, v, joinPoint};
            // The closure's run calls onClick_aroundBody4, which only logs; whether and when it
            // runs is decided by aroundJoinClickPoint.
            aspectOf.aroundJoinClickPoint(new HCBaseActivity$AjcClosure5(closureArgs).linkClosureAndJoinPoint(69648));
            // Analytics click tracking runs after the advice returns and is skipped if the advice
            // throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            UiHook aspectOf = UiHook.aspectOf();
            Object[] closureArgs = {this, savedInstanceState, joinPoint};
            // super.onCreate happens inside onCreate_aroundBody0, so Android's requirement that
            // super.onCreate be called is met only when this closure is run.
            aspectOf.aroundJoinPageOpenPoint(new HCBaseActivity$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook aspectOf = UiHook.aspectOf();
            Object[] closureArgs = {this, joinPoint};
            // super.onDestroy is called only inside onDestroy_aroundBody2, which is reached
            // through HCBaseActivity$AjcClosure3.
            aspectOf.aroundJoinPageClosePoint(new HCBaseActivity$AjcClosure3(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HCLog.d(TAG, "activity on onResume:" + this);
        // The non-short-circuit & means isApkDebugAble is always evaluated. Screenshots are
        // blocked only when the subclass asks for it and the app is not debuggable; for example,
        // isPreventScreenShot true on a debuggable build still calls enableScreenShot.
        if ((isPreventScreenShot()) & !isApkDebugAble()) {
            preventScreenShot();
        } else {
            // Clearing FLAG_SECURE on every resume undoes any earlier block, so the flag always
            // follows the current answers.
            enableScreenShot();
        }
        // Times resumeData in wall-clock milliseconds and warns above 20 ms; for example, a 35 ms
        // resume logs 35.
        long startTime = System.currentTimeMillis();
        resumeData();
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 20L) {
            HCLog.w(getTAG(), "initData, too long time: " + dt);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only the first ACTION_DOWN of a back press is taken here; key repeats and ACTION_UP
        // still reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            onBackClick();
            // Returning false without calling super keeps this down event away from the default
            // back handling, while reporting it as not consumed.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isSmartProgram() {
        return false;
    }

    public boolean isShowTitleBar() {
        return true;
    }

    public boolean isShowStatusBar() {
        return true;
    }

    public void preventScreenShot() {
        try {
            // setFlags with the same value and mask sets only FLAG_SECURE and leaves the other
            // window flags unchanged.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            HCLog.e(TAG, "preventScreenShot failed: " + e.toString());
        }
    }

    public void enableScreenShot() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            HCLog.e(TAG, "enableScreenShot failed: " + e.toString());
        }
    }

    public boolean isPreventScreenShot() {
        return false;
    }

    private boolean isApkDebugAble() {
        // True when the installed package was built debuggable, as marked by
        // ApplicationInfo.FLAG_DEBUGGABLE.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isWebViewTop() {
        return false;
    }

    public void onBackClick() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
            UiHook aspectOf = UiHook.aspectOf();
            Object[] closureArgs = {this, joinPoint};
            // Through HCBaseActivity$AjcClosure7 this reaches onBackClick_aroundBody6, which
            // finishes the activity; it goes through the same click advice as onClick.
            aspectOf.aroundJoinClickPoint(new HCBaseActivity$AjcClosure7(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Needs baseView already set because the title view is added to it; it is called only from
     * onCreate_aroundBody0, after that lookup.
     */
    private void initTitleLayout() {
        titleWidget = new HCTitleWidget();
        // The title's left button and the back key both end up in onBackClick, so overriding that
        // method changes both.
        titleView = titleWidget.createView(this, new HCTitleWidget.TitleWidgetClickListener() {
            @Override
            public void onLeftBtnClick() {
                HCLog.d(getTAG(), "onBackClick");
                onBackClick();
            }

            @Override
            public void onRefreshClick() {
                onRefresh();
            }
        });
        titleWidget.setTitleText(getTitleContentText());
        baseView.addView(titleView);

        // On API 23 and later the decor lays out under the transparent status bar, so the bar's
        // inner layout gets a top margin equal to the status bar height; for example, a 24 px
        // status bar gives a 24 px margin.
        int statusBarHeight = LayoutUtil.getStatusBarHeight(this);
        View titleLayoutView = titleView.findViewById(R.id.hwmconf_widget_titlebar_common_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayoutView.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        titleLayoutView.setLayoutParams(layoutParams);
    }

    public String getTitleContentText() {
        return getString(com.huawei.cloudlink.permission.R.string.hwmconf_new_app_name);
    }

    public void refreshTitleContentText() {
        // Requires the title bar to exist, because titleWidget is created only when
        // isShowTitleBar() returned true.
        titleWidget.setTitleText(getTitleContentText());
    }

    public void refreshTitleContentText(String title) {
        // Searches the whole activity view tree and does nothing when no title_text view is
        // present, for example when the title bar is turned off.
        TextView titleTextView = findViewById(R.id.title_text);
        if (titleTextView == null) {
            return;
        }
        titleTextView.setText(title);
    }

    private void initViews(View view) {
        long startTime = System.currentTimeMillis();
        // Same 20 ms wall-clock warning as onResume, applied here to view setup.
        initViewAndEventListeners(view);
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 20L) {
            HCLog.w(getTAG(), "initViewAndEventListeners, too long time: " + dt);
        }
    }

    private boolean isValidLayout(int layoutId) {
        // Zero or a negative value means the subclass has no content layout; onCreate then skips
        // inflation and initViews.
        return layoutId > 0;
    }

    /**
     * The static bodies cannot use super, so these private wrappers give them access to the
     * AppCompatActivity implementations.
     */
    private void superOnCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    private void superOnDestroy() {
        super.onDestroy();
    }

    /**
     * Throws the given Throwable unchanged by casting it to an inferred unchecked type, so checked
     * exceptions pass through without wrapping. The RuntimeException return type only lets callers
     * write throw rethrow$(...); the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void onCreate_aroundBody0(HCBaseActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // super.onCreate must come first, before setContentView and any window changes.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.hwmconf_activity_base_layout);
        // baseView must be looked up before initTitleLayout, which adds the title view to it.
        activity.baseView = activity.findViewById(R.id.music_base_layout);

        if (activity.isShowTitleBar()) {
            activity.initTitleLayout();
        }

        // FLAG_FULLSCREEN is either cleared or set on every create, so a subclass controls it
        // through isShowStatusBar alone.
        if (activity.isShowStatusBar()) {
            // 显示状态栏
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // 隐藏状态栏
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // 清除透明状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The window draws the status bar in a transparent color instead of using the translucent
        // scrim.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        // Light status-bar icons need API 23. setSystemUiVisibility replaces any earlier system UI
        // flags with these two, and LAYOUT_FULLSCREEN lets content draw under the bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        if (activity.isValidLayout(activity.getLayoutResId())) {
            // Inflated with a null parent, so the layout_* attributes on the subclass layout's
            // root are ignored and fresh MATCH_PARENT params are applied instead.
            View contentView = activity.getLayoutInflater().inflate(activity.getLayoutResId(), null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            // 有标题栏时放在标题栏下方，否则除 webview 置顶外留出状态栏高度
            if (activity.titleView != null) {
                layoutParams.addRule(RelativeLayout.BELOW, activity.titleView.getId());
            } else if (!activity.isWebViewTop()) {
                // A page whose isWebViewTop() is true keeps a zero margin and starts at the very
                // top of the screen.
                layoutParams.topMargin = DeviceUtil.getStatusBarHeight(activity.getApplicationContext());
            }
            contentView.setLayoutParams(layoutParams);
            activity.baseView.addView(contentView);
            // initViews runs only when a content layout exists, and always before initData.
            activity.initViews(contentView);
        }

        long startTime = System.currentTimeMillis();
        // initData runs even without a content layout and receives the same Bundle, which is null
        // on a fresh start.
        activity.initData(savedInstanceState);
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 20L) {
            HCLog.w(activity.getTAG(), "initData, too long time: " + dt);
        }
    }

    public static final void onDestroy_aroundBody2(HCBaseActivity activity, JoinPoint joinPoint) {
        HCLog.d(TAG, "activity on onDestroy:" + activity);
        activity.superOnDestroy();
    }

    public static final void onClick_aroundBody4(HCBaseActivity activity, View view, JoinPoint joinPoint) {
        // Only logs. A subclass that overrides onClick without calling super skips this advice
        // path and the analytics call.
        HCLog.i(TAG, "onClick");
    }

    public static final void onBackClick_aroundBody6(HCBaseActivity activity, JoinPoint joinPoint) {
        // Finishes unconditionally; subclasses override onBackClick to intercept back from both
        // the key and the title button.
        activity.finish();
    }
}
