/*
 * Exposes the call type and callback number settings as RxJava Observables, reading them from
 * CtdConfigCache on the foundation's sub-thread scheduler. queryCtdConfig and saveCTDConfig first
 * resolve the current user's uuid from LoginInfoCache, then read or write the config in that
 * user's PrivateDB. The two setters read the cached model, change one field, and upload it through
 * the cache. They save it locally only when the upload reports true, and they report every failure
 * as false rather than as an error. Every Observable here only emits onNext or onError values and
 * never calls onComplete.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.exception.DBException;
import com.huawei.hwmbiz.login.api.CtdConfigApi;
import com.huawei.hwmbiz.login.cache.CtdConfigCache;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.setting.cache.model.CtdConfigModel;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

public class CtdConfigImpl implements CtdConfigApi {
    public static final String TAG = CtdConfigImpl.class.getSimpleName();

    public Application mApplication;

    public CtdConfigImpl(Application app) {
        this.mApplication = app;
    }

    /**
     * Returns the instance that ApiFactory supplies for this class and the given Application,
     * instead of a new object from the constructor. The method is synchronized on the class.
     */
    public static synchronized CtdConfigApi getInstance(Application app) {
        return ApiFactory.getInstance().getApiInstance(CtdConfigImpl.class, app, true);
    }

    @Override
    public Observable<Integer> getCallType() {
        // A cache error is logged and then passed on to the subscriber as an error.
        return Observable.create(em -> CtdConfigCache.getInstance(mApplication).getCacheDataAsyncBlock().subscribeOn(
                Foundation.getThreadHandle().getSubThreadSchedule()).subscribe(
                model -> em.onNext(model.getCallType()),
                error -> {
                    HCLog.e(TAG, "[getCallType]: " + error.toString());
                    em.onError(error);
                }));
    }

    @Override
    public Observable<String> getCallbackNumber() {
        // Same flow as getCallType: each model the cache emits becomes one callback number value,
        // and a cache error is logged and forwarded.
        return Observable.create(em -> CtdConfigCache.getInstance(mApplication).getCacheDataAsyncBlock().subscribeOn(
                Foundation.getThreadHandle().getSubThreadSchedule()).subscribe(
                model -> em.onNext(model.getCallbackNumber()),
                error -> {
                    HCLog.e(TAG, "[getCallbackNumber]: " + error.toString());
                    em.onError(error);
                }));
    }

    /**
     * Each result from queryUserConfig is turned into a model by CtdConfigModel.newInstance
     * together with the Application.
     */
    @Override
    public Observable<CtdConfigModel> queryCtdConfig() {
        // The database is opened per user uuid, so the uuid lookup must finish before the query
        // runs. Errors are logged and passed on, as in the getters.
        return Observable.create(em -> LoginInfoCache.getInstance(mApplication).getUserUuidBlock().flatMap(
                userUuid -> PrivateDB.getInstance(mApplication, userUuid).queryUserConfig(3, "")).subscribe(
                tupResult -> em.onNext(CtdConfigModel.newInstance(tupResult, mApplication)),
                error -> {
                    HCLog.e(TAG, error.toString());
                    em.onError(error);
                }));
    }

    /**
     * The model is serialized with toJSONArray before the write. True is emitted for each result
     * of addUserConfigList whatever that result holds, so true only means the write call returned
     * without error.
     */
    @Override
    public Observable<Boolean> saveCTDConfig(CtdConfigModel ctdConfigModel) {
        // A failure here reaches the subscriber, wrapped as a DBException that
        // carries the cause's text.
        return Observable.create(
                em -> LoginInfoCache.getInstance(mApplication).getUserUuidBlock().flatMap(
                        userUuid -> PrivateDB.getInstance(mApplication, userUuid).addUserConfigList(
                                ctdConfigModel.toJSONArray()))
                        .subscribe(tupResult -> em.onNext(true),
                                error -> em.onError(new DBException(error.toString()))));
    }

    @Override
    public Observable<Boolean> setCallbackNumber(String callbackNumber) {
        return Observable.create(em -> {
            // The one-element array lets the second flatMap, which only receives the upload flag,
            // reach the same edited model. A local variable captured by a lambda can't be
            // reassigned.
            final CtdConfigModel[] ctdConfigModels = new CtdConfigModel[1];
            CtdConfigCache.getInstance(mApplication).getCacheDataAsyncBlock().subscribeOn(
                    Foundation.getThreadHandle().getSubThreadSchedule()).flatMap(model -> {
                ctdConfigModels[0] = model;
                // The model received from the cache is changed in place before the upload result
                // is known.
                ctdConfigModels[0].setCallbackNumber(callbackNumber);
                // The server upload runs before the local save. When the upload reports false,
                // nothing is saved and the caller gets false.
                return CtdConfigCache.getInstance(mApplication).uploadCTDConfig(ctdConfigModels[0]);
            }).flatMap(
                    upload -> upload
                            ? CtdConfigCache.getInstance(mApplication).saveCTDConfig(ctdConfigModels[0])
                            : Observable.just(false))
                    .subscribe(aBoolean -> {
                                // Any result other than Boolean true reaches the subscriber as
                                // false. So does any error from the cache read, upload or save,
                                // never as onError.
                                if (aBoolean != null && aBoolean) {
                                    em.onNext(true);
                                } else {
                                    em.onNext(false);
                                }
                            }, error -> em.onNext(false));
        });
    }

    @Override
    public Observable<Boolean> setCallType(int callType) {
        // Mirrors setCallbackNumber with the call type as the changed field: upload first, local
        // save only after a true upload, and every failure emitted as false.
        return Observable.create(em -> {
            final CtdConfigModel[] ctdConfigModels = new CtdConfigModel[1];
            CtdConfigCache.getInstance(mApplication).getCacheDataAsyncBlock().subscribeOn(
                    Foundation.getThreadHandle().getSubThreadSchedule()).flatMap(model -> {
                ctdConfigModels[0] = model;
                ctdConfigModels[0].setCallType(callType);
                return CtdConfigCache.getInstance(mApplication).uploadCTDConfig(ctdConfigModels[0]);
            }).flatMap(
                    upload -> upload
                            ? CtdConfigCache.getInstance(mApplication).saveCTDConfig(ctdConfigModels[0])
                            : Observable.just(false))
                    .subscribe(aBoolean -> {
                        if (aBoolean != null && aBoolean) {
                            em.onNext(true);
                        } else {
                            em.onNext(false);
                        }
                    }, error -> em.onNext(false));

        });
    }
}
