/*
 * Initialises the shared public database behind an AtomicSyncLock, through a lazy
 * Observable<Boolean> built in the constructor. The subscriber that gets the lock sets the
 * database and log paths, starts KMC and reads the stored salt key. It then either re-applies that
 * key or creates a new random key, and finally calls initPublicDB. The steps hand values to each
 * other through the statics in DBConfig.Temp, so two chains running at once would share them.
 * Other subscribers get true at once, and releaseLock lets the next subscription run the whole
 * chain again.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.tup.impl.TupKmc;
import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * public db manager.
 */
public class AbsPublicDB {
    public static final String TAG = "AbsPublicDB";

    public AtomicSyncLock initPublicDbLock;

    public Observable<Boolean> initPublicDbObservable;

    public Application application;

    public AbsPublicDB(Application application) {
        this.application = application;
        initPublicDbLock = new AtomicSyncLock("initPublicDb");
        this.initPublicDbObservable = initPublicDb();
    }

    /**
     * Creates a fresh salt key. A getRealRandom(16) result becomes Temp.dbrandom, its KMC
     * encryption is kept in Temp.secrandom, and a second random is fetched. setDbSaltKey then
     * stores the plain random, the second random and a value of the form CiperText|second random,
     * which is the shape oldDbRandomLarge60 later splits on the bar. If the second random or
     * CiperText is missing, the step emits an empty {} result and writes no key.
     */
    private Observable<TupResult> initDbRandm() {
        return Observable.create(e -> {
            TupKmc.getInstance()
                    .getRealRandom(16)
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap((Function<TupResult, ObservableSource<TupResult>>) realRandomResult -> {
                        if (realRandomResult != null && realRandomResult.getResult() == 0 && realRandomResult.getParam().has("realrandom")) {
                                DBConfig.Temp.dbrandom = realRandomResult.getParam().getString("realrandom");
                            return TupKmc.getInstance().encryptKmc(
                                    realRandomResult.getParam().getString("realrandom")).observeOn(Foundation.getThreadHandle().getSubThreadSchedule());
                        } else {
                            // A failed random still goes on to encryptKmc with an empty string, so
                            // the chain keeps moving; the later checks decide whether a key is
                            // written.
                            DBConfig.Temp.dbrandom = "";
                            return TupKmc.getInstance().encryptKmc(
                                    "").observeOn(Foundation.getThreadHandle().getSubThreadSchedule());
                        }
                    })
                    .flatMap((Function<TupResult, ObservableSource<TupResult>>) encryptResult -> {
                        DBConfig.Temp.secrandom = encryptResult;
                        return TupKmc.getInstance().getRealRandom(16).observeOn(Foundation.getThreadHandle().getSubThreadSchedule());
                    })
                    .flatMap((Function<TupResult, ObservableSource<TupResult>>) realRandomResult -> {
                        HCLog.i(TAG, "initial dbrandwom ");
                        // KMC is stopped here only on this new-random path, before the key is
                        // stored.
                        if (KmcManager.getInstance(application).isNeedStop()) {
                            TupKmc.getInstance().stopKmc().subscribe(tupResult -> HCLog.i(TAG, "kmc stop result"));
                            HCLog.i(TAG, "kmc service need stoped");
                        }
                        if (realRandomResult != null && realRandomResult.getResult() == 0 && realRandomResult.getParam().has("realrandom")) {
                            if (DBConfig.Temp.secrandom != null && DBConfig.Temp.secrandom.getParam() != null &&
                                    DBConfig.Temp.secrandom.getParam().has("CiperText")) {
                                //重新更新KMC加密的随机数
                                return TupPublicDB.getInstance().setDbSaltKey(DBConfig.Temp.dbrandom,
                                        realRandomResult.getParam().getString("realrandom"), DBConfig.Temp.secrandom.getParam().getString("CiperText") + "|" + realRandomResult.getParam().getString("realrandom"));
                            }
                        }
                        // An Observable.create that calls only onNext, like the other {} fallbacks
                        // here, so the next flatMap still runs; none of these wrappers signals
                        // completion.
                        return Observable.create(emitter -> emitter.onNext(TupResult.newInstance("{}")));
                    }).subscribe(
                    tupResult -> {
                        e.onNext(tupResult);
                    }, throwable -> {
                        e.onError(throwable);
                    }
            );
        });
    }

