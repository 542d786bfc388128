/*
 * Declares the reads and writes of the user's private settings, about one pair for each switch.
 * Every call but one hands its result back through an Observable. Setters emit a Boolean, and
 * getters emit the value as Integer, Boolean, String or List. The interface extends ClearableApi,
 * where the other config APIs here extend UnClearableApi, and it declares onClear itself.
 */
package com.huawei.hwmbiz.setting.api;

import com.huawei.hwmfoundation.hook.api.ClearableApi;

import io.reactivex.rxjava3.core.Observable;
import java.util.List;
import org.json.JSONArray;

/**
 * The PrivateConfigApi calls that its implementation in the tree serves.
 */
public interface PrivateConfigApi extends ClearableApi {
    Observable<Boolean> deletePrivateConfig();

    /**
     * Camera and microphone state go in and out as an int state rather than a boolean flag, unlike
     * most switches here.
     */
    Observable<Integer> getIsTurnOnCamera();

    Observable<Boolean> setIsTurnOnCamera(int state);

    Observable<Integer> getIsTurnOnMic();

    Observable<Boolean> setIsTurnOnMic(int state);

    Observable<Boolean> setConfigArray(JSONArray jsonArray);

    Observable<Boolean> isAutoAccept();

    Observable<Boolean> setAutoAccept(boolean isAccept);

    Observable<Boolean> isUseVmrFixedIdBookConf();

    Observable<Boolean> setUseVmrFixedIdBookConf(boolean isBooked);

    Observable<Boolean> isUsePersonalIdBookConf();

    Observable<Boolean> setUsePersonalIdBookConf(boolean isBooked);

    /**
     * VMR ids are read and written as plain strings, kept separately for creating and for booking
     * a conference.
     */
    Observable<String> getSelectedVmrIdCreateConf();

    Observable<String> getSelectedVmrIdBookConf();

    Observable<Boolean> setSelectedVmrIdCreateConf(String vmrId);

    Observable<Boolean> setSelectedVmrIdBookConf(String vmrId);

    Observable<Boolean> isMailNotify();

    Observable<Boolean> setMailNotify(boolean mailNotify);

    Observable<Boolean> isSMSNotify();

    Observable<Boolean> setSMSNotify(boolean smsNotify);

    /**
     * The callback numbers go in and come out as a whole list, not one number at a time.
     */
    Observable<Boolean> setCallbackNumberList(List<String> callbackNumberList);

    Observable<List<String>> getCallbackNumberList();

    Observable<Boolean> hasSmsPermission();

    /**
     * The only read here that returns its value directly instead of through an Observable, so the
     * caller blocks until it has the answer.
     */
    Boolean hasSmsPermissionSync();

    Observable<Boolean> hasRecordPermission();

    /**
     * This setter and setSmsPermission take a boxed Boolean, while the other setters take a
     * primitive boolean.
     */
    Observable<Boolean> setRecordPermission(Boolean isRecord);

    Observable<Boolean> setSmsPermission(Boolean isGet);

    Observable<Boolean> isEmailCalendar();

    Observable<Boolean> setEmailCalendar(boolean isEmailOpen);

    Observable<Boolean> isAutoCollectLog();

    Observable<Boolean> setHasServerCollectedLog(boolean hasCollected);

    Observable<Boolean> hasServerCollectedLog();

    Observable<Boolean> canAutoCollectLog();

    Observable<String> getVmrConfigBarCloseTime();

    Observable<Boolean> setVmrConfigBarCloseTime(String time);

    /**
     * Emits an Integer even though setOpenNoiseReduction takes a boolean, so callers compare the
     * number rather than treat it as a flag. isHighResolution and setHighResolution follow the
     * same pattern.
     */
    Observable<Integer> isOpenNoiseReduction();

    Observable<Boolean> setOpenNoiseReduction(boolean isNoise);

    Observable<Boolean> isShowShareAlarmDialog();

    Observable<Boolean> setShowShareAlarmDialog(boolean isShowed);

    Observable<Boolean> isReceiveNewMessageRemind();

    Observable<Boolean> isOpenBeauty();

    Observable<Integer> isHighResolution();

    Observable<Boolean> isHowlAutoMute();

    Observable<Boolean> setReceiveNewMessageRemind(boolean isChecked);

    Observable<Boolean> setOpenBeauty(boolean isOpen);

    Observable<Boolean> setHowlAutoMute(boolean isMute);

    Observable<Boolean> setHighResolution(boolean isChecked);

    Observable<Boolean> isCallCommingRing();

    Observable<Boolean> setCallCommingRing(boolean isOpen);

    Observable<Boolean> isOpenShock();

    Observable<Boolean> setOpenShock(boolean isOpen);

    /**
     * Sets the vibrate and ring choices for incoming calls in one call, besides setting each alone
     * through setOpenShock and setCallCommingRing.
     */
    Observable<Boolean> setCallComingVibrateAndRing(boolean isOpenVibrate, boolean isOpenRing);

    /**
     * The skip count is an int, read back with getAutoStartSkipTimes. ifShowAutoStartTip and
     * ifHasSetAutoStart are separate reads that emit only a Boolean.
     */
    Observable<Integer> getAutoStartSkipTimes();

    Observable<Boolean> setAutoStartSkipTimes(int times);

    Observable<Boolean> ifShowAutoStartTip();

    Observable<Boolean> ifHasSetAutoStart();

    Observable<Boolean> setAutoStart(boolean setsuccess);

    Observable<Integer> getPictureRatio();

    Observable<Boolean> setPictureRatio(Integer parameter);

    Observable<Boolean> isUseVmrResourceBookConf();

    Observable<Boolean> setUseVmrResourceBookConf(boolean vmrScale);

    Observable<Boolean> isUseVmrResourceCreateConf();

    Observable<Boolean> setUseVmrResourceCreateConf(boolean vmrScale);

    Observable<Boolean> isUseVmrFixedIdCreateConf();

    Observable<Boolean> setUseVmrFixedIdCreateConf(boolean vmrIdSet);

    Observable<Boolean> isUsePersonalIdCreateConf();

    Observable<Boolean> setUsePersonalIdCreateConf(boolean personalIdSet);

    void onClear();
}
