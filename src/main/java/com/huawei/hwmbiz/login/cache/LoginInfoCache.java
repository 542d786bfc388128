/*
 * Keeps the logged-in user's session data in an AbsCache model and passes changes on to the rest
 * of the app: token, uuid, server address and port, push URL, SIP number and call permission.
 * updateLoginInfoV1 is the entry point. It turns a LoginPrivateStateInfo into a LoginInfoData and
 * waits up to one second for checkInfoData to update the model, which posts sticky EventBus events
 * on the way. It then queues updateInfoData on a private handler thread to persist the login info
 * and record and to run login side effects. The getters wait for checkLoadData and emit from the
 * model; when a value is still empty, the *Block variants register a one-shot sticky EventBus
 * subscriber and emit the first event instead. onClear stops the handler thread, and after that
 * postTask drops updates.
 */
package com.huawei.hwmbiz.login.cache;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.security.model.ProxyPassword;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.eventbus.CorpTypeState;
import com.huawei.hwmbiz.eventbus.CtdUrlState;
import com.huawei.hwmbiz.eventbus.ExternalContactLoadState;
import com.huawei.hwmbiz.eventbus.LoginStatus;
import com.huawei.hwmbiz.eventbus.LogoutResult;
import com.huawei.hwmbiz.eventbus.PushUrlState;
import com.huawei.hwmbiz.eventbus.ServerPortState;
import com.huawei.hwmbiz.eventbus.ServerUportalAddresState;
import com.huawei.hwmbiz.eventbus.ServerUportalPortState;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.eventbus.TokenState;
import com.huawei.hwmbiz.eventbus.UuidState;
import com.huawei.hwmbiz.login.impl.LoginInfoImpl;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmbiz.setting.api.impl.PublicConfigImpl;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.api.ClearableApi;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.LoginConfServerType;
import com.huawei.hwmsdk.enums.LoginCorpType;
import com.huawei.hwmsdk.enums.LoginState;
import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;
import com.huawei.hwmsdk.model.result.NonceAuthInfo;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the thread calling updateLoginInfoV1, the handler thread and
 * RxJava callbacks. handler and handlerThread are only swapped under this object's monitor,
 * through the synchronized postTask and clear.
 */
public class LoginInfoCache extends AbsCache<LoginInfoModel> implements ClearableApi {
    public static final String TAG = "LoginInfoCache";
    public final Application application;
    /**
     * Single background thread on which postTask runs updateInfoData. It is started in the
     * constructor, and clear quits it and sets it to null.
     */
    public HandlerThread handlerThread;
    /**
     * Posts to handlerThread's looper. clear sets it to null, and postTask checks for null under
     * the same lock, so an update arriving after onClear is logged and dropped.
     */
    public Handler handler;

    /**
     * Guards setCrashUserId so the crash reporter gets a user id once per instance; later logins
     * with another uuid do not change it.
     */
    public boolean hasSetCrashUserId;
    /**
     * Set true by the first updateDbMicAndCamera call, and nothing in this class sets it back, so
     * camera and microphone settings are written once per instance.
     */
    public boolean dbConfigUpdated;

    /**
     * Keeps debugInfoPrint from starting its chain again while an earlier run holds the lock; each
     * terminal callback of that chain calls tryUnlock.
     */
    public AtomicSyncLock debugInfoPrintLock = new AtomicSyncLock("debugInfoPrintLock");

    /**
     * Latest state info given to updateLoginInfoV1, stored before any other work so that forceLoad
     * builds its model from it. It is volatile because forceLoad may run on a different thread
     * from the writer.
     */
    public volatile LoginPrivateStateInfo cachedLoginStateInfo;

