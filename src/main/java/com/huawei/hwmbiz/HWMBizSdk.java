/*
 * Static entry point of the business layer: init stores the Application and config in static
 * fields and initializes the TUP helper, database config, crash reporting, hook dispatchers, login
 * push API and private-config database, and the getters then hand out API implementations built by
 * ApiFactory. Every getter except getReportApi passes sApplication, which stays null until one of
 * the init overloads runs, so init must come first. All methods touching shared state except
 * isReloginWhileLaunchInConfMain are synchronized on the class, so init and the getters do not
 * interleave.
 */
package com.huawei.hwmbiz;

import android.app.Application;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.hwmbiz.contact.api.CorporateContactInfoApi;
import com.huawei.hwmbiz.contact.api.ExternalContactInfoApi;
import com.huawei.hwmbiz.contact.api.HeadPortraitInfoApi;
import com.huawei.hwmbiz.contact.api.MobilePhoneApi;
import com.huawei.hwmbiz.contact.api.MyAccountInfoApi;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.MobilePhoneImpl;
import com.huawei.hwmbiz.contact.api.impl.MyAccountInfoImpl;
import com.huawei.hwmbiz.feedback.FeedbackApi;
import com.huawei.hwmbiz.feedback.impl.FeedbackApiImpl;
import com.huawei.hwmbiz.login.LoginInfoApi;
import com.huawei.hwmbiz.login.api.CtdConfigApi;
import com.huawei.hwmbiz.login.api.LoginApiV2;
import com.huawei.hwmbiz.login.api.PrivacyApi;
import com.huawei.hwmbiz.login.api.impl.CtdConfigImpl;
import com.huawei.hwmbiz.login.api.impl.LoginApiImpl;
import com.huawei.hwmbiz.login.api.impl.PrivacyApiImpl;
import com.huawei.hwmbiz.login.impl.LoginInfoImpl;
import com.huawei.hwmbiz.push.PushApi;
import com.huawei.hwmbiz.receiver.LocaleChangeReceiver;
import com.huawei.hwmbiz.report.ReportApi;
import com.huawei.hwmbiz.report.impl.ReportApiImpl;
import com.huawei.hwmbiz.setting.Setting;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.api.UsgConfigApi;
import com.huawei.hwmbiz.setting.api.impl.PrivateConfigImpl;
import com.huawei.hwmbiz.setting.api.impl.PublicConfigImpl;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmbiz.setting.db.impl.DBPrivateConfigImpl;
import com.huawei.hwmconf.sdk.dao.ConfSysDaoApi;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.ApiHookDispatcher;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.uihook.UiHookDispatcher;
import com.huawei.hwmfoundation.hook.uihook.UiHookListener;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.annotations.NonNull;

public class HWMBizSdk {

    public static final String TAG = "HWMBizSdk";

    /**
     * Written by both init overloads and read by the API getters.
     */
    public static Application sApplication;
    /**
     * Read on every notification by the listener classes; only the first init overload and
     * setBizSdkConfig write it.
     */
    public static BizSdkConfig bizSdkConfig;
    /**
     * Snapshot of the config flag taken by the first init; setBizSdkConfig does not refresh it.
     */
    public static boolean sReloginWhileLaunchInConfMain;
    public static IBizOpenApi sBizOpenApi;

    /**
     * The NonNull annotations are not enforced: a null application or config returns early and
     * leaves all previous static state in place, while a null bizOpenApi is stored as it is.
     */
    public static synchronized void init(@NonNull Application application, @NonNull BizSdkConfig config,
        @NonNull IBizOpenApi bizOpenApi) {
        if (application == null || config == null) {
            return;
        }
        sApplication = application;
        sBizOpenApi = bizOpenApi;
        // The helper and database config get the Application before anything else, so the later
        // steps that open the private-config database have a context.
        TupHelper.getInstance().init(sApplication);
        DBConfig.setApplication(sApplication);
        bizSdkConfig = config;
        // The flags are copied into TupConfig now; altering the config object later does not
        // update them.
        TupConfig.setNeedFeedback(bizSdkConfig.isNeedFeedback());
        TupConfig.setNeedConfChat(bizSdkConfig.isNeedConfChat());
        sReloginWhileLaunchInConfMain = bizSdkConfig.isReloginWhileLaunchInConfMain();
        if (null != Foundation.getCrashReporter()) {
            Foundation.getCrashReporter().initCrashReport();
        }
        // Listeners are taken from the config at this moment and passed to the dispatchers on each
        // init call.
        UiHookDispatcher.addHookListener(bizSdkConfig.getUiHookListener());
        ApiHookDispatcher.addHookListener(bizSdkConfig.getApiHookListener());

        Login.setPushApi(bizSdkConfig.getPushApi());
        // DBPrivateConfigImpl.getInstance receives the Application stored just above.
        Setting.setDbPrivateConfigApi(DBPrivateConfigImpl.getInstance(sApplication));
        // 注册广播，监听系统多语种切换
        LocaleChangeReceiver.registerReceiver(sApplication);
    }

    public static boolean isReloginWhileLaunchInConfMain() {
        return sReloginWhileLaunchInConfMain;
    }

