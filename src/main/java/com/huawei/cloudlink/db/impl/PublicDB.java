package com.huawei.cloudlink.db.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public database of the device (system config, login records), one per process; each call
 * waits until the database is open.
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

    public Observable<TupResult> querySysConfig(int type, String key) {
        return getInitPublicDbObservable().flatMap(ok -> TupPublicDB.getInstance().querySysConfig(type, key));
    }

    public Observable<TupResult> addSysConfig(String key, String value) {
        return getInitPublicDbObservable().flatMap(ok -> TupPublicDB.getInstance().addSysConfig(key, value));
    }

    public Observable<TupResult> addSysConfigList(JSONArray rows) {
        return getInitPublicDbObservable().flatMap(ok -> TupPublicDB.getInstance().addSysConfigList(rows));
    }

    public Observable<TupResult> queryLoginInfo() {
        return getInitPublicDbObservable().flatMap(ok -> TupPublicDB.getInstance().queryLoginInfo());
    }

    public Observable<TupResult> addLoginInfo(JSONObject record) {
        return getInitPublicDbObservable().flatMap(ok -> TupPublicDB.getInstance().addLoginInfo(record));
    }

    public Observable<TupResult> delLoginInfo(String account) {
        return getInitPublicDbObservable().flatMap(ok -> TupPublicDB.getInstance().delLoginInfo(account));
    }

    /** Closes the database for the signed-in session; the next call opens it again. */
    public Observable<TupResult> uninitSQliteDB() {
        releaseLock();
        return TupPublicDB.getInstance().uninitSQliteDB();
    }
}
