/*
 * Initialises the per-user private database behind an AtomicSyncLock and exposes the work as a
 * lazy Observable<Boolean> built in the constructor. Nothing runs until something subscribes, for
 * example through checkInitPrivateDb. The subscriber that gets the lock starts KMC if needed,
 * calls TupPrivateDB.initPrivateDB with the uuid and announces success with a sticky EventBus
 * event; other subscribers get true at once. doReleaseLock and doResetPrivateDBInit release the
 * lock so that a later subscription initialises again.
 */
package com.huawei.cloudlink.db.impl;

import android.annotation.SuppressLint;
import android.app.Application;

import com.huawei.cloudlink.db.eventbus.IsPrivateDbInitState;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.tup.impl.TupKmc;
import com.huawei.cloudlink.tup.impl.TupPrivateDB;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.core.Observable;

/**
 * private db manager.
 */
public class AbsPrivateDB {
    public static final String TAG = "AbsPrivateDB";

    public Application application;

    public AtomicSyncLock initPrivateDbLock;

    public Observable<Boolean> initPrivateDbObservable;

    public String uuid;

    public AbsPrivateDB(Application application, String uuid) {
        this.application = application;
        this.initPrivateDbLock = new AtomicSyncLock("initPrivateDb");
        this.uuid = uuid;
        // Stored rather than run: Observable.create repeats the lambda for each subscriber, and
        // the lock decides which one does the work.
        this.initPrivateDbObservable = initPrivateDb();
    }

    @SuppressLint("RxjavaEmitterDetector")
    private Observable<Boolean> initPrivateDb() {
        return Observable.create(emitter -> {
            HCLog.i(TAG, "<initPrivateDb>0: start , uuid " + StringUtil.formatString(uuid));
            if (initPrivateDbLock.shouldDoAndTryLockWhenAction()) {
                // substring(length - 3) needs a uuid of at least three characters; a shorter or
                // null uuid throws inside the lambda, and Observable.create delivers that as
                // onError.
                HCLog.i(TAG, "<initPrivateDb>1 initPrivateDB start " + StringUtil.formatString(uuid.substring(uuid.length() - 3)));
                // When KMC needs stopping, it is started first and stopped again only after a
                // successful init; otherwise initPrivateDB is called directly.
                if (KmcManager.getInstance(application).isNeedStop()) {
                    KmcManager.getInstance(application).startKmc().subscribe(tupResult -> {
                        TupPrivateDB.getInstance().initPrivateDB(uuid).subscribe(
                                tupResult1 -> {
                                    HCLog.i(TAG, "isInitPirvateDB success");
                                    initPrivateDbLock.onNext(emitter, true);
                                    // Sticky, so listeners that register later still receive the
                                    // init state.
                                    EventBus.getDefault().postSticky(new IsPrivateDbInitState(true));
                                    TupKmc.getInstance().stopKmc().subscribe(res -> HCLog.i(TAG, "kmc stop result"));
                                }, e -> {
                                    HCLog.e(TAG, "<initPrivateDb>10 error : " + e.toString());
                                    initPrivateDbLock.onError(emitter, e);
                                });
                    }, e -> {
                        HCLog.e(TAG, "<initPrivateDb>11 start kmc error : " + e.toString());
                        initPrivateDbLock.onError(emitter, e);
                    });
                } else {
                    TupPrivateDB.getInstance()
                            .initPrivateDB(uuid).subscribe(tupResult -> {
                        HCLog.i(TAG, "isInitPirvateDB success");
                        initPrivateDbLock.onNext(emitter, true);
                        EventBus.getDefault().postSticky(new IsPrivateDbInitState(true));
                    }, e -> {
                        HCLog.e(TAG, "<initPrivateDb>10 error : " + e.toString());
                        initPrivateDbLock.onError(emitter, e);
                    });
                }
            } else {
                HCLog.i(TAG, "<initPrivateDb>3: already inited");
                initPrivateDbLock.onNext(emitter, true);
            }
        });
    }

    public void checkInitPrivateDb() {
        initPrivateDbObservable.subscribe(aBoolean -> {
            HCLog.i(TAG, "init private success: " + aBoolean);
        }, e -> {
            HCLog.e(TAG, e.toString());
        });
    }

    /**
     * 资源释放
     */
    public void doReleaseLock() {
        HCLog.i(TAG, "doResetPrivateDBInit");
        initPrivateDbLock.release();
        HCLog.i(TAG, "doResetPrivateDBInit success");
    }

    /**
     * 资源释放
     */
    public Observable<Boolean> doResetPrivateDBInit() {
        // The lock is released when this method is called, not when the returned Observable is
        // subscribed; the Observable only emits true.
        doReleaseLock();
        return Observable.just(true);
    }

    public Observable<Boolean> getInitPrivateDbObservable() {
        return initPrivateDbObservable;
    }
}