    /**
     * Replaces the config read by the listeners without re-running any of init's side effects,
     * such as TupConfig flags, hook registration or the relogin snapshot.
     */
    public static synchronized void setBizSdkConfig(BizSdkConfig config) {
        bizSdkConfig = config;
    }

    /**
     * Overload taking individual listeners instead of a BizSdkConfig: it leaves bizSdkConfig and
     * sBizOpenApi untouched, so listeners skip delivery until setBizSdkConfig is called. Unlike
     * the other overload it sets Login's save-info and release-cache flags, does not null-check
     * application and does not register the locale receiver.
     */
    public static synchronized void init(Application application, UiHookListener uiHookListener,
            ApiHookListener apiHookListener, PushApi pushApi, boolean isSaveLoginInfo, boolean isReleaseCacheWhileLogout) {
        sApplication = application;
        TupHelper.getInstance().init(sApplication);
        DBConfig.setApplication(sApplication);
        if (null != Foundation.getCrashReporter()) {
            Foundation.getCrashReporter().initCrashReport();
        }
        UiHookDispatcher.addHookListener(uiHookListener);
        ApiHookDispatcher.addHookListener(apiHookListener);

        Login.setPushApi(pushApi);
        Login.setSaveLoginInfo(isSaveLoginInfo);
        Login.setReleaseCacheWhileLogout(isReleaseCacheWhileLogout);
        Setting.setDbPrivateConfigApi(DBPrivateConfigImpl.getInstance(sApplication));
    }

    public static synchronized Application getApplication() {
        return sApplication;
    }

    public static synchronized BizSdkConfig getBizSdkConfig() {
        return bizSdkConfig;
    }

    public static synchronized LoginApiV2 getLoginApiV2() {
        HCLog.e(TAG, " getLoginApi sApplication: " + sApplication);
        return ApiFactory.getInstance().getApiInstance(LoginApiImpl.class, sApplication, true);
    }

    /**
     * The boolean passed to ApiFactory is true for the login, CTD, feedback, contact, account,
     * privacy, head-portrait and mobile getters and false for the USG, public-config,
     * private-config, report and conference DAO getters.
     */
    public static synchronized CtdConfigApi getCtdConfigApi() {
        return ApiFactory.getInstance().getApiInstance(CtdConfigImpl.class, sApplication, true);
    }


    public static synchronized FeedbackApi getFeedbackApi() {
        return ApiFactory.getInstance().getApiInstance(FeedbackApiImpl.class, sApplication, true);
    }

    public static synchronized CorporateContactInfoApi getCorporateContactInfoApi() {
        return ApiFactory.getInstance().getApiInstance(CorporateContactInfoImpl.class, sApplication, true);
    }

    public static synchronized LoginInfoApi getLoginInfoApi() {
        return ApiFactory.getInstance().getApiInstance(LoginInfoImpl.class, sApplication, true);
    }

    public static synchronized UsgConfigApi getUsgConfigApi() {
        return ApiFactory.getInstance().getApiInstance(UsgConfigImpl.class, sApplication, false);
    }

    /**
     * Returns the concrete PublicConfigImpl type rather than an interface, so callers can reach
     * its implementation members.
     */
    public static synchronized PublicConfigImpl getPublicConfigApi() {
        return ApiFactory.getInstance().getApiInstance(PublicConfigImpl.class, sApplication, false);
    }

    /**
     * Uses getApiReleasableInstance instead of getApiInstance, unlike every other getter here.
     */
    public static synchronized PrivateConfigApi getPrivateConfigApi() {
        return ApiFactory.getInstance().getApiReleasableInstance(PrivateConfigImpl.class, sApplication, false);
    }

    public static synchronized ExternalContactInfoApi getExternalContactInfoApi() {

        return ApiFactory.getInstance().getApiInstance(ExternalContactInfoImpl.class, sApplication, true);
    }

    public static synchronized MyAccountInfoApi getMyAccountInfoApi() {
        return ApiFactory.getInstance().getApiInstance(MyAccountInfoImpl.class, sApplication, true);
    }

    public static synchronized PrivacyApi getPrivacyApi() {
        return ApiFactory.getInstance().getApiInstance(PrivacyApiImpl.class, sApplication, true);
    }
    public static synchronized ReportApi getReportApi() {
        // The only getter that passes no Application to the factory.
        return ApiFactory.getInstance().getApiInstance(ReportApiImpl.class, false);
    }

    public static synchronized ConfSysDaoApi getConfSysDaoApi() {
        return ApiFactory.getInstance().getApiInstance(ConfSysDaoImpl.class, sApplication, false);
    }

    public static synchronized HeadPortraitInfoApi getHeadPortraitInfoApi() {
        return ApiFactory.getInstance().getApiInstance(HeadPortraitInfoImpl.class, sApplication, true);
    }

    public static synchronized MobilePhoneApi getMobilePhoneApi() {
        return ApiFactory.getInstance().getApiInstance(MobilePhoneImpl.class, sApplication, true);
    }

    /**
     * Null unless the first init overload stored one.
     */
    public static synchronized IBizOpenApi getBizOpenApi() {
        return sBizOpenApi;
    }
}
