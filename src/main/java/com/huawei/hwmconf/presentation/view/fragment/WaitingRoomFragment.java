/*
 * Hosts a conference waiting room web page in a WebView, beside a half-time container, with both
 * containers' visibility and the page URL driven by WaitingRoomPresenter through the
 * WaitingRoomView methods. The presenter is made in newInstance or lazily in onCreateView, and it
 * receives onCreate, onCreateView and onDestroy. The view tree is built once and kept in mParent
 * for later onCreateView calls. A tap, either a click on the main container or a WebView touch
 * that moves less than ten pixels on both axes, asks the presenter to show or hide the toolbar.
 * Clicks pass through an AspectJ join point handed to UiHook, which runs onClick_aroundBody0
 * through the closure class.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmconf.presentation.presenter.WaitingRoomPresenter;
import com.huawei.hwmconf.presentation.view.WaitingRoomView;
import com.huawei.hwmconf.presentation.view.component.DiagnosableWebViewClient;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.URLUtils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class WaitingRoomFragment extends BaseFragment implements WaitingRoomView, View.OnClickListener {
    /**
     * Static join point part for onClick, filled once by ajc$preClinit during class initialization
     * and reused by every click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static final String TAG = WaitingRoomFragment.class.getSimpleName();

    /**
     * Root view cached across onCreateView calls. When it is non-null, the existing tree and
     * WebView are returned instead of being inflated again.
     */
    public View mParent;

    /**
     * Presenter
     */
    public WaitingRoomPresenter mWaitingRoomPresenter;

    /**
     * half-time page container
     */
    public RelativeLayout mHalfTimeContainer;

    /**
     * waiting room page container
     */
    public FrameLayout mWaitingRoomContainer;

    /**
     * conf main container
     */
    public View mMainContainer;

    /**
     * Created once in onCreateView. loadWaitingRoomPage does nothing while it is null.
     */
    public WebView mWaitingRoomPage;

    public WaitingRoomFragment() {
        HCLog.i(TAG, " new WaitingRoomFragment");
    }

    /**
     * Describes onClick's signature (owner class, one View parameter named v, void return) for the
     * join point that onClick builds.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("WaitingRoomFragment.java", WaitingRoomFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.fragment.WaitingRoomFragment",
                "android.view.View", "v", "", "void"), 174);
    }

    /**
     * Built with the application context, so the WebView does not hold the activity. File, content
     * and geolocation access are off, caching is off, and DOM storage is on. JavaScript is left to
     * loadWaitingRoomPage, which sets it per URL. Mixed content is refused on API 21 and above.
     */
    private WebView initWebView() {
        WebView webView = new WebView(Utils.getApp());
        WebSettings webSettings = webView.getSettings();
        // 是否支持访问内容
        webSettings.setAllowContentAccess(false);
        // 定位
        webSettings.setGeolocationEnabled(false);
        // 是否支持文件访问
        webSettings.setAllowFileAccess(false);
        // 是否支持file url中的js访问其他的url
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 是否允许通过file url加载的JS代码读取其他的本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true); // 设置适应Html5的一些方法。
        // for android 5.0 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 不允许https页面加载http资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webView.setBackgroundColor(Utils.getApp().getResources().getColor(R.color.hwmconf_color_normal_two));
        DiagnosableWebViewClient diagnosableWebViewClient = new DiagnosableWebViewClient();
        diagnosableWebViewClient.setListener(new DiagnosableWebViewClient.Listener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                HCLog.i(TAG, " onPageFinished ");
                // Makes the page visible once loading finishes.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebViewClient(diagnosableWebViewClient);
        return webView;
    }

    /**
     * Creates the presenter before the fragment is added, so onCreate can forward to it.
     */
    public static WaitingRoomFragment newInstance() {
        WaitingRoomFragment halfTimeFragment = new WaitingRoomFragment();
        halfTimeFragment.setPresenter();
        return halfTimeFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate start " + this);
        super.onCreate(savedInstanceState);
        // The presenter may be null after clearData. In that case onCreateView creates one later,
        // but onCreate is not forwarded.
        if (mWaitingRoomPresenter != null) {
            mWaitingRoomPresenter.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView start ");
        // Called on each onCreateView before the views are built or reused.
        setIsPositionChanged(-1);
        // The layout is inflated only the first time. Later calls reuse mParent and skip wiring
        // the listeners again.
        if (mParent == null) {
            final int layoutId = R.layout.hwmconf_fragment_waiting_room_layout;
            mParent = inflater.inflate(layoutId, container, false);
            mWaitingRoomContainer = mParent.findViewById(R.id.waiting_room_container);
            mMainContainer = mParent.findViewById(R.id.main_container);
            mMainContainer.setOnClickListener(this);
            mWaitingRoomPage = initWebView();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWaitingRoomPage.setLayoutParams(lp);
            // WebView taps do not reach the container's click listener, so this listener detects
            // taps itself.
            mWaitingRoomPage.setOnTouchListener(mTouchListener);
            mWaitingRoomContainer.addView(mWaitingRoomPage);
            mWaitingRoomPage.setVisibility(View.VISIBLE);
            mHalfTimeContainer = mParent.findViewById(R.id.half_time_container);
        }
        // The rotation is only logged; it does not change the layout.
        int rotation = LayoutUtil.getRotation(getActivity());
        HCLog.i(TAG, "rotation: " + rotation);
        if (mWaitingRoomPresenter == null) {
            setPresenter();
        }
        // Called on every onCreateView, including when the cached view is reused.
        if (mWaitingRoomPresenter != null) {
            mWaitingRoomPresenter.onCreateView();
        }
        return mParent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mWaitingRoomPresenter != null) {
            mWaitingRoomPresenter.onDestroy();
        }
    }

    /**
     * set presenter
     */
    public void setPresenter() {
        mWaitingRoomPresenter = new WaitingRoomPresenter(this);
    }

    @Override
    public void restoreView() {
        HCLog.d(TAG, " restoreView do nothing ");
    }

    @Override
    public void startMultiStreamScanRequest() {
        HCLog.d(TAG, " startMultiStreamScanRequest do nothing ");
    }

    @Override
    public void setWaitingRoomPageVisibility(int visibility) {
        if (mWaitingRoomContainer != null) {
            mWaitingRoomContainer.setVisibility(visibility);
        }
    }

    @Override
    public void setHalfTimePageVisibility(int visibility) {
        if (mHalfTimeContainer != null) {
            mHalfTimeContainer.setVisibility(visibility);
        }
    }

    /**
     * Drops the presenter. Lifecycle forwarding and tap handling skip it while it is null, and the
     * next onCreateView creates a new one.
     */
    public void clearData() {
        mWaitingRoomPresenter = null;
    }

    @Override
    public void loadWaitingRoomPage(String url) {
        if (mWaitingRoomPage == null) {
            return;
        }
        // Login settings arrive asynchronously, so the WebView calls are posted to the current
        // activity's UI thread. With no current activity, nothing is loaded.
        LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock().subscribe(loginSetting -> {
            HCLog.i(TAG, "server address:" + loginSetting.getServerAddress());
            Activity activity = HCActivityManager.getInstance().getCurActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    // The URL is checked against the login server address. A valid URL gets
                    // JavaScript enabled. An invalid one is still loaded, but with JavaScript off,
                    // and it is reported to the UT handle.
                    if (!URLUtils.isValidUrl(url, loginSetting.getServerAddress())) {
                        mWaitingRoomPage.getSettings().setJavaScriptEnabled(false);
                        Foundation.getUTHandle().addUTInvalidUrl(url);
                    } else {
                        mWaitingRoomPage.getSettings().setJavaScriptEnabled(true);
                    }
                    mWaitingRoomPage.loadUrl(url);
                    // Reports the same load to the Sensors analytics JS hook.
                    JSHookAop.loadUrl(mWaitingRoomPage, url);
                });
            }
        }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    /**
     * Click body run by the closure when UiHook lets the click proceed. Only the main container
     * toggles the toolbar, and only while a presenter exists.
     */
    public static final void onClick_aroundBody0(WaitingRoomFragment fragment, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.main_container && fragment.mWaitingRoomPresenter != null) {
            fragment.mWaitingRoomPresenter.showOrHideToolbar();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // Wraps the click body in a closure with this join point and hands it to UiHook, which
            // decides whether it runs. The click is then tracked for analytics.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new WaitingRoomFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable thrown) {
            // Any throwable from the hook is rethrown unchanged through rethrow$.
            throw rethrow$(thrown);
        }
    }

    /**
     * Treats a press and release as a tap when each axis moves less than 10 raw pixels. Example:
     * down at (100,200) and up at (105,208) gives dx 5 and dy 8, which toggles the toolbar. Up at
     * (115,200) gives dx 15, which counts as a drag. It returns false so the WebView still handles
     * every event itself.
     */
    public View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        public static final float CLICK_DRAG_TOLERANCE = 10;
        public float downRawX, downRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upRawX = event.getRawX();
                    float upRawY = event.getRawY();

                    float dragDistanceX = upRawX - downRawX;
                    float dragDistanceY = upRawY - downRawY;

                    if (Math.abs(dragDistanceX) < CLICK_DRAG_TOLERANCE &&
                        Math.abs(dragDistanceY) < CLICK_DRAG_TOLERANCE) {
                        if (mWaitingRoomPresenter != null) {
                            mWaitingRoomPresenter.showOrHideToolbar();
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * The unchecked generic cast lets a checked throwable leave onClick without being declared or
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
