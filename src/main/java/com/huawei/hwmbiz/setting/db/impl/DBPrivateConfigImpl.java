package com.huawei.hwmbiz.setting.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.exception.DBException;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.setting.DBPrivateConfigApi;
import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Private config storage for the current user; every call first looks up the user uuid and then
 * works on that user's PrivateDB.
 */
public class DBPrivateConfigImpl implements DBPrivateConfigApi {
    public static final String TAG = DBPrivateConfigImpl.class.getSimpleName();

    public Application mApplication;

    public DBPrivateConfigImpl(Application application) {
        this.mApplication = application;
    }

    /**
     * The instance comes from ApiFactory rather than from the public constructor.
     */
    public static synchronized DBPrivateConfigApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(DBPrivateConfigImpl.class, application, false);
    }

    /**
     * delete all private config
     *
     * @return emits true once deleted
     */
    @Override
    public Observable<Boolean> deleteAllPrivateConfig() {
        // Each subscription repeats the lookup and the delete. Errors are logged and passed to the
        // emitter; onComplete is never called.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                        .flatMap(userId -> PrivateDB.getInstance(mApplication, userId)
                                .delUserConfig(3, ""))
                        .subscribe(result -> emitter.onNext(true),
                                throwable -> {
                                    HCLog.e(TAG, throwable.toString());
                                    emitter.onError(new DBException(throwable.toString()));
                                });
            }
        });
    }

    /**
     * query private config
     *
     * @return PrivateConfigModel
     */
    @Override
    public Observable<PrivateConfigModel> queryPrivateConfig() {
        // Each query result is mapped into a PrivateConfigModel. As with delete, errors are logged
        // and passed to the emitter.
        return Observable.create(new ObservableOnSubscribe<PrivateConfigModel>() {
            @Override
            public void subscribe(ObservableEmitter<PrivateConfigModel> emitter) {
                LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                        .flatMap(userId -> PrivateDB.getInstance(mApplication, userId)
                                .queryUserConfig(3, ""))
                        .subscribe(result -> emitter.onNext(PrivateConfigModel.newInstance(result, mApplication)),
                                throwable -> {
                                    HCLog.e(TAG, throwable.toString());
                                    emitter.onError(new DBException(throwable.toString()));
                                });
            }
        });
    }

    /**
     * save or update private config
     *
     * @param model private config model
     * @return success or failed
     */
    @Override
    public Observable<Boolean> savePrivateConfig(PrivateConfigModel model) {
        // As with delete and query, a failure reaches the subscriber as a DBException carrying the
        // original error text.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                        .flatMap(userId -> PrivateDB.getInstance(mApplication, userId)
                                .addUserConfigList(model.toJSONArray()))
                        .subscribe(localResult -> emitter.onNext(true),
                                throwable -> emitter.onError(new DBException(throwable.toString())));
            }
        });
    }
}
