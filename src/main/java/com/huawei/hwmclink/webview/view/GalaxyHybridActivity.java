/*
 * Hosts a web page in a GHWebView configured by a GHConfigModel built from the launching intent
 * inside isShowTitleBar, which the title, view and data callbacks then read.
 * initViewAndEventListeners creates the web view and enables JavaScript and the "webView" bridge
 * only for whitelisted URLs, and initData hands model and view to a WebLoaderControl that loads
 * the page. onCreate, onDestroy and onBackClick pass their bodies to UiHook's around advice as
 * closures calling the static _aroundBody methods. Back presses walk web history, or in
 * smart-program mode arm a delayed finish that an EventBus event can cancel.
 */
package com.huawei.hwmclink.webview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.hwmbiz.util.DomainUtil;
import com.huawei.hwmclink.R;
import com.huawei.hwmclink.webview.control.WebLoaderControl;
import com.huawei.hwmclink.webview.model.GHConfigModel;
import com.huawei.hwmclink.webview.view.webview.GHWebView;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.AndroidBug5497Workaround;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.PropertyUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.URLUtils;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.KeyValuePair;

import org.aspectj.lang.JoinPoint;

@CloudlinkRouter("cloudlink://hwmeeting/galaxy")
public class GalaxyHybridActivity extends HCBaseActivity implements GalaxyHybridViewController
{
    /**
     * Set once in the static initializer below; each lifecycle wrapper builds its JoinPoint from
     * one of these, so they must be filled before any wrapper runs.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public static JoinPoint.StaticPart ajc$tjp_1;

    public static JoinPoint.StaticPart ajc$tjp_2;

    static
    {
        ajc$preClinit();
    }

    public static final String TAG = GalaxyHybridActivity.class.getSimpleName();

    public GHWebView webView;

    public GHConfigModel ghConfigModel;

    public GlobalLoadingBuilder mGlobalLoadingBuilder;

    public WebLoaderControl webLoaderControl;

    /**
     * Posts the delayed smart-program finish; it is created in onCreate, so it is null before then
     * and handleSmartProgram skips scheduling in that case.
     */
    public MyHandle handle;

    /**
     * The EventBus listener armed by handleSmartProgram; it is non-null exactly while registered,
     * and cleared by its own cancel event or by onDestroy.
     */
    private Object smartProgramSubscriber;

    /**
     * Set by initData so the first resumeData after the initial load skips a second load.
     */
    public boolean isFirstStart = false;

    /**
     * When true, the next resumeData clears it and reloads the page once; this class only ever
     * clears it.
     */
    public boolean isNeedLoginStart = false;

    public static final int HANDLE_MSG_JS_FINISH_ACTIVITY = 10;

    /**
     * Four entries read from domain.properties when the class loads; refreshWhiteList rewrites
     * them in place, so every instance shares the rewritten values.
     */
    public static final List<String> URL_WHITE_LIST = new ArrayList<String>()
    {
        {
            add(PropertyUtil.getValue(Utils.getApp(), "domain.properties", "WHITE_URL_1"));
            add(PropertyUtil.getValue(Utils.getApp(), "domain.properties", "WHITE_URL_2"));
            add(PropertyUtil.getValue(Utils.getApp(), "domain.properties", "WHITE_URL_3"));
            add(PropertyUtil.getValue(Utils.getApp(), "domain.properties", "WHITE_URL_4"));
        }
    };

