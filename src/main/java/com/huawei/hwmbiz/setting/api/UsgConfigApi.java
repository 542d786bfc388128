/*
 * Declares reads of the values the USG configuration supplies: addresses and links as String,
 * switches and limits mostly as Integer, and some lists of item names. setUSGConfig and
 * dealWithUsgConfig take a whole Configuration, and the reads emit their values through
 * Observables.
 */
package com.huawei.hwmbiz.setting.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import android.content.Context;
import com.huawei.hwmbiz.activation.ActivationDeviceType;
import com.huawei.hwmbiz.login.model.config.Configuration;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * The UsgConfigApi calls that its implementation in the tree serves.
 */
public interface UsgConfigApi extends UnClearableApi {
    Observable<Integer> getCloudLiveSwitch();

    Observable<String> getOpsAddress();

    Observable<Integer> getConfListDayRange();

    Observable<String> getInternetServer();

    Observable<String> getMiddleServer();

    Observable<String> getCastHelpDetailUrl();

    Observable<String> getOtherLanguageHelpUrl();

    Observable<String> getChineseHelpUrl();

    Observable<String> getThirdPartyDataShareUrl();

    Observable<String> getActivationApplyAddr();

    /**
     * Unlike the other address reads, this one takes the device type, so the address it emits can
     * differ by device type.
     */
    Observable<String> getActivationAddress(ActivationDeviceType deviceType);

    Observable<Integer> getActivationSwitch();

    Observable<Integer> getHarmonyContinuationSwitch();

    /**
     * The only call here that takes an Android Context.
     */
    Observable<String> getPriceAddress(Context context);

    Observable<String> getSmartCustomerServiceAddress();

    /**
     * Returns nothing, while dealWithUsgConfig takes the same Configuration type and emits a
     * Boolean through an Observable.
     */
    void setUSGConfig(Configuration configuration);

    Observable<Boolean> isUploadConfKeyLog();

    Observable<List<String>> getEnterpriseManagementItems();

    Observable<List<String>> getImprovedMeetingExperienceItems();

    /**
     * The camera and microphone switches come out as Boolean here, but getIsCameraAllowed and
     * getIsMicrophoneAllowed emit Integer.
     */
    Observable<Boolean> getCameraSwitch();

    Observable<Boolean> getMicSwitch();

    Observable<Integer> getIsCameraAllowed();

    Observable<Integer> getIsMicrophoneAllowed();

    Observable<Integer> getAutoUpgradeSwitch();

    Observable<String> getFreePersonConfResources();

    Observable<String> getFreeEnterpriseConfResources();

    Observable<String> getFreeEnterpriseSingleConfDuration();

    Observable<String> getFreePersonSingleConfDuration();

    Observable<Integer> getImTextLimit();

    Observable<Integer> getNoiseReductionSwitch();

    Observable<Integer> isLockShareAllowed();

    Observable<Integer> getInactiveConfMaxDuration();

    Observable<Integer> getInactiveWebinarMaximumAttendees();

    Observable<Integer> getInactiveWebinarMaximumAudiences();

    Observable<Boolean> dealWithUsgConfig(Configuration config);

    Observable<List<String>> getOutgoingShowNumberList();
}
