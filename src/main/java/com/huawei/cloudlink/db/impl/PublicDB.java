package com.huawei.cloudlink.db.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public database of the device (system config, login records), one per process; each call
 * waits until the database is open, answers once and completes.
 */
public class PublicDB extends AbsPublicDB {
    private static PublicDB instance;

    public PublicDB(Application application) {
        super(application);
    }

    public static synchronized PublicDB getInstance(Application application) {
        if (instance == null) {
            instance = new PublicDB(application);
        }
        return instance;
    }

    /**
     * The database once open: one answer, then done, so that each call below completes as the
     * library's do. A call made while the database is being opened (the opening's own answer
     * leads to one: signing out turns the login records' auto login off) waits on a thread of the
     * SDK's own, not inside the opening, which would then never finish and keep its lock.
     */
    private Observable<Boolean> opened() {
        Observable<Boolean> open = getInitPublicDbObservable().take(1);
        return initPublicDbLock.isInIniting.get() ? open.subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule()) : open;
    }

    public Observable<TupResult> querySysConfig(int type, String key) {
        return opened().flatMap(ok -> TupPublicDB.getInstance().querySysConfig(type, key));
    }

    public Observable<TupResult> addSysConfig(String key, String value) {
        return opened().flatMap(ok -> TupPublicDB.getInstance().addSysConfig(key, value));
    }

    public Observable<TupResult> addSysConfigList(JSONArray rows) {
        return opened().flatMap(ok -> TupPublicDB.getInstance().addSysConfigList(rows));
    }

    public Observable<TupResult> queryLoginInfo() {
        return opened().flatMap(ok -> TupPublicDB.getInstance().queryLoginInfo());
    }

    public Observable<TupResult> addLoginInfo(JSONObject record) {
        return opened().flatMap(ok -> TupPublicDB.getInstance().addLoginInfo(record));
    }

    public Observable<TupResult> delLoginInfo(String account) {
        return opened().flatMap(ok -> TupPublicDB.getInstance().delLoginInfo(account));
    }

    /** Closes the database for the signed-in session; the next call opens it again. */
    public Observable<TupResult> uninitSQliteDB() {
        releaseLock();
        return TupPublicDB.getInstance().uninitSQliteDB();
    }
}