    /**
     * Obtains the cache through ApiFactory rather than the constructor. The method is synchronized
     * on the class, so concurrent callers reach ApiFactory one at a time.
     */
    public static synchronized LoginInfoCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(LoginInfoCache.class, application);
    }

    /**
     * Starts the handler thread right away, so each instance owns a live thread until onClear
     * calls clear. The string passed to super is the name AbsCache receives for this cache.
     */
    public LoginInfoCache(Application application) {
        super("loadLoginInfo");
        HCLog.i(TAG, " new LoginInfoCache: " + this);
        this.application = application;

        handlerThread = new HandlerThread("LoginInfoCache");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Builds the key/value array that LoginInfoImpl.saveLoginInfo stores. serverUri and serverPort
     * are added only when present (non-empty, and above 0), while conf_server_type and isBindPhone
     * are always added. Example: an empty serverUri with serverPort 0 gives a two-entry array. A
     * JSONException is logged, and the entries added before it are returned.
     */
    private JSONArray buildJsonDataFromLoginData(LoginInfoData loginInfo) {
        JSONArray jsonArray = new JSONArray();

        try {
            if (!TextUtils.isEmpty(loginInfo.serverUri)) {
                jsonArray.put(new JSONObject().put("key", "serverUri").put("value", loginInfo.serverUri));
            }
            if (loginInfo.serverPort > 0) {
                jsonArray.put(new JSONObject().put("key", "serverPort").put("value", loginInfo.serverPort));
            }

            jsonArray.put(new JSONObject().put("key", "conf_server_type").put("value", loginInfo.confServerType));
            jsonArray.put(new JSONObject().put("key", "isBindPhone").put("value", loginInfo.isBindPhone));
        } catch (JSONException e) {
            HCLog.e(TAG, "buildJsonDataFromLoginData json exception " + e.getMessage());
        }

        return jsonArray;
    }

    /**
     * Runs on the model once checkLoadData has delivered it (see updateCacheDataSync). The steps
     * run in this order: login status to LoginStatusCache, then sticky token, push URL, id and
     * corp type events, then the model fields. loginstatus is a LoginState ordinal used as an
     * index into LoginInfoModel.LoginStatus. Both enums must therefore list their constants in the
     * same order, and the index must be in range, or values()[...] throws.
     */
    private void checkInfoData(LoginInfoData logInfo) throws JSONException {
        LoginInfoModel.LoginStatus loginStatus = LoginInfoModel.LoginStatus.values()[logInfo.loginstatus];

        LoginStatusCache.setLoginStatus(loginStatus);

        postTokenChange(logInfo);
        postPushUrlChange(logInfo);
        postIdChange(logInfo);

        HCLog.i(TAG, "corpType:" + logInfo.corpType);
        EventBus.getDefault().postSticky(new CorpTypeState(logInfo.corpType));

        updateCacheData(logInfo);

        HCLog.i(TAG, "check in getLoginToken: " + StringUtil.formatTokenString(logInfo.token));
        // Empty values never overwrite: an empty token, uuid or SIP number keeps the value the
        // model already holds.
        if (!TextUtils.isEmpty(logInfo.token)) {
            String oldTokenString = getCacheData().getToken();
            if (!TextUtils.isEmpty(oldTokenString) && !oldTokenString.equals(logInfo.token)) {
                HCLog.i(TAG, "token Refreshed. old token:" + StringUtil.formatTokenString(oldTokenString));
            }
            getCacheData().setToken(logInfo.token);
        }
        if (!TextUtils.isEmpty(logInfo.uuid)) {
            getCacheData().setUserUuid(logInfo.uuid);
        }
        if (!TextUtils.isEmpty(logInfo.sipNumber)) {
            getCacheData().setSipNumber(logInfo.sipNumber);
        }

        // Calls are enabled only when loginstatus is 2 and either the server grants call
        // permission or the conference server type is not MCU. Example: loginstatus 2,
        // isCallEnable false and type MCU gives false. The same with a non-MCU type gives true.
        // Any other loginstatus gives false.
        boolean isCallEnable = logInfo.loginstatus == 2
                && (logInfo.isCallEnable || logInfo.confServerType != LoginConfServerType.LOGIN_CONF_SERVER_TYPE_MCU);

        getCacheData().setCallEnable(isCallEnable);
        // Posted sticky so that subscribers registering later still receive the current call
        // permission.
        EventBus.getDefault().postSticky(new SipState(isCallEnable));

        HCLog.i(TAG, " updateLoginInfo isCallEnable： "
                + logInfo.isCallEnable
                + "; confServerType:"
                + logInfo.confServerType
                + "; loginStatus:"
                + logInfo.loginstatus);

        // Address and port follow the same rule as the events in postIdChange: only a non-empty
        // URI and a port above 0 are stored.
        if (!TextUtils.isEmpty(logInfo.serverUri)) {
            getCacheData().setServerUri(logInfo.serverUri);
        }
        if (logInfo.serverPort > 0) {
            getCacheData().setServerPort(logInfo.serverPort);
        }

        // These four are copied with no check, so a null account or third account from the state
        // info replaces the cached one.
        getCacheData().setConfServerType(logInfo.confServerType);
        getCacheData().setBindPhone(logInfo.isBindPhone);
        getCacheData().setAccount(logInfo.account);
        getCacheData().setThirdAccount(logInfo.thirdAccount);
    }

    /**
     * Removes pending update tasks, then quits the looper and nulls both references, so postTask,
     * which takes the same lock, sees that the handler is gone. quit discards messages still
     * queued; a task already running is not interrupted.
     */
    private synchronized void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Builds the login record saved by LoginSettingImpl.saveLoginRecord. The account field holds
     * the uuid, userpwd is empty, and the refresh token is stored only in encrypted form.
     * refreshToken gets the cipher text, and userrandom and useriv get the random value and IV
     * from KmcManager's ProxyPassword. The display name comes from the model, or is empty if none
     * was set. timestamp is the save time in milliseconds, as a string.
     */
    private JSONObject createRecordInfo(LoginInfoData loginInfo, ProxyPassword proxyPassword) throws JSONException {
        HCLog.i(TAG, "[createRecordInfo] display name:" + StringUtil.formatString(getCacheData().getDisplayName()));
        JSONObject record = new JSONObject().put("displayaccount",
                getCacheData().getDisplayName() == null ? "" : getCacheData().getDisplayName()).put("account",
                loginInfo.uuid).put("tenantcn", "").put("tenanten", "").put("thirdaccount", "")
                .put("tenantid", "")
                .put("thirdcertype", false)
                .put("userpwd", "")
                .put("isrememberpwd", true)
                .put("isautologin", true)
                .put("userrandom", proxyPassword.getRandom())
                .put("isMaxhubWorkplace", false)
                .put("timestamp", String.valueOf(System.currentTimeMillis()))
                .put("maxhubMiddleEndAddress", "")
                .put("setPasswordToken", "").put("useriv", proxyPassword.getIV())
                .put("refreshToken", proxyPassword.getCiperPassword());
        return record;
    }

    /**
     * Runs only when debugInfoPrintLock.shouldDoAndTryLockWhenAction returns true; otherwise it
     * only logs and calls tryUnlock. isUserLogin gates the chain: when logged out it unlocks and
     * returns an empty source, so that run produces no name. When logged in, the login record list
     * is zipped with the nickname from ConfSysDaoImpl, and FileUtil writes the debug info for the
     * given account.
     */
    private void debugInfoPrint(final String account) {
        if (debugInfoPrintLock.shouldDoAndTryLockWhenAction()) {
            isUserLogin().flatMap(new Function<Boolean, ObservableSource<List<LoginRecord>>>() {
                @Override
                public ObservableSource<List<LoginRecord>> apply(@NonNull Boolean aBoolean) throws Exception {
                    HCLog.i(TAG, " debugInfoPrint isUserLogin: " + String.valueOf(aBoolean));
                    if (aBoolean) {
                        return LoginSettingImpl.getInstance(application).queryAllLoginRecord();
                    } else {
                        HCLog.e(TAG, "print debugInfo isUserLogin: " + String.valueOf(aBoolean));
                        debugInfoPrintLock.tryUnlock();
                        return Observable.empty();
                    }
                }
            }).zipWith(ConfSysDaoImpl.getInstance(Utils.getApp()).getNickName(),
                    new BiFunction<List<LoginRecord>, String, String>() {
                        @NonNull
                        @Override
                        public String apply(
                                @NonNull List<LoginRecord> loginRecords, @NonNull String s) throws Exception {
                            String debugInfo = s;
                            // With no records, the nickname is used after StringUtil.formatName.
                            // Otherwise the first record's display account wins and the nickname
                            // is ignored.
                            if (loginRecords.isEmpty()) {
                                HCLog.e(TAG, "loginRecords isEmpty");
                                debugInfo = StringUtil.formatName(s);
                            } else {
                                debugInfo = loginRecords.get(0).getDisplayAccount();
                            }
                            return debugInfo;
                        }
                    }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String name) {
                    FileUtil.debugInfoPrint(application, name, account);
                    debugInfoPrintLock.tryUnlock();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    HCLog.e(TAG, "print debugInfo failed: " + throwable.toString());
                    debugInfoPrintLock.tryUnlock();
                }
            }, new Action() {
                @Override
                public void run() {
                    HCLog.i(TAG, "print debugInfo completed");
                    debugInfoPrintLock.tryUnlock();
                }
            });
        } else {
            HCLog.i(TAG, "debugInfoPrint has done");
            debugInfoPrintLock.tryUnlock();
        }
    }

    /**
     * After a completed login, starts loading the user's own profile into MyInfoCache unless it
     * already holds a model. The load runs on Foundation's sub-thread scheduler, and its result
     * and any failure are only logged here.
     */
    private void initMyInfoCache() {
        MyInfoModel myInfoModel = MyInfoCache.getInstance(Utils.getApp()).getMyInfo();
        if (myInfoModel != null) {
            return;
        }

        MyInfoCache.getInstance(Utils.getApp())
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(new Consumer<MyInfoModel>() {
                               @Override
                               public void accept(MyInfoModel myInfoModel) {
                                   HCLog.i(TAG, "initMyInfoCache end");
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                HCLog.e(TAG, "initMyInfoCache failed " + throwable.getMessage());
                            }
                        });
    }

    /**
     * Publishes the uuid and the server address and port as sticky events; registerUuidEventBus
     * and registerServerAddrEventbus wait on the first two. Empty values are not posted, so a
     * waiting subscriber keeps waiting instead of receiving an empty uuid or address, and the
     * earlier sticky value stays current.
     */
    private void postIdChange(LoginInfoData loginInfo) {
        HCLog.i(TAG, "post uuid: " + StringUtil.formatString(loginInfo.uuid));
        if (!TextUtils.isEmpty(loginInfo.uuid)) {
            EventBus.getDefault().postSticky(new UuidState(loginInfo.uuid));
        }

        if (!TextUtils.isEmpty(loginInfo.serverUri)) {
            EventBus.getDefault().postSticky(new ServerUportalAddresState(loginInfo.serverUri));
        } else {
            HCLog.i(TAG, "serverUri empty" + loginInfo.serverUri);
        }

        if (loginInfo.serverPort > 0) {
            EventBus.getDefault().postSticky(new ServerUportalPortState(loginInfo.serverPort));
        } else {
            HCLog.i(TAG, "serverPort empty" + loginInfo.serverPort);
        }
    }

    /**
     * Stores a non-empty push URL in the model before posting PushUrlState, so getPushUrl sees it
     * even if nothing subscribed; the waiting subscriber in getPushUrlBlock takes the sticky
     * event. An empty URL leaves both unchanged.
     */
    private void postPushUrlChange(LoginInfoData loginInfo) {
        if (!TextUtils.isEmpty(loginInfo.pushUrl)) {
            HCLog.i(TAG, "event post sticky pushUrl: " + StringUtil.formatString(loginInfo.pushUrl));

            getCacheData().setPushUrl(loginInfo.pushUrl);

            EventBus.getDefault().postSticky(new PushUrlState(loginInfo.pushUrl));
        }
    }

    /**
     * Queues the persistence part of a login update on the handler thread. Pending tasks are
     * removed first, so when updates arrive quickly only the newest waiting one runs; a task
     * already executing still finishes. updateInfoData is only built here and does nothing until
     * it is subscribed inside the runnable. Synchronized with clear, so the handler cannot become
     * null between the check and the post.
     */
    private synchronized void postTask(LoginInfoData loginInfo) {
        if (handler == null) {
            HCLog.e(TAG, "postTask, handler is null");
            return;
        }

        final Observable<Boolean> runnableObservable = updateInfoData(loginInfo);
        handler.removeCallbacksAndMessages(null);
        HCLog.i(TAG, "post updateInfoData task " + runnableObservable);

        handler.post(new Runnable() {
            @Override
            public void run() {
                HCLog.i(TAG, "execute updateInfoData task " + runnableObservable);
                // on timeout, the fallback source just completes the observer
                runnableObservable.timeout(10000L, TimeUnit.MILLISECONDS, new ObservableSource<Boolean>() {
                    @Override
                    public void subscribe(Observer<? super Boolean> observer) {
                        observer.onComplete();
                    }
                }).subscribe(new Consumer<Boolean>() {
                             @Override
                             public void accept(Boolean aBoolean) {
                                 HCLog.i(TAG, "execute updateInfoData task finished :");
                             }
                         },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                HCLog.i(TAG, "execute updateInfoData task , exception: " + throwable.toString());
                            }
                        },
                        new Action() {
                            @Override
                            public void run() {
                                HCLog.i(TAG, "execute updateInfoData task onComplete");
                            }
                        });
            }
        });
    }

    /**
     * An empty token posts nothing, so getTokenBlock subscribers keep waiting for a real token,
     * and the last sticky TokenState stays current.
     */
    private void postTokenChange(LoginInfoData loginInfo) {
        HCLog.i(TAG, "post change getLoginToken: " + StringUtil.formatTokenString(loginInfo.token));
        if (!TextUtils.isEmpty(loginInfo.token)) {
            EventBus.getDefault().postSticky(new TokenState(loginInfo.token));
        }
    }

    /**
     * Waits for the server address when the cache has none. objects[0] holds the subscriber so its
     * handler can pass that same instance to EventBus.getDefault().unregister after the first non-null value. With sticky =
     * true an event posted before this call is still delivered, and MAIN means the emitter is
     * called on the main thread. The emitter receives one value and is never completed.
     */
    private void registerServerAddrEventbus(final ObservableEmitter<String> emitter) {
        final Object[] objects = new Object[1];
        objects[0] = new Object() {

            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscribeServerUportalAddresState(ServerUportalAddresState serverAddressState) {
                HCLog.i(TAG, "subscribeServerUportalAddresState");

                if (serverAddressState != null) {
                    emitter.onNext(serverAddressState.getServerAddress());
                    EventBus.getDefault().unregister(objects[0]);
                }
            }
        };
        EventBus.getDefault().register(objects[0]);
    }

    /**
     * Same pattern for the port. An exception from onNext is caught and logged, and the subscriber
     * is still handed to EventBus.getDefault().unregister afterwards. A null event leaves it subscribed.
     */
    private void registerServerPortEventBus(final ObservableEmitter<Integer> emitter) {
        final Object[] objects = new Object[1];

        objects[0] = new Object() {

            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberServerPortState(final ServerPortState serverPortState) {
                HCLog.i(TAG, "subscriberServerPortState");
                if (serverPortState == null) {
                    return;
                }

                try {
                    emitter.onNext(serverPortState.getServerPort());
                } catch (Exception e) {
                    HCLog.e(TAG, "getServerPort, not valide port");
                }

                EventBus.getDefault().unregister(objects[0]);
            }
        };
        EventBus.getDefault().register(objects[0]);
    }

    /**
     * Same one-shot pattern as the port subscriber. It waits for the UuidState that postIdChange
     * or updateLoginCompletedResult posts sticky; because the event is sticky, one posted before
     * registration is delivered on registration. An exception from onNext is logged, and the
     * subscriber is still unregistered.
     */
    private void registerUuidEventBus(final ObservableEmitter<String> emitter) {
        final Object[] objects = new Object[1];

        objects[0] = new Object() {

            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberUserUuid(final UuidState userUuid) {
                if (userUuid == null) {
                    return;
                }

                try {
                    emitter.onNext(userUuid.getUuid());
                } catch (Exception e) {
                    HCLog.e(TAG, "getUserUuidBlock, not valid userUuid");
                }

                EventBus.getDefault().unregister(objects[0]);
            }
        };

        EventBus.getDefault().register(objects[0]);
    }

    /**
     * Emits whether a login record was saved, using false for every skip or failure rather than an
     * error. A record is skipped for a nonce-authenticated account in LoginStatusCache, when
     * Login.isSaveLoginRecord is off, for anonymous or nonce conference logins, and when the uuid
     * or refresh token is empty. Otherwise the refresh token is encrypted with KmcManager, and the
     * result of LoginSettingImpl.saveLoginRecord is passed on.
     */
    private ObservableSource<? extends Boolean> saveLoginRecord(final LoginInfoData loginInfo) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                HCLog.i(TAG, "[saveLoginRecord] uuid:"
                        + StringUtil.formatString(loginInfo.uuid)
                        + " refreshToken:"
                        + StringUtil.formatTokenString(loginInfo.refreshToken));
                if (LoginStatusCache.getsLoginAccountInfo() instanceof NonceAuthInfo) {
                    HCLog.i(TAG, "[saveLoginRecord] not save record");
                    emitter.onNext(false);
                    return;
                }

                if (!Login.isSaveLoginRecord()) {
                    HCLog.i(TAG, "do not save login record.");
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }

                if (loginInfo.isAnonymousConfLogin || loginInfo.isNonceConfLogin || TextUtils.isEmpty(loginInfo.uuid)
                        ||
                        TextUtils.isEmpty(loginInfo.refreshToken)) {
                    HCLog.i(TAG, "[saveLoginRecord] not save record");
                    emitter.onNext(false);
                    return;
                }

                // Encryption and save are nested so that createRecordInfo gets the ProxyPassword.
                // A failure in either step becomes false rather than an error, so updateInfoData
                // still goes on to its side effects.
                KmcManager.getInstance(Utils.getApp()).encryptPassword(loginInfo.refreshToken).subscribe(new Consumer<ProxyPassword>() {
                    @Override
                    public void accept(ProxyPassword proxyPassword) throws Exception {
                        LoginSettingImpl.getInstance(application).saveLoginRecord(createRecordInfo(loginInfo, proxyPassword)).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                emitter.onNext(aBoolean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                emitter.onNext(false);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        emitter.onNext(false);
                    }
                });
            }
        });
    }

    /**
     * Synchronized together with the flag, so concurrent updates cannot both set the id. The flag
     * is set even when no crash reporter exists, so a reporter created later does not get the id
     * from here.
     */
    private synchronized void setCrashUserId(final String uuid) {
        if (!hasSetCrashUserId) {
            if (Foundation.getCrashReporter() != null) {
                Foundation.getCrashReporter().setUserId(uuid);
            }
            HCLog.i(TAG, "after login set CrashReporter user id: " + StringUtil.formatString(uuid));
            hasSetCrashUserId = true;
        } else {
            HCLog.i(TAG, "crash user id has been set.");
        }
    }

    /**
     * Writes only non-empty values, so a partial update keeps the earlier token, uuid and SIP
     * number. A changed token is logged as a refresh, with the old value masked by
     * StringUtil.formatTokenString. The CTD URL is not stored in the model, only posted as a
     * sticky CtdUrlState.
     */
    private void updateCacheData(LoginInfoData logInfo) throws JSONException {
        HCLog.i(TAG, "update cache getLoginToken: " + StringUtil.formatTokenString(logInfo.token));
        if (!TextUtils.isEmpty(logInfo.token)) {
            String oldTokenString = getCacheData().getToken();
            if (!TextUtils.isEmpty(oldTokenString) && !oldTokenString.equals(logInfo.token)) {
                HCLog.i(TAG, "token Refreshed. old token:" + StringUtil.formatTokenString(oldTokenString));
            }
            getCacheData().setToken(logInfo.token);
        }
        if (!TextUtils.isEmpty(logInfo.uuid)) {
            getCacheData().setUserUuid(logInfo.uuid);
        }

        if (!TextUtils.isEmpty(logInfo.sipNumber)) {
            getCacheData().setSipNumber(logInfo.sipNumber);
        }

        if (!TextUtils.isEmpty(logInfo.ctdServerUrl)) {
            EventBus.getDefault().postSticky(new CtdUrlState(logInfo.ctdServerUrl));
        }
    }

    /**
     * checkInfoData runs in checkLoadData's callback, and the latch makes the caller wait up to
     * 1000 ms for it. If the load emits synchronously, the latch is already at zero and await
     * returns at once. If the load fails, or checkInfoData throws before countDown, the caller
     * waits the full second and continues with the model unchanged or partly updated. A timeout is
     * not reported.
     */
    private void updateCacheDataSync(final LoginInfoData logInfo) {
        HCLog.i(TAG, " updateInfoDataSync checkLoadData start");

        final CountDownLatch latch = new CountDownLatch(1);
        checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
            @Override
            public void accept(LoginInfoModel loginInfoModel) throws Exception {
                checkInfoData(logInfo);
                latch.countDown();

                HCLog.i(TAG, " updateInfoDataSync checkLoadData end");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                HCLog.e(TAG, throwable.getMessage());
            }
        });

        try {
            latch.await(1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            HCLog.e(TAG, "update login cache data failed");
        }

        HCLog.i(TAG, " updateInfoDataSync end");
    }

    /**
     * Asks PublicConfigImpl to update the camera and microphone settings in the database; the two
     * calls are independent, and their results are only logged. The flag is set before
     * subscribing, so a failure is not retried on a later update.
     */
    private void updateDbMicAndCamera() {
        HCLog.i(TAG, "enter updateDbMicAndCamera");
        dbConfigUpdated = true;
        PublicConfigImpl.getInstance(application).updateDbCamera().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                HCLog.i(TAG, "[updateDbCamera] success.updated : " + aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                HCLog.e(TAG, "[updateDbCamera] failed: " + throwable.toString());
            }
        });

        PublicConfigImpl.getInstance(application).updateDbMic().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                HCLog.i(TAG, "[updateDbMic] success. updated : " + aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                HCLog.e(TAG, "[updateDbMic] failed: " + throwable.toString());
            }
        });
    }

    /**
     * Cold observable for the slower part of a login update, in this order: save login info under
     * the uuid, wait for the private database check, save the login record, then run side effects.
     * flatMap starts each step only after the previous one emits, and an error from any step skips
     * the rest and reaches the emitter's onError. The values from the first two steps are ignored,
     * and a false from saveLoginRecord does not stop the chain.
     */
    private Observable<Boolean> updateInfoData(final LoginInfoData loginInfo) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                HCLog.i(TAG,
                        " updateInfoData enter. isAnonymousConfLogin:" + loginInfo.isAnonymousConfLogin +
                                " isNonceConfLogin:" + loginInfo.isNonceConfLogin);
                LoginInfoImpl.getInstance(application)
                        .saveLoginInfo(loginInfo.uuid, buildJsonDataFromLoginData(loginInfo))
                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                                HCLog.i(TAG, " updateInfoData checkinitPrivateDb finished");
                                return PrivateDB.getInstance(application, loginInfo.uuid).isPrivateDBInit();
                            }
                        })
                        .flatMap(new Function<Boolean, ObservableSource<? extends Boolean>>() {
                            @Override
                            public ObservableSource<? extends Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                                HCLog.i(TAG, " updateInfoData saveLoginInfo finished");
                                return saveLoginRecord(loginInfo);
                            }
                        })
                        .map(new Function<Boolean, String>() {
                            @Override
                            public String apply(@NonNull Boolean aBoolean) throws Exception {
                                HCLog.i(TAG, " updateInfoData saveLoginRecord finished. result:" + String.valueOf(aBoolean));
                                // Side effects run on each update, except the camera and
                                // microphone update, which dbConfigUpdated limits to once;
                                // setCrashUserId also acts only once. Push registration runs only
                                // on Huawei devices with a push API present, and
                                // ExternalContactLoadState is posted only when the server grants
                                // call permission.
                                if (!dbConfigUpdated) {
                                    updateDbMicAndCamera();
                                } else {
                                    HCLog.d(TAG, "dbConfigUpdated no needUpdate");
                                }

                                if (Login.getPushApi() != null && DeviceUtil.isHuawei()) {
                                    Login.getPushApi().setPushSuccess(true);
                                    Login.getPushApi().registerW3Push();
                                }
                                HCLog.i(TAG, " updateInfoData initHuawePush finished");

                                setCrashUserId(loginInfo.uuid);
                                HCLog.i(TAG, " updateInfoData setCrashUserId finished");
                                debugInfoPrint(loginInfo.uuid);
                                HCLog.i(TAG, " updateInfoData debugInfoPrint finished");
                                if (loginInfo.isCallEnable) {
                                    EventBus.getDefault().postSticky(new ExternalContactLoadState(true));
                                }

                                // The returned string is not read; its emission is what triggers
                                // emitter.onNext(true) below.
                                return "";
                            }
                        })
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) {
                                HCLog.i(TAG, " updateInfoData total finished");
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                HCLog.e(TAG, " updateInfoData total failed " + throwable.toString());
                                emitter.onError(throwable);
                            }
                        }, new Action() {
                            @Override
                            public void run() {
                                HCLog.e(TAG, " updateInfoData total comlete ");
                            }
                        });
            }
        });
    }

    /**
     * No work is needed before a new model replaces the cached one.
     */
    @Override
    public void beforeSetNewCacheData(LoginInfoModel newModel) {
    }

    /**
     * Builds a new model from cachedLoginStateInfo, the last state info passed to
     * updateLoginInfoV1; nothing is read from storage here. Before any update it passes null to
     * LoginInfoModel.newInstance.
     */
    @Override
    public Observable<LoginInfoModel> forceLoad() {
        HCLog.i(TAG, "forceLoad");
        return Observable.just(LoginInfoModel.newInstance(cachedLoginStateInfo));
    }

    /**
     * Emits the numeric value of the cached conference server type, or 0 when the model is null.
     * Load errors are only logged, and the subscriber then gets no value.
     */
    public Observable<Integer> getConfServerType() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfoModel) {
                        if (loginInfoModel != null) {
                            emitter.onNext(loginInfoModel.getConfServerType().getValue());
                        } else {
                            emitter.onNext(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, "getConfServerType onError");
                    }
                });
            }
        });
    }

    /**
     * Reads the current model without waiting for a load. With no model it returns an empty
     * LogoutResult, so callers get no uuid or account rather than null.
     */
    public LogoutResult getLogoutResultSyn() {
        LoginInfoModel loginInfoModel = getCacheData();
        LogoutResult logoutResult = new LogoutResult();
        if (loginInfoModel != null) {
            logoutResult.setUserUuid(loginInfoModel.getUserUuid());
            logoutResult.setAccount(loginInfoModel.getAccount());
            logoutResult.setThirdAccount(loginInfoModel.getThirdAccount());
        } else {
            HCLog.e(TAG, "loginInfoModel is null when getLogoutResultSyn");
        }

        return logoutResult;
    }

    /**
     * Non-blocking variant: emits the stored push URL as it is, possibly empty, or an empty string
     * when the model is null.
     */
    public Observable<String> getPushUrl() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfoModel) {
                        if (loginInfoModel == null) {
                            HCLog.i(TAG, "[getPushUrl] loginInfoModel is null");
                            emitter.onNext("");
                        } else {
                            emitter.onNext(loginInfoModel.getPushUrl());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, "[getPushUrl] failed:" + throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * Unlike getPushUrl, this assumes a non-null model. When its push URL is empty it waits for a
     * PushUrlState; a RuntimeException from onNext is logged and the subscriber is still handed to
     * EventBus.getDefault().unregister.
     */
    @Deprecated
    public Observable<String> getPushUrlBlock() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfo) {
                        if (!TextUtils.isEmpty(loginInfo.getPushUrl())) {
                            emitter.onNext(loginInfo.getPushUrl());
                        } else {
                            final Object[] objects = new Object[1];
                            objects[0] = new Object() {

                                @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                                public void subscriberPushUrl(final PushUrlState pushUrlState) {
                                    HCLog.i(TAG, "subscriberPushUrl");
                                    if (pushUrlState == null) {
                                        return;
                                    }

                                    try {
                                        emitter.onNext(pushUrlState.getPushUrl());
                                    } catch (RuntimeException e) {
                                        HCLog.e(TAG, "getPushUrl, not valid pushUrl");
                                    }
                                    EventBus.getDefault().unregister(objects[0]);
                                }
                            };
                            EventBus.getDefault().register(objects[0]);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, "getPushUrlBlock failed:" + throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * Emits the cached port when it is above 0; otherwise it waits through
     * registerServerPortEventBus for a ServerPortState. Like getServerUriBlock and
     * getUserUuidBlock, it reads the model without a null check, so it expects checkLoadData to
     * deliver a model.
     */
    public Observable<Integer> getServerPortBlock() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfo) {
                        if (loginInfo.getServerPort() > 0) {
                            emitter.onNext(loginInfo.getServerPort());
                        } else {
                            registerServerPortEventBus(emitter);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, "getServerPortBlock failed:" + throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * Emits the cached server URI when it is non-empty. Otherwise it waits for the sticky
     * ServerUportalAddresState that postIdChange posts once checkInfoData sees a non-empty
     * address.
     */
    public Observable<String> getServerUriBlock() {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfo) {
                        if (!TextUtils.isEmpty(loginInfo.getServerUri())) {
                            emitter.onNext(loginInfo.getServerUri());
                        } else {
                            registerServerAddrEventbus(emitter);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, "getServerUriBlock failed:" + throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * Non-blocking: emits the token, or an empty string when the model is null or holds no token.
     * Callers that need a real token use getTokenBlock.
     */
    public Observable<String> getToken() {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfoModel) {
                        if (loginInfoModel != null && !TextUtils.isEmpty(loginInfoModel.getToken())) {
                            emitter.onNext(loginInfoModel.getToken());
                        } else {
                            emitter.onNext("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * When the cached token is empty, waits for a non-null TokenState and then hands the
     * subscriber to EventBus.getDefault().unregister.
     */
    public Observable<String> getTokenBlock() {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfo) {
                        if (!TextUtils.isEmpty(loginInfo.getToken())) {
                            emitter.onNext(loginInfo.getToken());
                        } else {
                            final Object[] objects = new Object[1];
                            objects[0] = new Object() {

                                @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
                                public void subscriberTokenState(final TokenState token) {
                                    HCLog.i(TAG, "subscriberTokenState");
                                    if (token != null) {
                                        emitter.onNext(token.getToken());
                                        EventBus.getDefault().unregister(objects[0]);
                                    }
                                }
                            };
                            EventBus.getDefault().register(objects[0]);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, "getTokenBlock failed:" + throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * Same rule as getToken, applied to the uuid: an empty string means no model or no uuid, and
     * null is never emitted.
     */
    public Observable<String> getUUid() {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfoModel) {
                        if (loginInfoModel != null && !TextUtils.isEmpty(loginInfoModel.getUserUuid())) {
                            emitter.onNext(loginInfoModel.getUserUuid());
                        } else {
                            emitter.onNext("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * The status comes from LoginStatusCache, not the model, which checkInfoData and
     * updateLoginInfoV1 keep updated. The model only decides between 0 (no model) and that status.
     */
    public Observable<Integer> getUserLoginStatus() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfoModel) {
                        if (loginInfoModel == null) {
                            emitter.onNext(0);
                        } else {
                            emitter.onNext(LoginStatusCache.getLoginStatus());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * Emits the cached uuid, or waits in registerUuidEventBus for a UuidState.
     * updateLoginCompletedResult also posts that event, so either path can release a waiter.
     */
    public Observable<String> getUserUuidBlock() {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfo) {
                        if (!TextUtils.isEmpty(loginInfo.getUserUuid())) {
                            emitter.onNext(loginInfo.getUserUuid());
                        } else {
                            registerUuidEventBus(emitter);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, "getUserUuidBlock failed:" + throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * Synchronous read of the current model, without loading. It returns an empty string only when
     * there is no model; otherwise it returns the model's value without a check.
     */
    public String getUserUuidSyn() {
        String uuid = "";
        LoginInfoModel loginInfoModel = getCacheData();
        if (loginInfoModel != null) {
            uuid = loginInfoModel.getUserUuid();
        }
        return uuid;
    }

    /**
     * Emits false when the model is null; otherwise the answer comes from
     * LoginStatusCache.isLogin. debugInfoPrint uses it to decide whether to read login records.
     */
    public Observable<Boolean> isUserLogin() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                    @Override
                    public void accept(LoginInfoModel loginInfoModel) {
                        if (loginInfoModel == null) {
                            emitter.onNext(false);
                        } else {
                            emitter.onNext(LoginStatusCache.isLogin());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.e(TAG, throwable.toString());
                    }
                });
            }
        });
    }

    /**
     * ClearableApi hook that stops the handler thread. Later updateLoginInfoV1 calls still update
     * the model through updateCacheDataSync, but postTask drops their persistence task.
     */
    @Override
    public void onClear() {
        HCLog.i(TAG, " enter onClear ");
        clear();
    }

    /**
     * When nothing is cached yet, the name is applied only once checkLoadData delivers a model, so
     * the call returns before it is set. createRecordInfo reads this name, so the name must be set
     * before updateInfoData reaches saveLoginRecord to appear in the saved record.
     */
    public void setDisplayName(final String displayName) {
        if (getCacheData() == null) {
            checkLoadData().subscribe(new Consumer<LoginInfoModel>() {
                @Override
                public void accept(LoginInfoModel loginInfoModel) {
                    loginInfoModel.setDisplayName(displayName);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    HCLog.e(TAG, "checkLoadData exception");
                }
            });
        } else {
            getCacheData().setDisplayName(displayName);
        }
    }

    /**
     * An empty uuid returns an empty observable, so subscribers complete without a value.
     * Otherwise, once the cache loads, it posts a sticky UuidState and stores the uuid and
     * free-user flag in the model. It then calls saveLoginInfo with an empty JSON array under that
     * uuid. The save result is emitted, and a failure anywhere is passed on as onError.
     */
    public Observable<Boolean> updateLoginCompletedResult(final String uuid, final boolean isFreeUser) {
        if (TextUtils.isEmpty(uuid)) {
            return Observable.empty();
        }

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                checkLoadData().map(new Function<LoginInfoModel, JSONArray>() {
                    @Override
                    public JSONArray apply(@NonNull LoginInfoModel loginInfoModel) throws Exception {
                        // Nothing is added to this array, so saveLoginInfo receives zero key/value
                        // pairs.
                        JSONArray jsonArray = new JSONArray();

                        HCLog.i(TAG, "[updateLoginCompletedResult]  uuid : " + StringUtil.formatString(uuid));
                        if (!TextUtils.isEmpty(uuid)) {
                            EventBus.getDefault().postSticky(new UuidState(uuid));
                            getCacheData().setUserUuid(uuid);
                        }

                        getCacheData().setFreeUserTV(isFreeUser);
                        return jsonArray;
                    }
                }).flatMap(new Function<JSONArray, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull JSONArray jsonArray) throws Exception {
                        return LoginInfoImpl.getInstance(application).saveLoginInfo(uuid, jsonArray);
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        HCLog.i(TAG, "saveLoginInfo success" + String.valueOf(aBoolean));
                        emitter.onNext(aBoolean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        HCLog.i(TAG, "updateLoginCompletedResult failed: " + throwable.toString());
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

    /**
     * A null stateInfo is ignored. The state info is cached for forceLoad, and a sticky
     * LoginStatus carrying the state's ordinal is posted before the uuid check, so listeners hear
     * about every state, including ones without a uuid.
     */
    public void updateLoginInfoV1(LoginPrivateStateInfo stateInfo) {
        if (stateInfo == null) {
            return;
        }

        cachedLoginStateInfo = stateInfo;

        HCLog.i(TAG, " updateLoginInfoV1 " + stateInfo.getLoginState());
        int status = stateInfo.getLoginState().ordinal();
        // The logged-in state sets LOGIN_SUCCESS directly. Other states are set later by
        // checkInfoData or by the empty-uuid branch, both through the ordinal mapping.
        if (stateInfo.getLoginState() == LoginState.LOGIN_STATUS_LOGINED) {
            LoginStatusCache.setLoginStatus(LoginInfoModel.LoginStatus.LOGIN_SUCCESS);
        }

        EventBus.getDefault().postSticky(new LoginStatus(status));

        String uuid = stateInfo.getUuid();
        // Without a uuid, only LoginStatusCache is updated, using the same ordinal mapping as
        // checkInfoData; the model, the sticky id events and storage are left untouched.
        if (TextUtils.isEmpty(uuid)) {
            HCLog.e(TAG, "uuid is empty");
            if (stateInfo.getLoginState() != null) {
                LoginInfoModel.LoginStatus loginStatus =
                        LoginInfoModel.LoginStatus.values()[stateInfo.getLoginState().ordinal()];
                LoginStatusCache.setLoginStatus(loginStatus);
            }
            return;
        }

        HCLog.i(TAG, "<loginstatus>: " + status + ", isCallEnable: " + stateInfo.getIsCallEnable());

        // Copies the state info field by field into a LoginInfoData. loginstatus keeps the
        // LoginState ordinal, which checkInfoData maps back to a LoginInfoModel.LoginStatus.
        LoginInfoData loginInfo = new LoginInfoData();
        loginInfo.uuid = uuid;
        loginInfo.loginstatus = status;
        loginInfo.isFreeUser = stateInfo.getIsFreeUser();
        loginInfo.token = stateInfo.getAccessToken();
        loginInfo.pushUrl = stateInfo.getPushServerUrl();
        loginInfo.isCallEnable = stateInfo.getIsCallEnable();
        loginInfo.serverUri = stateInfo.getAuthServerAddr();
        loginInfo.serverPort = stateInfo.getAuthServerPort();
        loginInfo.sipNumber = stateInfo.getSipNumber();
        loginInfo.isBindPhone = stateInfo.getIsBindPhone();
        loginInfo.maaUri = stateInfo.getMaaUri();
        loginInfo.confServerType = stateInfo.getConfServerType();
        loginInfo.grayUser = stateInfo.getIsGrayUser();
        loginInfo.corpType = stateInfo.getCorpType();
        loginInfo.refreshToken = stateInfo.getRefreshToken();
        loginInfo.isAnonymousConfLogin = stateInfo.getIsAnonymousConfLogin();
        loginInfo.isNonceConfLogin = stateInfo.getIsNonceConfLogin();
        loginInfo.account = stateInfo.getAccount();
        loginInfo.thirdAccount = stateInfo.getThirdAccount();
        loginInfo.ctdServerUrl = stateInfo.getCtdServerUrl();
        // The model is updated first, waiting at most one second. postTask then queues persistence
        // on the handler thread, so this caller does not wait for storage.
        updateCacheDataSync(loginInfo);

        postTask(loginInfo);

        // MyInfoCache loading is started only for a completed login, after the model update above.
        if (stateInfo.getLoginState() == LoginState.LOGIN_STATUS_LOGINED) {
            initMyInfoCache();
        }
    }

    /**
     * Mutable holder for one login update, built in updateLoginInfoV1 and read by the cache, event
     * and save steps. It is a non-static inner class, so each instance keeps a reference to this
     * cache.
     */
    public class LoginInfoData {

        public String uuid;
        /**
         * Ordinal of LoginState. checkInfoData uses it as an index into LoginInfoModel.LoginStatus
         * and compares it with 2 to decide call permission.
         */
        public int loginstatus;
        public boolean isFreeUser;
        public String token;
        public String pushUrl;
        public boolean isCallEnable;
        public String sipNumber;
        public String serverUri;
        /**
         * A value of 0 or below means no port: such a port is not cached, posted or added to the
         * saved login info.
         */
        public int serverPort;
        public boolean isBindPhone;
        public String maaUri;
        public LoginConfServerType confServerType;
        public boolean grayUser;

        public LoginCorpType corpType;
        /**
         * Plain refresh token from the state info; saveLoginRecord encrypts it before it goes into
         * a record.
         */
        public String refreshToken;
        /**
         * When either of these flags is true, saveLoginRecord stores no record.
         */
        public boolean isAnonymousConfLogin;
        public boolean isNonceConfLogin;
        public String account;
        public String thirdAccount;
        public String ctdServerUrl;
    }
}