    /**
     * Static join point descriptions for the methods routed through UiHook.
     */
    public static void ajc$preClinit()
    {
        Factory factory = new Factory("GalaxyHybridActivity.java", GalaxyHybridActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.huawei.hwmclink.webview.view.GalaxyHybridActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 100);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.huawei.hwmclink.webview.view.GalaxyHybridActivity", "", "", "", "void"),
                116);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBackClick", "com.huawei.hwmclink.webview.view.GalaxyHybridActivity", "", "", "", "void"),
                318);
    }

    @Override
    public String getTAG()
    {
        return GalaxyHybridActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.hwmconf_galaxy_hybrid_activity;
    }

    @Override
    public void onBackClick()
    {
        try
        {
            // Builds the runtime JoinPoint and packs it with this in the order
            // GalaxyHybridActivity$AjcClosure5.run unpacks; any throwable from the advice leaves
            // unchanged through rethrow$.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, joinPoint};
            hook.aroundJoinClickPoint(new GalaxyHybridActivity$AjcClosure5(args).linkClosureAndJoinPoint(69648));
        }catch (Throwable thrown)
        {
            throw rethrow$(thrown);
        }
    }

    /**
     * Smart-program pages arm a delayed finish instead of leaving, ordinary pages step back
     * through web history, and the default back behavior runs only when there is no history or no
     * loader yet.
     */
    public static final void onBackClick_aroundBody4(GalaxyHybridActivity activity, JoinPoint joinPoint)
    {
        if (activity.webLoaderControl != null)
        {
            if (activity.isSmartProgram())
            {
                activity.handleSmartProgram();
            }else if (activity.webLoaderControl.ghWebView.canGoBack())
            {
                activity.webLoaderControl.ghWebView.goBack();
            }else
            {
                activity.super$onBackClick();
            }
        }else
        {
            activity.super$onBackClick();
        }
    }

    private void handleSmartProgram()
    {
        // At most one listener is registered however often back is pressed; later presses only
        // queue another delayed finish.
        if(smartProgramSubscriber == null){
            smartProgramSubscriber = new Object(){
                @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
                public void subscriberSnoResponseEvent(KeyValuePair keyValuePair){
                    // Key -10 cancels the pending close: removeMessages drops every queued finish,
                    // e.g. presses at 0 s and 1 s queue finishes at 3 s and 4 s, and a -10 event
                    // at 2 s removes both.
                    if(-10 == keyValuePair.getKey()){
                        EventBus.getDefault().unregister(this);
                        smartProgramSubscriber = null;
                        if(handle != null){
                            handle.removeMessages(HANDLE_MSG_JS_FINISH_ACTIVITY);
                        }
                    }
                }
            };
            EventBus.getDefault().register(smartProgramSubscriber);
        }
        if(handle != null){
            // Without a -10 event within 3000 ms, MyHandle finishes the activity.
            handle.sendEmptyMessageDelayed(HANDLE_MSG_JS_FINISH_ACTIVITY,3000);
        }
    }

    @Override
    public void onRefresh()
    {
        // Uses the web view created in initViewAndEventListeners; it is null before that runs.
        webView.reload();
    }

    @Override
    public String getTitleContentText()
    {
        // Falls back to the base title when no model exists or its page title is empty.
        if(ghConfigModel == null || StringUtil.isEmpty(ghConfigModel.getPageTitle()))
        {
            return super.getTitleContentText();
        }else
        {
            return ghConfigModel.getPageTitle();
        }
    }

    /**
     * 页面一旦被销毁就不再创建
     * @param bundle bundle
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, bundle);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, bundle, joinPoint};
            hook.aroundJoinPageOpenPoint(new GalaxyHybridActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        }catch (Throwable thrown)
        {
            throw rethrow$(thrown);
        }
    }

    public static final void onCreate_aroundBody0(GalaxyHybridActivity activity, Bundle bundle, JoinPoint joinPoint)
    {
        // The base onCreate runs first; handle is assigned before the restore check so it exists
        // either way.
        activity.super$onCreate(bundle);
        activity.handle = new MyHandle(activity);
        // bundle is non-null only when the activity is being recreated from saved state, and then
        // it closes at once.
        if (bundle != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.onAttach(newBase));
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // ghConfigModel comes from isShowTitleBar or setGHConfigModel; without it there is nothing
        // to load, so the activity closes.
        if(ghConfigModel == null)
        {
            HCLog.e(TAG, "ghConfigModel is null!");
            finish();
        }else
        {
            // Marks this load so the following resumeData does not load the page again.
            isFirstStart = true;
            loadPage();
        }
    }

    private void loadPage()
    {
        // WebView may only be touched on the UI thread; the loader is created once and reused by
        // later reloads from resumeData.
        this.runOnUiThread(()->{
            if (webLoaderControl == null)
            {
                webLoaderControl =  new WebLoaderControl(this, ghConfigModel, webView);
            }
            webLoaderControl.loadPage();
        });
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initViewAndEventListeners(View view)
    {
        AndroidBug5497Workaround.assistActivity(this);
        LinearLayout ll = view.findViewById(R.id.webviewContainer);
        webView = new GHWebView(getApplication());
        webView.settingWebView();
      // 刷新白名单内容
        refreshWhiteList();
        // A null model counts as valid; otherwise the request URL must match URL_WHITE_LIST as
        // just refreshed.
        boolean isValidUrl = ghConfigModel == null || URLUtils.isValidUrl(ghConfigModel.getRequestURL(), URL_WHITE_LIST);
        if (!isValidUrl) {
            // The page is still shown but with JavaScript off and no bridge attached;
            // ghConfigModel cannot be null on this branch because a null model makes isValidUrl
            // true.
            webView.getSettings().setJavaScriptEnabled(false);
            // 记录非法的url
            Foundation.getUTHandle().addUTInvalidUrl(ghConfigModel.getRequestURL());
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // addView throws for a view that already has a parent, so any existing parent is detached
        // first.
        ViewGroup parent = (ViewGroup)webView.getParent();
        if (parent != null) parent.removeView(webView);
        ll.addView(webView);
        // Page scripts see the bridge under the name "webView" only when the URL passed the
        // whitelist.
        if(isValidUrl && ghConfigModel != null && ghConfigModel.getJavascriptInterface() != null)
            webView.addJavascriptInterface(ghConfigModel.getJavascriptInterface(),"webView");
    }

    /**
     * Besides answering the title-bar question, this builds ghConfigModel from the intent, so the
     * callbacks that read the model depend on it having run.
     */
    @Override
    public boolean isShowTitleBar(){
        Intent intent = this.getIntent();
        if(intent == null){
            return false;
        }
        // A serialized model wins over the separate extras; a failed cast or decode is only
        // logged, which can leave ghConfigModel null or with an undecoded URL.
        if(intent.hasExtra("config_model"))
        {
            try {
                ghConfigModel = (GHConfigModel)intent.getSerializableExtra("config_model");
                ghConfigModel.setRequestURL(Uri.decode(ghConfigModel.getRequestURL()));
            }catch (Exception e){
                HCLog.e(TAG, e.toString());
            }
        }else if(intent.hasExtra("requestUrl"))
        {
            String url, pageTitle, needLogin, serviceType, showTitle, smartProgramID, smartProgramTitle, company, level;
            int requestId = 0;
            // Only the URL and page title are percent-decoded; the other extras are used as
            // received.
            url = Uri.decode(intent.getStringExtra("requestUrl"));
            pageTitle = Uri.decode(intent.getStringExtra("pageTitle"));
            needLogin = intent.getStringExtra("needLogin");
            serviceType = intent.getStringExtra("serviceType");
            // Whatever is set here is overwritten by getStringExtra. A missing "isShowTitle" gives
            // null, which is treated as true when the flag is applied below.
            showTitle = "true";
            smartProgramID = intent.getStringExtra("smartProgramID");
            try {
                showTitle = intent.getStringExtra("isShowTitle");
                // A missing or non-numeric requestId throws here and leaves requestId at 0;
                // showTitle is read first, so it survives that failure.
                requestId = Integer.parseInt(intent.getStringExtra("requestId"));
            }catch (Exception e){
                HCLog.e(TAG, "parse requestId failed " + e.toString());
            }
            smartProgramTitle = intent.getStringExtra("smartProgramTitle");
            company = intent.getStringExtra("company");
            level =  intent.getStringExtra("level");
            ghConfigModel = new GHConfigModel();

            // Only extras that were present overwrite the new model's defaults.
            if(url != null)
                ghConfigModel.setRequestURL(url);
            ghConfigModel.setRequestId(requestId);
            if(pageTitle != null)
                ghConfigModel.setPageTitle(pageTitle);
            if(needLogin != null)
                ghConfigModel.setNeedLogin(needLogin);
            if(serviceType != null)
                ghConfigModel.setServiceType(serviceType);
            if(smartProgramID != null)
                ghConfigModel.setSmartProgramID(smartProgramID);
            if(smartProgramTitle != null)
                ghConfigModel.setSmartProgramTitle(smartProgramTitle);
            if(company != null)
                ghConfigModel.setCompany(company);
            if(level != null)
                ghConfigModel.setLevel(level);
            // A missing flag shows the title; otherwise only a case-insensitive "true" does, so
            // "TRUE" shows it while "yes" or "1" hide it.
            ghConfigModel.setShowTitle(showTitle == null || Boolean.parseBoolean(showTitle));
        }
        if(ghConfigModel == null)
        {
            return super.isShowTitleBar();
        }
        // The model itself serves as the JavaScript interface that initViewAndEventListeners may
        // attach.
        ghConfigModel.setJavascriptInterface(ghConfigModel);
        return ghConfigModel.isShowTitle();
    }

    /**
     * 刷新白名单
     */
    public static void refreshWhiteList() {
        HCLog.i(TAG, "enter refreshWhiteList");
        // Each entry is replaced in place by DomainUtil.checkDomain's result, so the size stays
        // the same and later calls process already-replaced values.
        for (int index = 0; index < URL_WHITE_LIST.size(); index++) {
            String url = DomainUtil.checkDomain(URL_WHITE_LIST.get(index));
            URL_WHITE_LIST.set(index, url);
        }
    }

    @Override
    public boolean isShowStatusBar()
    {
        // This flag and the two below come from the model when present, otherwise from the base
        // class.
        if(ghConfigModel == null)
        {
            return super.isShowStatusBar();
        }
        return ghConfigModel.isShowStatusBar();
    }

    @Override
    public boolean isPreventScreenShot()
    {
        if(ghConfigModel == null)
        {
            return super.isPreventScreenShot();
        }
        return ghConfigModel.isPreventScreenShot();
    }

    @Override
    public boolean isWebViewTop()
    {
        if(ghConfigModel == null)
        {
            return super.isWebViewTop();
        }
        return ghConfigModel.isWebViewTop();
    }

    @Override
    public void showLoading()
    {
        // The builder is created lazily and reused until hideLoading drops it.
        if(mGlobalLoadingBuilder == null)
        {
            mGlobalLoadingBuilder = new GlobalLoadingBuilder(this).setCanceledOnTouchOutside(false);
        }
        mGlobalLoadingBuilder.show();
    }

    @Override
    public void hideLoading()
    {
        if(mGlobalLoadingBuilder != null)
        {
            try
            {
                // The reference is cleared only after a successful dismiss; if dismiss throws
                // IllegalArgumentException the builder is kept and the error logged.
                mGlobalLoadingBuilder.dismiss();
                mGlobalLoadingBuilder = null;
            }catch (IllegalArgumentException e)
            {
                HCLog.e(TAG, "dissmiss exception error.");
            }
        }
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // Same packing as onCreate, in the order GalaxyHybridActivity$AjcClosure3.run unpacks.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, joinPoint};
            hook.aroundJoinPageClosePoint(new GalaxyHybridActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        }catch (Throwable thrown)
        {
            throw rethrow$(thrown);
        }
    }

    public static final void onDestroy_aroundBody2(GalaxyHybridActivity activity, JoinPoint joinPoint)
    {
        // Base teardown runs first; the listener is then unregistered so EventBus stops delivering
        // to this instance.
        activity.super$onDestroy();
        if(activity.smartProgramSubscriber != null)
        {
            EventBus.getDefault().unregister(activity.smartProgramSubscriber);
            activity.smartProgramSubscriber = null;
        }
        // Drops the JavaScript callback registered under the smart-program ID.
        if(activity.isSmartProgram() && activity.ghConfigModel != null)
        {
            TupCallbackManager.getInstance().removeJsCallback(activity.ghConfigModel.getSmartProgramID());
        }
        if(activity.webLoaderControl != null)
        {
            // The loader is destroyed once and set to null, matching the null checks in
            // onBackClick.
            activity.webLoaderControl.onDestroy();
            activity.webLoaderControl = null;
        }
    }

    @Override
    public void setTitle(String title) {
        refreshTitleContentText(title);
    }

    @Override
    public GHWebView getGHWebView() {
        return webView;
    }

    @Override
    public Activity getCurActivity() {
        return this;
    }

    @Override
    public GHConfigModel getGHConfigModel() {
        return ghConfigModel;
    }

    @Override
    public void setGHConfigModel(GHConfigModel ghConfigModel) {
        this.ghConfigModel = ghConfigModel;
    }

    @Override
    public WebLoaderControl getWebLoaderControl() {
        return webLoaderControl;
    }

    /**
     * Holds the activity only through a weak reference, so a queued delayed finish does not keep a
     * destroyed activity reachable.
     */
    public static class MyHandle extends Handler{

        public WeakReference<GalaxyHybridActivity> activityWeakReference;

        public MyHandle(GalaxyHybridActivity activity){
            activityWeakReference = new WeakReference<GalaxyHybridActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg)
        {
            // Messages arriving after the activity is gone, destroyed or already finishing are
            // only logged.
            boolean isNotEmpty = activityWeakReference != null && activityWeakReference.get() != null;
            boolean isInstance = isNotEmpty &&
                    !(activityWeakReference.get().isDestroyed() || activityWeakReference.get().isFinishing());
            if(!isInstance){
                HCLog.i(TAG,"null");
                super.handleMessage(msg);
                return;
            }
            // The finish message tears down the loader before finishing; any other message is only
            // logged.
            if(msg.what == HANDLE_MSG_JS_FINISH_ACTIVITY && isInstance){
                activityWeakReference.get().webLoaderControl.onDestroy();
                activityWeakReference.get().webLoaderControl = null;
                activityWeakReference.get().finish();
            }else{
                HCLog.i(TAG, "null");
            }

            super.handleMessage(msg);
        }
    }

    @Override
    public void resumeData(){
        // The first resume after initData is skipped because the page was just loaded.
        if(isFirstStart){
            isFirstStart = false;
            return;
        }
        if(isNeedLoginStart){
            isNeedLoginStart = false;
            loadPage();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        // Erasure makes this cast unchecked, so checked throwables from the advice propagate from
        // methods that declare none.
        throw (T) thrown;
    }

    /**
     * These helpers let the static _aroundBody methods reach the superclass implementations, which
     * static code cannot call through super.
     */
    private void super$onBackClick()
    {
        super.onBackClick();
    }

    private void super$onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    private void super$onDestroy()
    {
        super.onDestroy();
    }
}
