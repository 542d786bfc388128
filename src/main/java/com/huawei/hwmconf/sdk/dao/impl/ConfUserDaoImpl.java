/*
 * The logged-in user's conference history, stored as JSON in its own "hwmconf_user" file through
 * the same ConfDaoStore code as the system store. It exposes only query, save and delete of that
 * history.
 */
package com.huawei.hwmconf.sdk.dao.impl;

import android.app.Application;

import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;

import io.reactivex.rxjava3.core.Observable;

/**
 * The history of conferences the logged-in user joined by id or meeting room.
 */
public class ConfUserDaoImpl {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ConfUserDaoImpl sInstance;

    private final ConfDaoStore store;

    private ConfUserDaoImpl(Application application) {
        store = new ConfDaoStore(application, "hwmconf_user");
    }

    /**
     * Synchronized so that concurrent first calls build only one store. The Application of the
     * first call is kept, and any later argument is ignored.
     */
    public static synchronized ConfUserDaoImpl getInstance(Application application) {
        if (sInstance == null) {
            sInstance = new ConfUserDaoImpl(application);
        }
        return sInstance;
    }

    public Observable<ConfListDaoModel> queryConfList() {
        return store.queryConfList();
    }

    public Observable<Boolean> saveConfList(ConfListDaoModel confListDaoModel) {
        return store.saveConfList(confListDaoModel);
    }

    public Observable<Boolean> deleteConfList() {
        return store.delete(ConfDaoStore.KEY_CONF_LIST);
    }
}