    private Observable<Boolean> initPublicDb() {
        return Observable.create(emitter -> {
            HCLog.i(TAG, "<initPublicDb>0: check start ======" + this.toString());
            // Only the subscriber that gets the lock runs the chain; others, including those after
            // a successful init, receive true straight away.
            if (initPublicDbLock.shouldDoAndTryLockWhenAction()) {
                HCLog.i(TAG, "<initPublicDb>4 initPublicDB start");
                TupPublicDB.getInstance()
                        .initDBPath(DBConfig.getDbPath(application), DBConfig.getDbLogPath(application))
                        .flatMap((Function<TupResult, ObservableSource<TupResult>>) (tupResult) ->
                                KmcManager.getInstance(application).startKmc())
                        .flatMap((Function<TupResult, ObservableSource<TupResult>>) dbpath ->
                                TupPublicDB.getInstance().getDbSaltKey())
                        .flatMap((Function<TupResult, ObservableSource<TupResult>>) tupResult -> {
                            // Reset before each check because it is static and would otherwise
                            // keep the value from an earlier run; the helpers set it to true when
                            // they handle the stored key.
                            DBConfig.Temp.hasDecrypt = false;
                            if (tupResult != null && tupResult.getParam() != null &&
                                    tupResult.getParam().has("secvalue") && !TextUtils.isEmpty(
                                    tupResult.getParam().getString("secvalue"))) {
                                String secvalue = tupResult.getParam().getString("secvalue");
                                // Routes by the length of the stored secvalue. Above 60 it is
                                // treated as cipher|random and decrypted; from 1 to 59 it is
                                // treated as a plain random to encrypt. Exactly 60 characters, or
                                // a missing or empty value, falls through with hasDecrypt false,
                                // so a new key is generated. For example, a 75-character value
                                // goes to oldDbRandomLarge60.
                                if (secvalue.length() > 60) {
                                    return oldDbRandomLarge60(secvalue);
                                } else if (secvalue.length() < 60 && secvalue.length() > 0) {
                                    return oldDbRandomSmall60(secvalue);
                                }
                            }
                            return Observable.create(emitter1 -> emitter1.onNext(TupResult.newInstance("{}")));
                        }).flatMap((Function<TupResult, ObservableSource<TupResult>>) tupResult -> {
                            // False means no stored key was re-applied (none present, length 60,
                            // wrong format or failed decrypt), so a new random key is made.
                            if (!DBConfig.Temp.hasDecrypt) {
                                return initDbRandm();
                            } else {
                                return Observable.create(emitter1 -> emitter1.onNext(TupResult.newInstance("{}")));
                            }
                        }).flatMap(
                        (Function<TupResult, ObservableSource<TupResult>>) tupResult ->
                                TupPublicDB.getInstance().initPublicDB(DBConfig.getDbPath(application)))
                        .subscribe(
                                tupResult -> {
                                    initPublicDbLock.onNext(emitter, true);
                                }, e -> {
                                    // An error from any step reaches here and is passed to the
                                    // waiting subscriber through the lock.
                                    initPublicDbLock.onError(emitter, e);
                                    HCLog.e(TAG, "<initPublicDb>10 error : " + e.toString());
                                }
                        );
            } else {
                HCLog.i(TAG, "<initPublicDb>3: already inited");
                initPublicDbLock.onNext(emitter, true);
            }
        });
    }

    /**
     * Splits the stored value at the bar. Anything but exactly two parts, such as a value with no
     * bar or with two bars, emits an empty result and leaves hasDecrypt false. Otherwise the first
     * part is decrypted with KMC. If the PlainText is non-empty, setDbSaltKey gets the plain text,
     * the second part and the unchanged stored value.
     */
    private Observable<TupResult> oldDbRandomLarge60(String secvalue) {
        return Observable.create(e -> {
            String[] randomarray = secvalue.split("\\|");
            String localrandom = randomarray[0];
            if (randomarray.length != 2) {
                HCLog.i(TAG, "local random length is not 2");
                e.onNext(TupResult.newInstance("{}"));
                return;
            }

            String realrandom = randomarray[1];
            TupKmc.getInstance().decryptKMC(localrandom)
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap((Function<TupResult, ObservableSource<TupResult>>) tupResult -> {
                        if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has(
                                "PlainText") && !TextUtils.isEmpty(tupResult.getParam().getString("PlainText"))) {
                            HCLog.i(TAG, "[decrypt] localrandom success ");
                            DBConfig.Temp.hasDecrypt = true;
                            return TupPublicDB.getInstance().setDbSaltKey(tupResult.getParam().getString("PlainText"), realrandom, secvalue);
                        }
                        HCLog.i(TAG, "[decrypt] localrandom fail");
                        return Observable.create(emitter -> emitter.onNext(TupResult.newInstance("{}")));
                    })
                    .subscribe(
                            tupResult1 -> {
                                e.onNext(tupResult1);
                            }, throwable -> {
                                e.onError(throwable);
                            });
        });
    }

    /**
     * Treats a short stored value as a plain random: it is encrypted with KMC and saved with
     * setDbSaltKey as the plain value, an empty second random and the cipher text. hasDecrypt
     * becomes true even if the result lacks CiperText, so no new random is generated in that case.
     */
    private Observable<TupResult> oldDbRandomSmall60(String secvalue) {
        return Observable.create(e -> {
            HCLog.i(TAG, "local random length less than 60");
            TupKmc.getInstance().encryptKmc(secvalue)
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap((Function<TupResult, ObservableSource<TupResult>>) tupResult -> {
                        DBConfig.Temp.hasDecrypt = true;
                        if (tupResult != null && tupResult.getParam() != null && tupResult.getParam().has("CiperText")) {
                            return TupPublicDB.getInstance().setDbSaltKey(secvalue, "", tupResult.getParam().getString("CiperText"));
                        }
                        return Observable.create(emitter -> emitter.onNext(TupResult.newInstance("{}")));
                    }).subscribe(
                    tupResult -> {
                        e.onNext(tupResult);
                    }, throwable -> {
                        e.onError(throwable);
                    });
        });
    }

    /**
     * Subscribing starts the init chain; the outcome is only logged, and the error log omits the
     * exception.
     */
    public void checkInitPublicDb() {
        initPublicDbObservable.subscribe(aBoolean -> {
            HCLog.i(TAG, "init public success: " + aBoolean);
        }, e -> {
            HCLog.e(TAG, "checkInitPublicDb exception");
        });
    }

    public Observable<Boolean> getInitPublicDbObservable() {
        return initPublicDbObservable;
    }

    /**
     * 重置初始化状态
     */
    public void releaseLock() {
        // tryUnlock lets the next subscription to initPublicDbObservable run the whole chain
        // again; the constructor always sets this field.
        if (initPublicDbLock != null) {
            HCLog.i(TAG, "<initPublicDb> ---- : releaseLock ======");
            initPublicDbLock.tryUnlock();
        }
    }
}
