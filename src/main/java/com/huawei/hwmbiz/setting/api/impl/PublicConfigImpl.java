/*
 * Reads and writes app-wide settings that do not depend on a user. The site edition, asset version
 * and auto log collection flag live in the "mjet_preferences" store. The camera and mic defaults
 * are copied into the TupPublicDB system config table. Both updateDb methods work the same way:
 * query the key, and only when no stored value is found, take the value from PrivateConfigImpl and
 * write it with addSysConfig.
 */
package com.huawei.hwmbiz.setting.api.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmbiz.setting.SiteType;
import com.huawei.hwmbiz.setting.api.PublicConfigApi;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicConfigImpl implements PublicConfigApi {
    public static final String TAG = PublicConfigImpl.class.getSimpleName();

    public Application mApplication;

    public PublicConfigImpl(Application application) {
        this.mApplication = application;
    }

    public static PublicConfigImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(PublicConfigImpl.class, application, false);
    }

    @Override
    public boolean isChinaSite() {
        // The default is "", so a device with no stored edition counts as a China site. Otherwise
        // the stored text must exactly match the HEC CN site description or the literal "China",
        // including case.
        String edition = PreferenceUtils.read("mjet_preferences", "app_edition", "", mApplication);
        return edition.isEmpty() || edition.equals(SiteType.SITE_TYPE_HEC_CN.getDescription())
                || edition.equals("China");
    }

    @Override
    public int getAssetsVersion() {
        // Returns -1 when no asset version has ever been saved.
        return PreferenceUtils.read("mjet_preferences", "asset_version",
                -1, mApplication);
    }

    @Override
    public void setAssetsVersion(int assetsVersion) {
        // Calls asyncSave, where setAutoCollectLogUser calls save, and returns nothing, so the
        // caller gets no signal that the write finished.
        PreferenceUtils.asyncSave("mjet_preferences", "asset_version",
                assetsVersion, mApplication);
    }

    @SuppressLint("RxjavaEmitterDetector")
    @Override
    public Observable<Boolean> setAutoCollectLogUser(boolean isAuto) {
        // Nothing is written until the Observable is subscribed. Each subscription saves again and
        // emits true once save returns, and the emitter is not completed.
        return Observable.create(emitter -> {
            PreferenceUtils.save("mjet_preferences", "pref_auto_connect_log",
                    isAuto, mApplication);
            emitter.onNext(true);
        });
    }

    @SuppressLint("RxjavaEmitterDetector")
    @Override
    public Observable<Boolean> isAutoCollectLogUser() {
        // Reads on each subscription. When the key was never saved, the default true is emitted,
        // so auto log collection counts as on until it is set otherwise.
        return Observable.create(
                emitter -> emitter.onNext(PreferenceUtils.read("mjet_preferences",
                        "pref_auto_connect_log", true, mApplication)));
    }

    @Override
    public Observable<Boolean> updateDbCamera() {
        // Example: the query returns _retlen 0, so strValue stays "". getIsTurnOnCamera then emits
        // true, addSysConfig stores "true", and this Observable emits true.
        return Observable.create(emitter -> TupPublicDB.getInstance()
                .querySysConfig(1, DBConfigItem.IS_TURN_ON_CAMERA.getKey())
                .flatMap(data -> {
                    HCLog.i(TAG, "enter updateDbCamera");
                    String strValue = "";
                    // getJSONObject throws when "param" is missing. The exception ends the chain
                    // in the error handler, which passes it on through emitter.onError.
                    JSONObject param = data.getJSONObject("param");
                    int retLen = param.optInt("_retlen");
                    // The list is read only when _retlen is positive and the list is non-empty.
                    // Only the first element's strvalue is used, and optString gives "" when that
                    // field is absent.
                    if (retLen > 0) {
                        JSONArray jsonArray = param.getJSONArray("_sysconfiglist");
                        if (jsonArray.length() > 0) {
                            JSONObject json = jsonArray.getJSONObject(0);
                            strValue = json.optString("strvalue");
                        }
                    } else {
                        HCLog.d(TAG, "retlen is <= 0");
                    }

                    if (TextUtils.isEmpty(strValue)) {
                        return PrivateConfigImpl.getInstance(mApplication)
                                .getIsTurnOnCamera();
                    }
                    // Returning empty skips addSysConfig and the success callback, so the outer
                    // emitter gets no item at all when a value already exists.
                    return Observable.empty();
                })
                .flatMap(isTurnOnCamera -> TupPublicDB.getInstance()
                        .addSysConfig(DBConfigItem.IS_TURN_ON_CAMERA.getKey(), isTurnOnCamera.toString()))
                .subscribe(result -> {
                            HCLog.i(TAG, "addSysConfig IS_TURN_ON_CAMERA success ");
                            emitter.onNext(true);
                        },
                        error -> {
                            HCLog.e(TAG, "updateDbCamera error " + error);
                            emitter.onError(error);
                        }));
    }

    @Override
    public Observable<Boolean> updateDbMic() {
        // Same flow as updateDbCamera, but for the mic key. A missing or empty stored value is
        // replaced by the toString text of getIsTurnOnMic's result.
        return Observable.create(emitter -> TupPublicDB.getInstance()
                .querySysConfig(1, DBConfigItem.IS_TURN_ON_MIC.getKey())
                .flatMap(data -> {
                    HCLog.i(TAG, "enter updateDbMic");
                    String strValue = "";
                    JSONObject param = data.getJSONObject("param");
                    int retLen = param.optInt("_retlen");
                    if (retLen > 0) {
                        JSONArray jsonArray = param.getJSONArray("_sysconfiglist");
                        if (jsonArray.length() > 0) {
                            JSONObject json = jsonArray.getJSONObject(0);
                            strValue = json.optString("strvalue");
                        }
                    } else {
                        HCLog.d(TAG, "retlen is <= 0");
                    }

                    if (TextUtils.isEmpty(strValue)) {
                        return PrivateConfigImpl.getInstance(mApplication).getIsTurnOnMic();
                    }
                    return Observable.empty();
                })
                .flatMap(
                        isTurnOnMic -> TupPublicDB.getInstance()
                                .addSysConfig(DBConfigItem.IS_TURN_ON_MIC.getKey(), isTurnOnMic.toString()))
                .subscribe(result -> {
                            HCLog.i(TAG, "addSysConfig IS_TURN_ON_MIC success");
                            emitter.onNext(true);
                        },
                        error -> {
                            HCLog.e(TAG, "updateDbMic error " + error);
                            emitter.onError(error);
                        }));
    }
}
