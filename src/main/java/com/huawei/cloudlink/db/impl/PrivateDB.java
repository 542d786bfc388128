/*
 * Hands out one object per user uuid and sends each user-config and avatar-tag read or write to
 * the TUP private database under that uuid. Each query is chained behind the init observable from
 * AbsPrivateDB, so the TUP call starts only after that observable emits. An error from it reaches
 * the caller and the call is not made.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.impl.TupPrivateDB;
import com.huawei.cloudlink.tup.model.TupResult;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

/**
 * The logged-in user's private database, one per user uuid. Each call waits for the database to
 * be opened, then runs on the TUP private database.
 */
public class PrivateDB extends AbsPrivateDB {
    /**
     * Read and written only inside the synchronized getInstance; a HashMap also accepts a null
     * uuid as a key, so all null-uuid callers share one object.
     */
    private static final Map<String, PrivateDB> INSTANCES = new HashMap<>();

    public PrivateDB(Application application, String uuid) {
        super(application, uuid);
    }

    /**
     * Returns the cached object for this uuid and creates it on the first request; a later call
     * with another Application still gets the object first built for that uuid.
     */
    public static synchronized PrivateDB getInstance(Application application, String uuid) {
        PrivateDB db = INSTANCES.get(uuid);
        if (db == null) {
            db = new PrivateDB(application, uuid);
            INSTANCES.put(uuid, db);
        }
        return db;
    }

    /** Frees the opening of this user's database, so that the next user opens it again. */
    public Observable<Boolean> resetPrivateDBInit() {
        return doResetPrivateDBInit();
    }

    public Observable<Boolean> isPrivateDBInit() {
        return getInitPrivateDbObservable();
    }

    public Observable<TupResult> queryUserConfig(int type, String key) {
        // flatMap runs the query once for each value the init observable emits; that value is not
        // inspected.
        return getInitPrivateDbObservable().flatMap(ok -> TupPrivateDB.getInstance().queryUserConfig(uuid, type, key));
    }

    public Observable<TupResult> addUserConfigList(JSONArray rows) {
        return getInitPrivateDbObservable().flatMap(ok -> TupPrivateDB.getInstance().addUserConfigList(uuid, rows));
    }

    public Observable<TupResult> delUserConfig(int type, String key) {
        return getInitPrivateDbObservable().flatMap(ok -> TupPrivateDB.getInstance().delUserConfig(uuid, type, key));
    }

    public Observable<TupResult> addAvatarTag(String account, String etagSmall, String etagMiddle, String etagLarge) {
        return getInitPrivateDbObservable()
                .flatMap(ok -> TupPrivateDB.getInstance().addAvatarTag(uuid, account, etagSmall, etagMiddle, etagLarge));
    }

    public Observable<TupResult> queryAvatarTag(int type, String account) {
        return getInitPrivateDbObservable().flatMap(ok -> TupPrivateDB.getInstance().queryAvatarTag(uuid, type, account));
    }

    public Observable<TupResult> delAvatarTag(int type, String account) {
        return getInitPrivateDbObservable().flatMap(ok -> TupPrivateDB.getInstance().delAvatarTag(uuid, type, account));
    }
}
