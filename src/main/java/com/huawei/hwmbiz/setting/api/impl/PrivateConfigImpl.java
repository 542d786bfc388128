/*
 * Implements the personal-settings API as a thin layer over a per-application key-value cache.
 * Nearly every getter and setter maps one DBConfigItem key to a typed read or write on
 * PrivateConfigCache and returns that cache's Observable unchanged. The high-resolution and
 * picture-ratio settings bypass the cache and use a shared-preferences file instead, wrapped in
 * Observable.create. A few methods do more: the callback-number list is stored as a JSON string,
 * and the auto-log and auto-start-tip checks chain two lookups with flatMap. The only state kept
 * here is the Application given at construction, which each call uses to reach the cache or the
 * preferences.
 */
package com.huawei.hwmbiz.setting.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hwmbiz.eventbus.IsReceiveMobileMessageState;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.cache.PrivateConfigCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.core.Observable;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import com.google.gson.reflect.TypeToken;

/**
 * Holds no setting values itself. Each method fetches the cache instance again, so a read here
 * reflects whatever the cache or preferences hold at subscription time.
 */
public class PrivateConfigImpl implements PrivateConfigApi {
    public static final String TAG = PrivateConfigImpl.class.getSimpleName();

    /**
     * Default for the shared-preferences reads, so -1 means the key was never saved. For example,
     * isHighResolution yields -1 before setHighResolution has run, and 1 or 0 afterwards.
     */
    public static final int CONFIG_DEFAULT_NULL_NUMBER = -1;

    /**
     * Context handed to PrivateConfigCache.getInstance and PreferenceUtils on every call; nothing
     * else is stored.
     */
    public Application mApplication;

    /**
     * Only stores the context and logs; no settings are loaded at construction.
     */
    public PrivateConfigImpl(Application application) {
        this.mApplication = application;
        initialize();
    }

    /**
     * 静态获取实例方法
     *
     * @param application 上下文
     * @return PrivateConfigApi 个人配置接口
     */
    public static PrivateConfigApi getInstance(Application application) {
        // Callers go through ApiFactory for the shared releasable instance instead of calling the
        // constructor, which the factory reaches with the given application.
        return ApiFactory.getInstance().getApiReleasableInstance(PrivateConfigImpl.class, application, false);
    }

    private void initialize() {
        HCLog.i(TAG, " initialize ");
    }

    @Override
    public Observable<Boolean> deletePrivateConfig() {
        return null;
    }

    @Override
    public Observable<Integer> getIsTurnOnCamera() {
        // Returns the stored integer as is, with no mapping to a boolean.
        return PrivateConfigCache.getInstance(mApplication).getIntValue(DBConfigItem.IS_TURN_ON_CAMERA.getKey());
    }

    @Override
    @Deprecated
    public Observable<Boolean> setIsTurnOnCamera(int state) {
        // Writes the raw int state to the same key that getIsTurnOnCamera reads.
        return PrivateConfigCache.getInstance(mApplication).setIntValue(DBConfigItem.IS_TURN_ON_CAMERA.getKey(), state);
    }

    @Override
    public Observable<Integer> getIsTurnOnMic() {
        return PrivateConfigCache.getInstance(mApplication).getIntValue(DBConfigItem.IS_TURN_ON_MIC.getKey());
    }

    @Override
    @Deprecated
    public Observable<Boolean> setIsTurnOnMic(int state) {
        return PrivateConfigCache.getInstance(mApplication).setIntValue(DBConfigItem.IS_TURN_ON_MIC.getKey(), state);
    }

    @Override
    public Observable<Boolean> setConfigArray(JSONArray jsonArray) {
        // The whole array is handed to the cache, which decides how the entries map to keys.
        return PrivateConfigCache.getInstance(mApplication).setConfigArray(jsonArray);
    }

