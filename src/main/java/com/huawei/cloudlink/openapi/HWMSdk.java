package com.huawei.cloudlink.openapi;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.huawei.cloudlink.applicationdi.UtApiHookListener;
import com.huawei.cloudlink.applicationdi.UtLogHandle;
import com.huawei.cloudlink.applicationdi.UtUiHookListener;
import com.huawei.cloudlink.openapi.api.ApiManager;
import com.huawei.cloudlink.openapi.api.ICloudLinkOpenApi;
import com.huawei.cloudlink.openapi.api.impl.CloudLinkOpenApiImpl;
import com.huawei.hwmbiz.BizSdkConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.IBizOpenApi;
import com.huawei.hwmconf.presentation.ApplicationObserver;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmconf.presentation.presenter.CallObserverV2;
import com.huawei.hwmconf.presentation.presenter.ConfCtrlObserver;
import com.huawei.hwmconf.presentation.presenter.ConfMgrObserver;
import com.huawei.hwmconf.presentation.presenter.ConfShareObserver;
import com.huawei.hwmconf.presentation.presenter.ConfStateObserver;
import com.huawei.hwmconf.presentation.presenter.DeviceObserver;
import com.huawei.hwmconf.presentation.presenter.ShareObserver;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.depency.IUTHandle;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.SdkPreInit;
import com.huawei.hwmsdk.model.param.AppInfoParam;
import com.huawei.hwmsdk.applicationdi.DefaultThreadpoolHandle;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

/**
 * Entry of the open SDK: init sets up the foundation (thread pool, UT
 * handler), the business layer and the conference UI options of the config; getOpenApi hands out
 * the open API, one instance per process.
 */
public class HWMSdk {
    public static final String TAG = "HWMSdk";

    private static final Class<? extends ICloudLinkOpenApi> OPEN_API_CLASS = CloudLinkOpenApiImpl.class;

    private static OpenSDKConfig sdkConfig;

    private static boolean isInit;

    /**
     * A second init keeps the foundation and business layer of the first and only takes the new
     * config and its UI options.
     */
    public static synchronized boolean init(Application application, OpenSDKConfig config) {
        sdkConfig = config;
        if (!isInit) {
            Utils.init(application);
            IUTHandle utHandle = new UtLogHandle();
            Foundation.init(null, null, new DefaultThreadpoolHandle(), null, null, null, null, null, utHandle);
            Foundation.setAppid(config.getAppId());
            Foundation.setVersion(versionName(application));
            // The native layer is pre-initialised here (loggers, client type, media engine, the
            // native SDK's libraries). It marks itself initialised before it loads them, so where a
            // library can't be loaded the conference screens still open on the Java side.
            try {
                SdkPreInit.getInstance().sdkPreInit(application, new AppInfoParam().setAppId(config.getAppId()));
            } catch (UnsatisfiedLinkError e) {
                HCLog.e(TAG, "native SDK libraries not loaded: " + e.getMessage());
            }
            BizSdkConfig bizSdkConfig = new BizSdkConfig()
                .setUiHookListener(new UtUiHookListener(utHandle))
                .setApiHookListener(new UtApiHookListener(utHandle));
            HWMBizSdk.init(application, bizSdkConfig, (IBizOpenApi) getOpenApi(application));
            // The conference-wide observers register with the SDK when first built: they keep the
            // meeting's state, its foreground service, devices, sharing and calls in step.
            ConfMgrObserver.getInstance();
            ConfStateObserver.getInstance();
            ConfCtrlObserver.getInstance();
            ConfShareObserver.getInstance();
            ShareObserver.getInstance();
            DeviceObserver.getInstance();
            CallObserverV2.getInstance();
            ConfUI.initShowHideFloatWindowHandle();
            // The meeting hears the app going to the background and back through the process
            // lifecycle, which takes its observers on the main thread only.
            HwmContext.getInstance().runOnMainThread(() ->
                ProcessLifecycleOwner.get().getLifecycle().addObserver(ApplicationObserver.getInstance()));
            isInit = true;
        }
        applyUiConfig(config);
        HCLog.i(TAG, "init done, appId: " + config.getAppId());
        return true;
    }

    /**
     * Runs init and reports its result on the main thread: 0 on success.
     */
    public static void initAsync(Application application, OpenSDKConfig config, SdkCallback<Integer> callback) {
        boolean result = init(application, config);
        HwmContext.getInstance().runOnMainThread(() -> {
            if (result) {
                callback.onSuccess(0);
            } else {
                callback.onFailed(SDKERR.UISDK_COMMON_ERROR);
            }
        });
    }

    private static String versionName(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static void applyUiConfig(OpenSDKConfig config) {
        if (config.getNotificationStrategy() != null) {
            ConfUI.setNotificationStrategy(config.getNotificationStrategy());
        }
        if (config.getOnMenuItemClickListener() != null) {
            ConfUI.setOnMenuItemClickListener(config.getOnMenuItemClickListener());
        }
        // Only the toolbars the app customises replace the built-in ones; the proxy's getters would
        // make a default of each one left unset, so its fields are read.
        ToolBarMenuProxy proxy = config.getToolBarMenuProxy();
        if (proxy != null) {
            if (proxy.callAudioToolbarHandle != null) {
                ConfUI.setCallAudioToolbarHandle(proxy.callAudioToolbarHandle);
            }
            if (proxy.callVideoToolbarHandle != null) {
                ConfUI.setCallVideoToolbarHandle(proxy.callVideoToolbarHandle);
            }
            if (proxy.confAudioToolbarHandle != null) {
                ConfUI.setConfAudioToolbarHandle(proxy.confAudioToolbarHandle);
            }
            if (proxy.confVideoToolbarHandle != null) {
                ConfUI.setConfVideoToolbarHandle(proxy.confVideoToolbarHandle);
            }
        }
    }

    public static synchronized boolean isInit() {
        return isInit;
    }

    public static synchronized OpenSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public static ICloudLinkOpenApi getOpenApi(Application application) {
        return ApiManager.getInstance().getApiInstance(OPEN_API_CLASS, application, true);
    }
}
