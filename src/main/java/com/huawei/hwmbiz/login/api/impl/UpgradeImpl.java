/*
 * checkUpgrade builds a lazy chain. It reads the cached login setting, forms an https URL from
 * that setting's server address and port, and passes the URL to tf.d.J. Each response from the
 * stream that C() returns is parsed into an UpgradeInfoModel, posted on the default EventBus and
 * then emitted. Each subscription stores its Disposable in running, and stopDownloadFile disposes
 * it.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.eventbus.UpgradeState;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.UpgradeInfoModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.api.UnClearableApi;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Asks the meeting server for the client's latest version and tells the UI (UpgradeState) when
 * there is one to offer.
 */
public class UpgradeImpl implements UnClearableApi {
    public static final String TAG = "UpgradeImpl";

    public final Application application;

    /**
     * Holds the Disposable of the latest subscription only; a second check overwrites it, so
     * stopDownloadFile can cancel just the newest one.
     */
    private Disposable running;

    public UpgradeImpl(Application application) {
        this.application = application;
    }

    public static synchronized UpgradeImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(UpgradeImpl.class, application, false);
    }

    public Observable<UpgradeInfoModel> checkUpgrade() {
        return LoginSettingCache.getInstance(application).getCacheDataAsyncBlock()
            .flatMap(setting -> tf.d.J(String.format(Locale.ENGLISH, "https://%s:%s/v1/usg/acs/client/version",
                setting.getServerAddress(), setting.getServerPort())).C())
            .map(response -> {
                // Malformed JSON throws here and reaches the subscriber as onError, so no event is
                // posted for that response.
                JSONObject json = new JSONObject(response);
                UpgradeInfoModel model = new UpgradeInfoModel();
                // optString gives an empty string for a missing key and optInt below gives 0, so
                // even an empty object yields a model.
                model.setDownloadVersion(json.optString("version"));
                model.setDownloadUrl(json.optString("downloadUrl"));
                model.setIsForceUpdate(json.optInt("forceUpdate"));
                // Posted for every response that parses, before the model is emitted, on whichever
                // thread runs this map step.
                EventBus.getDefault().post(new UpgradeState(model, true));
                return model;
            })
            .doOnSubscribe(disposable -> running = disposable);
    }

    /** Stops a version check or download that is still running. */
    public synchronized void stopDownloadFile() {
        // Does nothing if no check was ever subscribed or the latest one is already disposed.
        if (running != null && !running.isDisposed()) {
            HCLog.i(TAG, "stop running upgrade request");
            running.dispose();
        }
    }
}
