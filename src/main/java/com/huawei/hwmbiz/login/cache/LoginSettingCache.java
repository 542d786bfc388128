/*
 * Caches the LoginSetting read through LoginSettingImpl and republishes its CA-check flag, CA
 * certificate path, server address and server port as sticky EventBus events. updateLoginSetting
 * saves a JSON array of settings, then on the main thread releases the cache's sync lock, asks for
 * the latest privacy version and reloads through checkLoadData. beforeSetNewCacheData compares the
 * incoming value with getCacheData to tell a first load from a change.
 */
package com.huawei.hwmbiz.login.cache;

import android.app.Application;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.CaCertPathState;
import com.huawei.hwmbiz.eventbus.ServerAddresState;
import com.huawei.hwmbiz.eventbus.ServerPortState;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.eventbus.IsSupportCACertCheckState;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;

public class LoginSettingCache extends AbsCache<LoginSetting> {
    public static final String TAG = "LoginSettingCache";
    public final Application application;

    public static synchronized LoginSettingCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(LoginSettingCache.class, application);
    }

    public LoginSettingCache(final Application application) {
        super("loadLoginSetting");
        this.application = application;
        HCLog.i(TAG, " new LoginSettingCache " + this);
    }

    @Override
    public Observable<LoginSetting> forceLoad() {
        return LoginSettingImpl.getInstance(application).queryAllLoginSetting();
    }

    public LoginSetting getLoginSetting() {
        return getCacheData();
    }

    public Observable<LoginSetting> updateLoginSetting(final JSONArray jsonArray) {
        // The save's result value is ignored; once it emits, the rest runs on the Android main
        // thread, and the caller receives whatever checkLoadData returns.
        return LoginSettingImpl.getInstance(application).saveLoginSettings(jsonArray)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(bool -> {
                    getAtomicSyncLock().release();
                    getAtomicSyncLock().release();
                    // The privacy version request is fire-and-forget: its result or error is only
                    // logged and does not affect what this method returns.
                    HWMBizSdk.getPrivacyApi()
                            .getLatestVersion()
                            .subscribe(privacyModel -> HCLog.i(TAG, "getLatestVersion success"),
                                    throwable -> HCLog.e(TAG, throwable.toString()));
                    return checkLoadData();
                });
    }

    @Override
    public void beforeSetNewCacheData(LoginSetting cacheData) {
        // A null value publishes nothing.
        if (cacheData == null) {
            return;
        }
        // With no cached value yet, every setting is published, not only the changed ones.
        if (getCacheData() == null) {
            HCLog.i(TAG, "IsSupportCACertCheckState: " + cacheData.getIsSupportCACertCheck());
            // The flag "1" means CA certificate checking is on. Any other value means it is off; a
            // missing flag is not published, as after the first load.
            if (cacheData.getIsSupportCACertCheck() != null) {
                EventBus.getDefault().postSticky(new IsSupportCACertCheckState(cacheData.getIsSupportCACertCheck().equals("1")));
            }
            // The CA path and server address are posted even when null, unlike in the change
            // branch below.
            EventBus.getDefault().postSticky(new CaCertPathState(cacheData.getCaCertPath()));
            EventBus.getDefault().postSticky(new ServerAddresState(cacheData.getServerAddress()));
            try {
                // Integer.valueOf throws NumberFormatException for null as well, so a missing
                // port, like a non-numeric one such as abc, is only logged; the string 443 posts
                // port 443.
                EventBus.getDefault().postSticky(new ServerPortState(Integer.valueOf(cacheData.getServerPort())));
            } catch (NumberFormatException e) {
                HCLog.e(TAG, "setLoginSetting error : " + e.toString());
            }
        } else {
            // Later loads publish only values that are non-null and differ by equals from the
            // cached ones; a setting going from a value to null is never published.
            if (cacheData.getIsSupportCACertCheck() != null
                    && !cacheData.getIsSupportCACertCheck().equals(getCacheData().getIsSupportCACertCheck())) {
                HCLog.e(TAG, "IsSupportCACertCheckState: " + cacheData.getIsSupportCACertCheck());
                EventBus.getDefault()
                        .postSticky(new IsSupportCACertCheckState(cacheData.getIsSupportCACertCheck().equals("1")));
                // The certificate path is sent only together with a changed CA-check flag, so a
                // change of path alone posts nothing.
                EventBus.getDefault().postSticky(new CaCertPathState(cacheData.getCaCertPath()));
            }
            if (cacheData.getServerAddress() != null
                    && !cacheData.getServerAddress().equals(getCacheData().getServerAddress())) {
                HCLog.e(TAG, "ServerAddresState: " + cacheData.getServerAddress());
                EventBus.getDefault().postSticky(new ServerAddresState(cacheData.getServerAddress()));
            }
            if (cacheData.getServerPort() != null && !cacheData.getServerPort().equals(getCacheData().getServerPort())) {
                try {
                    EventBus.getDefault().postSticky(new ServerPortState(Integer.valueOf(cacheData.getServerPort())));
                } catch (NumberFormatException e) {
                    HCLog.e(TAG, "setLoginSetting error : " + e.toString());
                }
            }
        }
    }
}