    @Override
    public Observable<Boolean> isAutoAccept() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_AUTO_ACCEPT.getKey());
    }

    @Override
    public Observable<Boolean> setAutoAccept(boolean isAccept) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_AUTO_ACCEPT.getKey(),
            isAccept);
    }

    @Override
    public Observable<Boolean> isUseVmrFixedIdBookConf() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_USE_VMR_ID_BOOK_CONF.getKey());
    }

    @Override
    public Observable<Boolean> setUseVmrFixedIdBookConf(boolean isBooked) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_USE_VMR_ID_BOOK_CONF.getKey(),
            isBooked);
    }

    @Override
    public Observable<Boolean> isUsePersonalIdBookConf() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_USE_PERSONAL_ID_BOOK_CONF.getKey());
    }

    @Override
    public Observable<Boolean> setUsePersonalIdBookConf(boolean isBooked) {
        return PrivateConfigCache.getInstance(mApplication)
            .setBooleanValue(DBConfigItem.IS_USE_PERSONAL_ID_BOOK_CONF.getKey(), isBooked);
    }

    @Override
    public Observable<String> getSelectedVmrIdCreateConf() {
        return PrivateConfigCache.getInstance(mApplication).getStringValue(DBConfigItem.VMR_ID_CREATE_CONF.getKey());
    }

    @Override
    public Observable<String> getSelectedVmrIdBookConf() {
        return PrivateConfigCache.getInstance(mApplication).getStringValue(DBConfigItem.VMR_ID_BOOK_CONF.getKey());
    }

    @Override
    public Observable<Boolean> setSelectedVmrIdCreateConf(String vmrId) {
        return PrivateConfigCache.getInstance(mApplication).setStringValue(DBConfigItem.VMR_ID_CREATE_CONF.getKey(), vmrId);
    }

    @Override
    public Observable<Boolean> setSelectedVmrIdBookConf(String vmrId) {
        return PrivateConfigCache.getInstance(mApplication).setStringValue(DBConfigItem.VMR_ID_BOOK_CONF.getKey(), vmrId);
    }

    @Override
    public Observable<Boolean> isMailNotify() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_MAIL_NOTIFY.getKey());
    }

    @Override
    public Observable<Boolean> setMailNotify(boolean mailNotify) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_MAIL_NOTIFY.getKey(),
            mailNotify);
    }

    @Override
    public Observable<Boolean> isSMSNotify() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_SMS_NOTIFY.getKey());
    }

    @Override
    public Observable<Boolean> setSMSNotify(boolean smsNotify) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_SMS_NOTIFY.getKey(), smsNotify);
    }

    @Override
    public Observable<Boolean> setCallbackNumberList(List<String> callbackNumberList) {
        // The list is kept as one JSON string. For example, ["123","456"] is stored as the text
        // ["123","456"], and getCallbackNumberList parses it back.
        Gson gson = new Gson();
        return PrivateConfigCache.getInstance(mApplication)
            .setStringValue(DBConfigItem.CALLBACK_NUMBER_LIST.getKey(), gson.toJson(callbackNumberList));
    }

    @Override
    public Observable<List<String>> getCallbackNumberList() {
        // Cache errors are logged and passed to the subscriber as onError.
        return Observable.create(emitter -> PrivateConfigCache.getInstance(mApplication)
            .getStringValue(DBConfigItem.CALLBACK_NUMBER_LIST.getKey())
            .subscribe(value -> {
                // A missing or empty stored string gives an empty list, so callers never have to
                // handle an unset value here.
                if (!TextUtils.isEmpty(value)) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken keeps the generic List<String> type, so Gson builds
                    // a list of strings rather than an untyped list.
                    emitter.onNext(gson.fromJson(value, new TypeToken<List<String>>() {
                    }.getType()));
                } else {
                    emitter.onNext(Collections.emptyList());
                }
            }, exception -> {
                HCLog.e(TAG, "[getCallbackNumberList]: " + exception.toString());
                // tryOnError is used so that an error arriving after the downstream has been
                // disposed is not raised as an undeliverable exception.
                emitter.tryOnError(exception);
            }));
    }

    @Override
    public Observable<Boolean> hasSmsPermission() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_SMS_PERMISSION.getKey());
    }

    @Override
    public Boolean hasSmsPermissionSync() {
        // Blocking counterpart of hasSmsPermission for callers that need the answer immediately.
        // It reads the same key.
        return PrivateConfigCache.getInstance(mApplication)
            .getBooleanValueSync(DBConfigItem.IS_SMS_PERMISSION.getKey());
    }

    @Override
    public Observable<Boolean> hasRecordPermission() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.HAS_OPEN_RECORD_CONF_PERMISSION.getKey());
    }

    @Override
    public Observable<Boolean> setRecordPermission(Boolean isRecord) {
        // Shares its key with hasRecordPermission, so the value set here is what that getter
        // returns.
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.HAS_OPEN_RECORD_CONF_PERMISSION.getKey(), isRecord);
    }

    @Override
    public Observable<Boolean> setSmsPermission(Boolean isGet) {
        return PrivateConfigCache.getInstance(mApplication)
            .setBooleanValue(DBConfigItem.IS_SMS_PERMISSION.getKey(), isGet);
    }

    @Override
    public Observable<Boolean> isEmailCalendar() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_EMAIL_CALENDAR.getKey());
    }

    @Override
    public Observable<Boolean> setEmailCalendar(boolean isEmailOpen) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_EMAIL_CALENDAR.getKey(),
            isEmailOpen);
    }

    @Override
    public Observable<Boolean> isAutoCollectLog() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_AUTO_COLLECTION_LOG.getKey());
    }

    @Override
    public Observable<Boolean> setHasServerCollectedLog(boolean hasCollected) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.HAS_SERVER_COLLECTED_LOG.getKey(),
            hasCollected);
    }

    @Override
    public Observable<Boolean> hasServerCollectedLog() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.HAS_SERVER_COLLECTED_LOG.getKey());
    }

    @Override
    public Observable<Boolean> canAutoCollectLog() {
        // Both switches must be on for a true result: the local auto-collect flag is checked
        // first, and the public per-user flag only if that passes.
        return Observable.create(emitter -> isAutoCollectLog().flatMap(value -> {
            // When the local flag is off, false is emitted and the emitter completes at once. The
            // public config is never queried in this case.
            if (!value) {
                emitter.onNext(false);
                emitter.onComplete();
                return Observable.just(false);
            } else {
                // The public config's answer becomes the emitted value. The emitter is not
                // completed on this path.
                return PublicConfigImpl.getInstance(mApplication).isAutoCollectLogUser();
            }
        }).subscribe(emitter::onNext, exception -> {
            HCLog.e(TAG, "[canAutoCollectLog]: " + exception.toString());
            emitter.tryOnError(exception);
        }));
    }

    @Override
    public Observable<String> getVmrConfigBarCloseTime() {
        return PrivateConfigCache.getInstance(mApplication).getStringValue(DBConfigItem.VMR_CONFIG_BAR_CLOSE_TIME.getKey());
    }

    @Override
    public Observable<Boolean> setVmrConfigBarCloseTime(String time) {
        return PrivateConfigCache.getInstance(mApplication).setStringValue(DBConfigItem.VMR_CONFIG_BAR_CLOSE_TIME.getKey(),
            time);
    }

    @Override
    public Observable<Integer> isOpenNoiseReduction() {
        return PrivateConfigCache.getInstance(mApplication).getIntValue(DBConfigItem.IS_OPEN_NOISE_REDUNCTION.getKey());
    }

    @Override
    public Observable<Boolean> setOpenNoiseReduction(boolean isNoise) {
        // The boolean is stored as an int, 1 for on and 0 for off. isOpenNoiseReduction returns
        // that int, so callers compare it with 1.
        int code = isNoise ? 1 : 0;
        return PrivateConfigCache.getInstance(mApplication).setIntValue(DBConfigItem.IS_OPEN_NOISE_REDUNCTION.getKey(), code);
    }

    @Override
    public Observable<Boolean> isShowShareAlarmDialog() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(
            DBConfigItem.IS_SHOW_SHARE_ALARM_DIALOG.getKey());
    }

    @Override
    public Observable<Boolean> setShowShareAlarmDialog(boolean isShowed) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_SHOW_SHARE_ALARM_DIALOG.getKey(), isShowed);
    }

    @Override
    public Observable<Boolean> isReceiveNewMessageRemind() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_RECEIVE_MOBILE_MESSAGE.getKey());
    }

    @Override
    public Observable<Boolean> isOpenBeauty() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_OPEN_BEAUTY.getKey());
    }

    @Override
    public Observable<Integer> isHighResolution() {
        // Reads the int from the shared-preferences file rather than from the config cache. A
        // single value is emitted: -1 if the key is unset, otherwise 0 or 1.
        return Observable.create(emitter ->
                emitter.onNext(PreferenceUtils.read("mjet_preferences", "high_resolution_first", CONFIG_DEFAULT_NULL_NUMBER,
                        mApplication)));
    }

    @Override
    public Observable<Boolean> isHowlAutoMute() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_HOWL_AUTO_MUTE.getKey());
    }

    @Override
    public Observable<Boolean> setReceiveNewMessageRemind(boolean isChecked) {
        // The sticky event is posted when this method is called, whether or not the returned write
        // later succeeds. Subscribers that register afterwards still receive the latest state.
        EventBus.getDefault().postSticky(new IsReceiveMobileMessageState(isChecked));
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_RECEIVE_MOBILE_MESSAGE.getKey(), isChecked);
    }

    @Override
    public Observable<Boolean> setOpenBeauty(boolean isOpen) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_OPEN_BEAUTY.getKey(), isOpen);
    }

    @Override
    public Observable<Boolean> setHowlAutoMute(boolean isMute) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_HOWL_AUTO_MUTE.getKey(), isMute);
    }

    @Override
    public Observable<Boolean> setHighResolution(boolean isChecked) {
        return Observable.create(emitter -> {
            // Saves 1 for true and 0 for false, matching what isHighResolution reads back. It then
            // emits true without checking the result of the save.
            PreferenceUtils.save("mjet_preferences", "high_resolution_first", isChecked ? 1 : 0, mApplication);
            emitter.onNext(true);
        });
    }

    @Override
    public Observable<Boolean> isCallCommingRing() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_CALL_COMMING_RING.getKey());
    }

    @Override
    public Observable<Boolean> setCallCommingRing(boolean isOpen) {
        // Writes only the ring key. setCallComingVibrateAndRing writes this key together with the
        // vibrate key.
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_CALL_COMMING_RING.getKey(), isOpen);

    }

    @Override
    public Observable<Boolean> isOpenShock() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_OPEN_SHOCK.getKey());
    }

    @Override
    public Observable<Boolean> setOpenShock(boolean isOpen) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_OPEN_SHOCK.getKey(), isOpen);
    }

    @Override
    public Observable<Boolean> setCallComingVibrateAndRing(boolean isOpenVibrate, boolean isOpenRing) {
        // Both flags go through one multi-key call to the cache, rather than two separate
        // setBooleanValue calls.
        return PrivateConfigCache.getInstance(mApplication)
            .setBooleanValue(DBConfigItem.IS_OPEN_SHOCK.getKey(), isOpenVibrate,
                DBConfigItem.IS_CALL_COMMING_RING.getKey(), isOpenRing);

    }

    @Override
    public Observable<Integer> getAutoStartSkipTimes() {
        return PrivateConfigCache.getInstance(mApplication).getIntValue(DBConfigItem.AUTO_START_SKIP_TIMES.getKey());
    }

    @Override
    public Observable<Boolean> setAutoStartSkipTimes(int times) {
        // Stores the count as given. ifShowAutoStartTip compares this value against 2.
        return PrivateConfigCache.getInstance(mApplication).setIntValue(DBConfigItem.AUTO_START_SKIP_TIMES.getKey(),
            times);
    }

    @Override
    public Observable<Boolean> ifShowAutoStartTip() {
        // If auto start has already been set, false is emitted and the emitter completes. The skip
        // count is still fetched afterwards, but once the create emitter has completed, the later
        // onNext is dropped, so subscribers see false.
        return Observable.create(emitter -> ifHasSetAutoStart().flatMap(needShow -> {
            if (needShow) {
                emitter.onNext(false);
                emitter.onComplete();
            }
            return getAutoStartSkipTimes();
        }).subscribe(skipTimes -> {
            // The tip is shown while fewer than two skips are recorded. With skipTimes 0 or 1 the
            // result is true; with 2 or more it is false.
            if (skipTimes < 2) {
                emitter.onNext(true);
            } else {
                emitter.onNext(false);
            }

        }, exception -> {
            // Errors from either lookup end up here and are logged before being passed on.
            HCLog.e(TAG, "[ifShowAutoStartTip]: " + exception.toString());
            emitter.tryOnError(exception);
        }));
    }

    @Override
    public Observable<Boolean> ifHasSetAutoStart() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.HAS_AUTO_START_SET.getKey());
    }

    @Override
    public Observable<Boolean> setAutoStart(boolean setsuccess) {
        // Sets the flag that ifShowAutoStartTip checks before it looks at the skip count.
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.HAS_AUTO_START_SET.getKey(),
            setsuccess);
    }

    @Override
    public Observable<Integer> getPictureRatio() {
        // Emits -1 when no ratio has been saved. Otherwise it emits the integer last stored by
        // setPictureRatio.
        return Observable.create(emitter ->
                emitter.onNext(PreferenceUtils.read("mjet_preferences", "picture_ratio_type", PrivateConfigImpl.CONFIG_DEFAULT_NULL_NUMBER,
                        mApplication)));
    }

    @Override
    public Observable<Boolean> setPictureRatio(Integer parameter) {
        return Observable.create(emitter -> {
            // The value is saved unchanged, with no range check, and true is emitted after the
            // save.
            PreferenceUtils.save("mjet_preferences", "picture_ratio_type", parameter, mApplication);
            emitter.onNext(true);
        });
    }

    @Override
    public Observable<Boolean> isUseVmrResourceBookConf() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_USE_VMR_RESOURCE_BOOK_CONF.getKey());
    }

    @Override
    public Observable<Boolean> setUseVmrResourceBookConf(boolean vmrScale) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_USE_VMR_RESOURCE_BOOK_CONF.getKey(),
            vmrScale);
    }

    @Override
    public Observable<Boolean> isUseVmrResourceCreateConf() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_USE_VMR_RESOURCE_CREATE_CONF.getKey());
    }

    @Override
    public Observable<Boolean> setUseVmrResourceCreateConf(boolean vmrScale) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_USE_VMR_RESOURCE_CREATE_CONF.getKey(),
            vmrScale);
    }

    @Override
    public Observable<Boolean> isUseVmrFixedIdCreateConf() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_USE_VMR_ID_CREATE_CONF.getKey());
    }

    @Override
    public Observable<Boolean> setUseVmrFixedIdCreateConf(boolean vmrIdSet) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_USE_VMR_ID_CREATE_CONF.getKey(),
            vmrIdSet);
    }

    @Override
    public Observable<Boolean> isUsePersonalIdCreateConf() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_USE_PERSONAL_ID_CREATE_CONF.getKey());
    }

    @Override
    public Observable<Boolean> setUsePersonalIdCreateConf(boolean personalIdSet) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_USE_PERSONAL_ID_CREATE_CONF.getKey(),
            personalIdSet);
    }

    @Override
    public void onClear() {
        // Only logs; no cached values or subscriptions are released here.
        HCLog.i(TAG, "onClear");
    }
}
