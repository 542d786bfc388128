/*
 * Caches the user's private configuration model on top of AbsCache, and loads it through the DB
 * private config API when a forced load is needed. Readers fetch the model with
 * getCacheDataAsyncBlock on the sub-thread scheduler. When there is no model or the load fails,
 * they emit false, 0 or "" instead of an error. Writers change the model in place and then save
 * the whole model back; when no model exists they emit false and do not save.
 * beforeSetNewCacheData watches the mobile message flag and posts a sticky event when the flag
 * first appears or changes.
 */
package com.huawei.hwmbiz.setting.cache;

import android.app.Application;

import com.huawei.hwmbiz.eventbus.IsReceiveMobileMessageState;
import com.huawei.hwmbiz.setting.Setting;
import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateConfigCache extends AbsCache<PrivateConfigModel> {
    public static final String TAG = PrivateConfigCache.class.getSimpleName();

    public PrivateConfigCache(Application application) {
        // The Application argument is not kept; only the load name is passed to AbsCache.
        super("loadPrivateConfig");
    }

    public static synchronized PrivateConfigCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(PrivateConfigCache.class, application);
    }

    @Override
    public Observable<PrivateConfigModel> forceLoad() {
        // Each call issues a fresh queryPrivateConfig instead of reading the cached model.
        return Setting.getDbPrivateConfigApi().queryPrivateConfig();
    }

    public Observable<Boolean> getBooleanValue(String key) {
        // Emits false when nothing is cached. A load error is logged and then also emits false.
        return Observable.create(emitter -> getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(model -> {
                    if (model == null) {
                        emitter.onNext(false);
                        return;
                    }
                    emitter.onNext(model.getBooleanValue(key));
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    emitter.onNext(false);
                }));
    }

    /**
     * Reads the cached model directly without waiting for a load. It therefore returns false both
     * when the key is false and when nothing has been cached yet.
     */
    public Boolean getBooleanValueSync(String key) {
        PrivateConfigModel config = getCacheData();
        if (config == null) {
            return false;
        }
        Boolean b = config.getBooleanValue(key);
        getBooleanValue(key);
        return b;
    }

    /**
     * Emits 0 when there is no model or the load fails, so a stored 0 cannot be told apart from a
     * missing value.
     */
    public Observable<Integer> getIntValue(String key) {
        return Observable.create(emitter -> getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(model -> {
                    if (model == null) {
                        emitter.onNext(0);
                        return;
                    }
                    emitter.onNext(model.getIntValue(key));
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    emitter.onNext(0);
                }));
    }

    /**
     * Emits "" under the same conditions that make getIntValue emit 0.
     */
    public Observable<String> getStringValue(String key) {
        return Observable.create(emitter -> getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(model -> {
                    if (model == null) {
                        emitter.onNext("");
                        return;
                    }
                    emitter.onNext(model.getStringValue(key));
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    emitter.onNext("");
                }));
    }

    /**
     * The result is whatever savePrivateConfig emits, or false with no save when there is no
     * model. Unlike setIntValue, this method applies no subscribeOn of its own.
     */
    public Observable<Boolean> setBooleanValue(String key, boolean value) {
        return getCacheDataAsyncBlock()
                .flatMap(model -> {
                    if (model != null) {
                        model.setBooleanValue(key, value);
                        return Setting.getDbPrivateConfigApi().savePrivateConfig(model);
                    } else {
                        return Observable.just(false);
                    }
                });
    }

    /**
     * Both keys are set on the same model before a single savePrivateConfig call, so the pair is
     * written in one save instead of two.
     */
    public Observable<Boolean> setBooleanValue(String key, boolean value, String key1, boolean value1) {
        return getCacheDataAsyncBlock()
                .flatMap(model -> {
                    if (model != null) {
                        model.setBooleanValue(key, value);
                        model.setBooleanValue(key1, value1);
                        return Setting.getDbPrivateConfigApi().savePrivateConfig(model);
                    } else {
                        return Observable.just(false);
                    }
                });
    }

    /**
     * Same as the single-key setBooleanValue, except that the load is subscribed on the sub-thread
     * scheduler.
     */
    public Observable<Boolean> setIntValue(String key, int value) {
        return getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .flatMap(model -> {
                    if (model != null) {
                        model.setIntValue(key, value);
                        return Setting.getDbPrivateConfigApi().savePrivateConfig(model);
                    } else {
                        return Observable.just(false);
                    }
                });
    }

    public Observable<Boolean> setStringValue(String key, String value) {
        return getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .flatMap(model -> {
                    if (model != null) {
                        model.setStringValue(key, value);
                        return Setting.getDbPrivateConfigApi().savePrivateConfig(model);
                    } else {
                        return Observable.just(false);
                    }
                });
    }

    /**
     * Applies each entry that has a non-null strkey and strvalue, then saves once. Example:
     * [{"strkey":"a","strvalue":"1"},{"strkey":"b"}] sets only "a" and then saves. An element that
     * is not a JSON object makes getJSONObject throw. That ends the Observable with an error and
     * skips the save, even though earlier entries were already applied to the model.
     */
    public Observable<Boolean> setConfigArray(JSONArray array) {
        return getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .flatMap(model -> {
                    if (model != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            if (json == null) {
                                continue;
                            }
                            boolean hasKey = json.has("strkey") && !json.isNull("strkey");
                            boolean hasValue = json.has("strvalue") && !json.isNull("strvalue");
                            if (hasKey && hasValue) {
                                model.setConfigItem(json.getString("strkey"), json.getString("strvalue"));
                            }
                        }
                        return Setting.getDbPrivateConfigApi().savePrivateConfig(model);
                    } else {
                        return Observable.just(false);
                    }
                });
    }

    @Override
    public void beforeSetNewCacheData(PrivateConfigModel newData) {
        // When no model is cached yet, the flag state of the new data is announced
        // unconditionally. After that, an event is posted only when the new flag value differs
        // from the cached one.
        PrivateConfigModel model = getCacheData();
        if (model == null && newData != null) {
            HCLog.e(TAG,
                    "IsReceiveMobileMessage: " + newData.getBooleanValue("is_receive_mobile_message"));
            // postSticky keeps the last state, so subscribers that register later still receive
            // it.
            EventBus.getDefault()
                    .postSticky(new IsReceiveMobileMessageState(newData
                            .getBooleanValue("is_receive_mobile_message")));
        } else if (model != null && newData != null && newData.getBooleanValue("is_receive_mobile_message") != model
                .getBooleanValue("is_receive_mobile_message")) {
            EventBus.getDefault()
                    .postSticky(new IsReceiveMobileMessageState(newData
                            .getBooleanValue("is_receive_mobile_message")));
        }

        // This overrides whatever value newData carried, so a saved false for
        // is_show_not_wifi_remind is reset to true on each non-null model passed in.
        if (newData != null) {// 默认展示非Wi-Fi提醒
            newData.setBooleanValue("is_show_not_wifi_remind", true);
        } else {
            HCLog.e(TAG, "newData is null");
        }
    }
}
