/*
 * Exposes configuration values as RxJava Observables, most of them read from the configuration
 * held in USGConfigCache, and applies a newly received configuration to the app. Most getters
 * share one shape: on subscription they read the cache on the foundation sub-thread scheduler, use
 * the cache's default configuration when the cached one is null, pick one field (sometimes chosen
 * by language or app edition), and emit it once. The camera and microphone switch getters instead
 * zip two integers from PrivateConfigCache, and the noise reduction getter combines a cached
 * corporate switch with a user setting from PrivateConfigImpl. dealWithUsgConfig is the write
 * path: it first queues downloadable AI models that suit this device, then stores the
 * configuration in the cache, refreshes shared static device lists, sets native key-log upload,
 * and saves the camera and microphone states to PublicDB. All instances share the static
 * application set by the most recent constructor call.
 */
package com.huawei.hwmbiz.setting.api.impl;

import android.app.Application;
import android.content.Context;

import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.activation.ActivationDeviceType;
import com.huawei.hwmbiz.dynamicmodel.DynamicModelInfo;
import com.huawei.hwmbiz.dynamicmodel.DynamicModelManager;
import com.huawei.hwmbiz.dynamicmodel.USGDynamicModelEnum;
import com.huawei.hwmbiz.login.UsgDefaultConstant;
import com.huawei.hwmbiz.login.model.config.Configuration;
import com.huawei.hwmbiz.login.model.config.DynamicResConfig;
import com.huawei.hwmbiz.login.model.config.dynamicresource.ModelConfig;
import com.huawei.hwmbiz.login.model.config.dynamicresource.Resource;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmbiz.setting.SiteType;
import com.huawei.hwmbiz.setting.UsgConfigItem;
import com.huawei.hwmbiz.setting.api.UsgConfigApi;
import com.huawei.hwmbiz.setting.cache.PrivateConfigCache;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmbiz.util.DomainUtil;
import com.huawei.hwmbiz.util.DynamicModelUtils;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.DevicePerformanceLevelUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.model.result.AICapability;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UsgConfigImpl implements UsgConfigApi {
    public static final String TAG = "UsgConfigImpl";

    /**
     * Static, so every instance and every lambda in this class reads whichever application the
     * most recent constructor stored; until an instance is built the field is null.
     */
    public static Application mApplication;

    /**
     * Overwrites the shared static application, so building a second instance changes what earlier
     * instances use as well.
     */
    public UsgConfigImpl(Application application) {
        mApplication = application;
    }

    @Override
    public Observable<Integer> getCloudLiveSwitch() {
        // Each subscription starts its own cache read on the foundation sub-thread scheduler and
        // emits a single value from the result. onComplete is never called here, and a cache error
        // is only logged, so the subscriber then receives neither a value nor an error. Every
        // getter below that reads USGConfigCache this way has the same behaviour.
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    // A null result from the cache is replaced by the cache's default
                    // configuration, so a subscriber still gets a value; the field chain is then
                    // read from whichever of the two results.
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The disable-live flag from the switch section is emitted as a raw integer,
                    // with no mapping to a boolean.
                    emitter.onNext(usgConfiguration.getSwitchConfig().getDisableLive());
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getOpsAddress() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The feedback-to-ops address is passed through DomainUtil.checkDomain before
                    // it is emitted, as are the other address and URL getters below.
                    String opsAddress = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getFeedbackToOpsAddress());
                    emitter.onNext(opsAddress);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<Integer> getConfListDayRange() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The conference list day range comes from the conference part of the biz
                    // section and is emitted unchanged.
                    emitter.onNext(usgConfiguration.getBizConfig().getConf().getConfListDayRange());
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getInternetServer() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The internet address is taken from the address section and passed through
                    // DomainUtil.checkDomain.
                    String internetServer = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getInternetAddress());
                    emitter.onNext(internetServer);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getMiddleServer() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The middle address is taken from the same address section and goes through
                    // the same DomainUtil.checkDomain step as the internet address.
                    String middleServer = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getMiddleAddress());
                    emitter.onNext(middleServer);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getCastHelpDetailUrl() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The cast help URL is read the same way; it is not chosen by language here.
                    String helpUrl = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getCastHelpUrl());
                    emitter.onNext(helpUrl);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getOtherLanguageHelpUrl() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The help URL for languages other than Chinese; choosing between this and
                    // getChineseHelpUrl is left to the caller.
                    String helpUrl = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getOtherLanguagesHelpUrl());
                    emitter.onNext(helpUrl);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getChineseHelpUrl() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    // helpUrl is declared before the fallback rather than at its assignment; the
                    // value emitted is the same as in the sibling getters.
                    String helpUrl;
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    helpUrl = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getChineseHelpUrl());
                    emitter.onNext(helpUrl);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getThirdPartyDataShareUrl() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The third-party data share URL from the address section, passed through
                    // DomainUtil.checkDomain.
                    String helpUrl = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getThirdPartyDataShare());
                    emitter.onNext(helpUrl);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getActivationApplyAddr() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The activation apply address from the address section, emitted after
                    // DomainUtil.checkDomain.
                    String activationAddr = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getActivationApplyAddr());
                    emitter.onNext(activationAddr);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getActivationAddress(ActivationDeviceType deviceType) {
        // CN site editions use the CN activation addresses, all others the international ones
        String appEdition = PreferenceUtils.read("mjet_preferences",
                "app_edition",
                "",
                mApplication);
        // The edition is read from preferences when this method is called, not when the returned
        // Observable is subscribed, so a later change of edition does not affect an Observable
        // already returned. When no edition is stored the empty default matches neither name and
        // the international branch is taken.
        if (appEdition.equals(SiteType.SITE_TYPE_HEC_CN.getDescription()) || appEdition.equals("China")) {
            return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(usgConfiguration -> {
                        if (usgConfiguration == null) {
                            usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                        }
                        String activationAddress;
                        // Only IDEAHUB selects the IdeaHub address; every other device type, and a
                        // null deviceType, gets the SmartRooms address.
                        if (deviceType == ActivationDeviceType.IDEAHUB) {
                            activationAddress = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getIdeahubActivationAddressCN());
                        } else {
                            activationAddress = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getSmartRoomsActivationAddressCN());
                        }
                        emitter.onNext(activationAddress);
                    }, e -> HCLog.e(TAG, e.toString())));
        } else {
            return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(usgConfiguration -> {
                        if (usgConfiguration == null) {
                            usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                        }
                        String activationAddress;
                        // The international branch makes the same device-type choice, using the
                        // INT addresses.
                        if (deviceType == ActivationDeviceType.IDEAHUB) {
                            activationAddress = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getIdeahubActivationAddressINT());
                        } else {
                            activationAddress = DomainUtil.checkDomain(usgConfiguration.getAddressConfig().getSmartRoomsActivationAddressINT());
                        }
                        emitter.onNext(activationAddress);
                    }, e -> HCLog.e(TAG, e.toString())));
        }

    }

    @Override
    public Observable<Integer> getActivationSwitch() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The IdeaHub activation switch from the switch section is emitted as a raw
                    // integer.
                    int ideahubActivationSwitch = usgConfiguration.getSwitchConfig().getIdeahubActivationSwitch();
                    emitter.onNext(ideahubActivationSwitch);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<Integer> getHarmonyContinuationSwitch() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(configuration -> {
                    if (configuration == null) {
                        configuration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The Harmony continuation switch is emitted as a raw integer from the switch
                    // section.
                    emitter.onNext(configuration.getSwitchConfig().getHarmonyContinuationSwitch());
                }, e -> HCLog.e(TAG, e.toString())));
    }

    /**
     * The context is used only for the language lookup; the cache itself is still reached through
     * the shared static application.
     */
    @Override
    public Observable<String> getPriceAddress(Context context) {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(config -> {
                    if (config == null) {
                        config = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The choice uses the selected language tag at subscription time: "zh-CN"
                    // (Locale.SIMPLIFIED_CHINESE) gives the CN price address, "en-US" (Locale.US)
                    // the EN one, and any other tag, for example "ja-JP" or "en-GB", falls back to
                    // the CN address. The language is looked up twice, once per comparison.
                    String address = DomainUtil.checkDomain(LanguageUtil.getSelectedLanguage(context).
                            equals(Locale.SIMPLIFIED_CHINESE.toLanguageTag()) ?
                            config.getAddressConfig().getPriceAddressCN() :
                            LanguageUtil.getSelectedLanguage(context).
                                    equals(Locale.US.toLanguageTag()) ? config.getAddressConfig()
                                    .getPriceAddressEN() : config.getAddressConfig().getPriceAddressCN());
                    emitter.onNext(address);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getSmartCustomerServiceAddress() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(config -> {
                    if (config == null) {
                        config = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // Like the other getters, this one falls back to the default
                    // configuration. It emits an empty string when the address section or the CN
                    // URL is absent.
                    if (config.getAddressConfig() != null &&
                            config.getAddressConfig().getSmartCustomerServiceUrlCN() != null) {

                        // The CN URL is used whatever the app language, unlike getPriceAddress,
                        // which picks CN or EN by language.
                        emitter.onNext(DomainUtil.checkDomain(DomainUtil.checkDomain(config.getAddressConfig()
                                .getSmartCustomerServiceUrlCN())));
                    } else {
                        emitter.onNext("");
                    }

                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public void setUSGConfig(Configuration configuration) {
        // dealWithConfigItem calls this before any of its other steps, once it has checked that
        // the configuration is not null.
        USGConfigCache.getInstance(mApplication).setUSGConfig(configuration);
    }

    @Override
    public Observable<Boolean> isUploadConfKeyLog() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // Only the value 1 counts as enabled; 0, 2 or -1 all emit false.
                    boolean isUploadConfKeyLog = usgConfiguration.getSwitchConfig().getUploadKeyLogSwitch() == 1;
                    emitter.onNext(isUploadConfKeyLog);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<List<String>> getEnterpriseManagementItems() {
        // Each item Observable reads the cache on its own subscription, so building this list
        // costs two separate cache reads.
        Observable<String> getFirstItem = Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfig -> {
                    if (usgConfig == null) {
                        usgConfig = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    String firstItem;
                    // The language code is lower-cased before the prefix test, so "zh-CN" becomes
                    // "zh-cn" and selects the Chinese text, while "en" or "fr" selects the English
                    // text.
                    if (LanguageUtil.getLanguage(mApplication).toLowerCase().startsWith("zh")) {
                        firstItem = usgConfig.getBizConfig().getFreeAccountAd().getChineseEnterpriseManagementFirstItem();
                    } else {
                        firstItem = usgConfig.getBizConfig().getFreeAccountAd().getEnglishEnterpriseManagementFirstItem();
                    }
                    emitter.onNext(firstItem);
                }, e -> HCLog.e(TAG, e.toString())));
        Observable<String> getSecondItem = Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfig -> {
                    if (usgConfig == null) {
                        usgConfig = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    String secondItem;
                    if (LanguageUtil.getLanguage(mApplication).toLowerCase().startsWith("zh")) {
                        secondItem = usgConfig.getBizConfig().getFreeAccountAd().getChineseEnterpriseManagementSecondItem();
                    } else {
                        secondItem = usgConfig.getBizConfig().getFreeAccountAd().getEnglishEnterpriseManagementSecondItem();
                    }
                    emitter.onNext(secondItem);
                }, e -> HCLog.e(TAG, e.toString())));
        // zip pairs the single value of each source, giving one two-element list with the first
        // item at index 0 and the second at index 1. If either cache read fails it is only logged,
        // so that source emits nothing and zip emits nothing.
        return Observable.zip(getFirstItem, getSecondItem, (firstString, secondString) -> {
            List<String> operationInfo = new ArrayList<>();
            operationInfo.add(firstString);
            operationInfo.add(secondString);
            return operationInfo;
        });
    }

    @Override
    public Observable<List<String>> getImprovedMeetingExperienceItems() {
        // Same construction as getEnterpriseManagementItems, but with three separate cache reads
        // and the same "zh" language rule for each item.
        Observable<String> getFirstItem = Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfig -> {
                    if (usgConfig == null) {
                        usgConfig = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    String firstItem;
                    if (LanguageUtil.getLanguage(mApplication).toLowerCase().startsWith("zh")) {
                        firstItem = usgConfig.getBizConfig().getFreeAccountAd().getChineseImprovedMeetingExperienceFirstItem();
                    } else {
                        firstItem = usgConfig.getBizConfig().getFreeAccountAd().getEnglishImprovedMeetingExperienceFirstItem();
                    }
                    emitter.onNext(firstItem);
                }, e -> HCLog.e(TAG, e.toString())));
        Observable<String> getSecondItem = Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfig -> {
                    if (usgConfig == null) {
                        usgConfig = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    String secondItem;
                    if (LanguageUtil.getLanguage(mApplication).toLowerCase().startsWith("zh")) {
                        secondItem = usgConfig.getBizConfig().getFreeAccountAd().getChineseImprovedMeetingExperienceSecondItem();
                    } else {
                        secondItem = usgConfig.getBizConfig().getFreeAccountAd().getEnglishImprovedMeetingExperienceSecondItem();
                    }
                    emitter.onNext(secondItem);
                }, e -> HCLog.e(TAG, e.toString())));
        Observable<String> getThirdItem = Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfig -> {
                    if (usgConfig == null) {
                        usgConfig = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    String thirdItem;
                    if (LanguageUtil.getLanguage(mApplication).toLowerCase().startsWith("zh")) {
                        thirdItem = usgConfig.getBizConfig().getFreeAccountAd().getChineseImprovedMeetingExperienceThirdItem();
                    } else {
                        thirdItem = usgConfig.getBizConfig().getFreeAccountAd().getEnglishImprovedMeetingExperienceThirdItem();
                    }
                    emitter.onNext(thirdItem);
                }, e -> HCLog.e(TAG, e.toString())));
        // zip combines the three single values in order into one three-element list; a failed read
        // in any source means no list is emitted.
        return Observable.zip(getFirstItem, getSecondItem, getThirdItem,
                (firstString, secondString, thirdString) -> {
                    List<String> improveInfo = new ArrayList<>();
                    improveInfo.add(firstString);
                    improveInfo.add(secondString);
                    improveInfo.add(thirdString);
                    return improveInfo;
                });
    }

    /**
     * Unlike the cache getters, this combines two stored integers from PrivateConfigCache: the
     * camera permission item and the user's camera turn-on item.
     */
    @Override
    @Deprecated
    public Observable<Boolean> getCameraSwitch() {

        return Observable.create(emitter ->
                Observable.zip(PrivateConfigCache.getInstance(mApplication).
                                getIntValue(UsgConfigItem.IS_CAMERA_ALLOWED.getKey()),
                        PrivateConfigCache.getInstance(mApplication)
                                .getIntValue(DBConfigItem.IS_TURN_ON_CAMERA.getKey()),
                        (integer, integer2) -> {
                            boolean cameraPermit = integer == 1;
                            // && binds tighter than ||, so this reads integer2 == 1 || (integer2
                            // != 0 && cameraPermit). A turn-on value of 1 gives true, 0 gives
                            // false, and any other value, such as -1, defers to the permission,
                            // which is true only when the permission item is exactly 1.
                            boolean cameraSwitch = integer2 == 1 || integer2 != 0 && cameraPermit;
                            return cameraSwitch;
                        }).subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
    }

    @Override
    @Deprecated
    public Observable<Boolean> getMicSwitch() {
        return Observable.create(emitter ->
                Observable.zip(PrivateConfigCache.getInstance(mApplication)
                                .getIntValue(UsgConfigItem.IS_MICROPHONE_ALLOWED.getKey()),
                        PrivateConfigCache.getInstance(mApplication)
                                .getIntValue(DBConfigItem.IS_TURN_ON_MIC.getKey()),
                        (integer, integer2) -> {
                            // micPermit is true for any nonzero value, for example 1 or 2, and
                            // false only for 0, so the microphone permission test is looser than
                            // the camera's, which needs exactly 1.
                            boolean micPermit = integer == 1 || integer != 0;
                            // Same precedence as the camera rule: a turn-on value of 1 gives true,
                            // 0 gives false, and any other value defers to micPermit; for example
                            // permission 2 with turn-on -1 gives true.
                            boolean micSwitch = integer2 == 1 || integer2 != 0 && micPermit;
                            return micSwitch;
                        }).subscribe(emitter::onNext, emitter::onError, emitter::onComplete));
    }

    @Override
    @Deprecated
    public Observable<Integer> getIsCameraAllowed() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // This is the same field that dealWithConfigItem saves to PublicDB under the
                    // key cameraState.
                    int isCameraAllowed = usgConfiguration.getSwitchConfig().getConfCameraState();
                    emitter.onNext(isCameraAllowed);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    @Deprecated
    public Observable<Integer> getIsMicrophoneAllowed() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // This is the same field that dealWithConfigItem saves to PublicDB under the
                    // key microphoneState.
                    int isMicrophoneAllowed = usgConfiguration.getSwitchConfig().getConfMicrophoneState();
                    emitter.onNext(isMicrophoneAllowed);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<Integer> getAutoUpgradeSwitch() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The auto-upgrade switch from the switch section is emitted as a raw integer.
                    int isMicrophoneAllowed = usgConfiguration.getSwitchConfig().getAutoUpgradeSwitch();
                    emitter.onNext(isMicrophoneAllowed);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getFreePersonConfResources() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(config -> {
                    if (config == null) {
                        config = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // Uses the same lower-cased "zh" prefix rule as the enterprise management
                    // items; the chosen resource text is emitted as is.
                    String freePersonConfResources = LanguageUtil.getLanguage(mApplication).toLowerCase().startsWith("zh") ?
                            config.getBizConfig().getFreeAccountAd()
                                    .getChineseFreePersonConfResources() :
                            config.getBizConfig().getFreeAccountAd()
                                    .getEnglishFreePersonConfResources();
                    emitter.onNext(freePersonConfResources);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getFreeEnterpriseConfResources() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(config -> {
                    if (config == null) {
                        config = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // Same language rule, choosing between the Chinese and English enterprise
                    // resource texts of the free account section.
                    String freeEnterpriseConfResources = LanguageUtil.getLanguage(mApplication).toLowerCase().startsWith("zh") ?
                            config.getBizConfig().getFreeAccountAd()
                                    .getChineseFreeEnterpriseConfResources() :
                            config.getBizConfig().getFreeAccountAd()
                                    .getEnglishFreeEnterpriseConfResources();
                    emitter.onNext(freeEnterpriseConfResources);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    //    单场免费企业版时长
    @Override
    public Observable<String> getFreeEnterpriseSingleConfDuration() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(config -> {
                    if (config == null) {
                        config = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // Same language rule; the duration is emitted as text, not as a number.
                    String singleConfDuration = LanguageUtil.getLanguage(mApplication).toLowerCase().startsWith("zh") ?
                            config.getBizConfig().getFreeAccountAd()
                                    .getChineseFreeEnterpriseSingleConfDuration() :
                            config.getBizConfig().getFreeAccountAd()
                                    .getEnglishFreeEnterpriseSingleConfDuration();
                    emitter.onNext(singleConfDuration);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<String> getFreePersonSingleConfDuration() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(config -> {
                    if (config == null) {
                        config = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // Same language rule for the personal edition's single-conference duration,
                    // also emitted as text.
                    String singleConfDuration = LanguageUtil.getLanguage(mApplication).toLowerCase().startsWith("zh") ?
                            config.getBizConfig().getFreeAccountAd()
                                    .getChineseFreePersonSingleConfDuration() :
                            config.getBizConfig().getFreeAccountAd()
                                    .getEnglishFreePersonSingleConfDuration();
                    emitter.onNext(singleConfDuration);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    //  畅聊群文字聊天长度限制
    @Override
    public Observable<Integer> getImTextLimit() {
        return Observable.create(emitter ->
                USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .subscribe(usgConfiguration -> {
                            if (usgConfiguration == null) {
                                usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                            }
                            // The limit comes from the IM part of the biz section and is emitted
                            // unchanged.
                            emitter.onNext(usgConfiguration.getBizConfig().getIm().getLimitText());
                        }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<Integer> getNoiseReductionSwitch() {
        // Read synchronously when the method is called, through USGConfigCache.getSwitchConfig
        // rather than the async cache read and through Utils.getApp() rather than the shared
        // application. A close switch of 0 maps to 1 (on); any other value, such as 1, maps to 0
        // (off).
        int switchSetByCorp = USGConfigCache.getInstance(Utils.getApp())
                .getSwitchConfig().getCloseNoiseReductionSwitch() == 0 ? 1 : 0;
        HCLog.i(TAG, "switchSetByCorp: " + switchSetByCorp);
        return Observable.create(emitter ->
                PrivateConfigImpl.getInstance(Utils.getApp())
                        .isOpenNoiseReduction().subscribe(switchSetByUser -> {
                    HCLog.i(TAG, "switchSetByUser: " + switchSetByUser);
                    // A user value of -1 falls back to the corporate value; any other user value,
                    // including 0, overrides it. For example, corporate 1 with user -1 gives 1,
                    // and corporate 1 with user 0 gives 0.
                    int noiseReductionSwitch = switchSetByUser == -1 ? switchSetByCorp : switchSetByUser;
                    HCLog.i(TAG, "noiseReductionSwitch: " + noiseReductionSwitch);
                    emitter.onNext(noiseReductionSwitch);
                }, e -> {
                    // A failed read of the user setting is only logged; the subscriber receives no
                    // value and no error.
                    HCLog.e(TAG, "get switchSetByUser failed, " + e.toString());
                }));
    }

    @Override
    public Observable<Integer> isLockShareAllowed() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The sharing-locked flag is logged and then emitted as a raw integer from the
                    // switch section.
                    HCLog.i(TAG, "sharing locked by configuration：" + usgConfiguration.getSwitchConfig().getSharingLocked());
                    emitter.onNext(usgConfiguration.getSwitchConfig().getSharingLocked());
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<Integer> getInactiveConfMaxDuration() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The inactive conference maximum length is taken from the conference part of
                    // the biz section and emitted unchanged.
                    int maxConfLen = usgConfiguration.getBizConfig().getConf().getInactiveConfMaxConfLen();
                    emitter.onNext(maxConfLen);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<Integer> getInactiveWebinarMaximumAttendees() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The attendee number limit is emitted unchanged from the conference part of
                    // the biz section.
                    int maxConfLen = usgConfiguration.getBizConfig().getConf().getAttendeeNumberLimit();
                    emitter.onNext(maxConfLen);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<Integer> getInactiveWebinarMaximumAudiences() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The audience number limit is emitted unchanged from the same conference
                    // section.
                    int maxConfLen = usgConfiguration.getBizConfig().getConf().getAudienceNumberLimit();
                    emitter.onNext(maxConfLen);
                }, e -> HCLog.e(TAG, e.toString())));
    }

    @Override
    public Observable<Boolean> dealWithUsgConfig(Configuration config) {
        return Observable.create(emitter -> {
            // The dynamic model step runs on the subscribing thread before the configuration is
            // stored. An exception thrown from it reaches Observable.create, which turns it into
            // onError, and the config item step is then never started.
            dealWithDynamicModelInfo(config);
            dealWithConfigItem(config)
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(jsonObject -> emitter.onNext(jsonObject), e -> {
                        emitter.onError(e);
                        HCLog.e(TAG, "dealWithUsgConfig , error=" + e.toString());
                    });
        });
    }

    /**
     * Builds a DynamicModelInfo for each USGDynamicModelEnum model that this device supports and
     * the configuration lists, and hands each one to DynamicModelManager.
     */
    private void dealWithDynamicModelInfo(Configuration usgConfig) {
        AICapability aiCapability = PrivateNativeSDK.getPrivateDeviceMgrApi().getAICapability();
        // Without an AI capability report the method stops before any model is queued, and the
        // download queue is neither reordered nor resumed.
        if (aiCapability == null) {
            HCLog.e(TAG, "dealWithDynamicModelInfo aiCapability == null");
            return;
        }

        // The method stops the same way when dynamic resource download is turned off in the SDK
        // config.
        if (!HWMBizSdk.getBizSdkConfig().isResourceDynamicDownload()) {
            HCLog.i(TAG, "isResourceDynamicDownload = false, so return. ");
            return;
        }

        for (USGDynamicModelEnum modelEnum : USGDynamicModelEnum.values()) {
            //每次遍历一个模型，需要判断当前设备是否符合下载条件
            boolean support = true;
            if (modelEnum == USGDynamicModelEnum.VIRTUAL_BACKGROUND) {
                support = aiCapability.getSupportBackgroundProcess();
            } else if (modelEnum == USGDynamicModelEnum.SUPER_RESOLUTION) {
                support = aiCapability.getSupportSuperResolution();
            } else if (modelEnum == USGDynamicModelEnum.HOWLING_REDUCTION
                    || modelEnum == USGDynamicModelEnum.AI_VAD) {
                // Howling reduction and AI VAD need a performance level above 0; a level of 0 or
                // below skips them.
                support = DevicePerformanceLevelUtil.judgeDevicePerformanceLevel(Utils.getApp()) > 0;
            }
            if (!support) {
                HCLog.i(TAG, "Continue because current device doesn't support " + modelEnum.getName());
                continue;
            }

            // The info object is created before the configuration checks; it is only added to the
            // manager once every check below has passed.
            DynamicModelInfo modelInfo = new DynamicModelInfo();
            modelInfo.setModelName(modelEnum.getName());

            // This check sits inside the loop, so a null configuration or a null dynamic resource
            // section returns from the whole method at the first supported model, skipping
            // reorderQueue and resume.
            if (usgConfig == null || usgConfig.getDynamicResConfig() == null) {
                HCLog.i(TAG, "read config failed, dynamic config is null:" + usgConfig);
                return;
            }

            DynamicResConfig dynamicResConfig = usgConfig.getDynamicResConfig();
            // Looks up the resource entry whose name matches the model's name; a model the
            // configuration does not list is skipped, not treated as an error.
            Resource dynamicModelConfig = DynamicModelUtils.findResourceByName(modelEnum.getName(), dynamicResConfig.getResources());
            if (dynamicModelConfig == null) {
                HCLog.i(TAG, "can' t find " + modelEnum.getName() + " model info in DynamicResConfig!");
                continue;
            }

            // 寻找使用配置
            ModelConfig config = DynamicModelUtils.findSuitableConfig(dynamicModelConfig);
            // When no suitable config is found the model is skipped without a log; otherwise the
            // info carries the checked URL, the version, the signature as its SHA-256, and the
            // confirm and download rules.
            if (config != null) {
                modelInfo.setUrl(DomainUtil.checkDomain(config.getUrl()));
                modelInfo.setModelVersion(config.getVersion());
                modelInfo.setModelSHA256(config.getSignature());
                modelInfo.setModelNameKey(dynamicModelConfig.getName());
                modelInfo.setShowConfirm(config.isShowConfirm());
                modelInfo.setDownloadInMeeting(config.isDownloadInMeeting());
                modelInfo.setDownloadInWWAN(config.isDownloadInWWAN());
                // A model that does not allow download over mobile data is skipped unless the
                // network is WiFi at this moment; for example, downloadInWWAN false on a cellular
                // network skips it, while true queues it anyway.
                if (!modelInfo.isDownloadInWWAN() && NetworkUtils.getNetworkType(Utils.getApp()) != NetworkType.NETWORK_WIFI) {
                    HCLog.i(TAG, "the model cannot download unless in wifi");
                    continue;
                }
                DynamicModelManager.getInstance().addDynamicModelInfo(modelInfo);
            }
        }
        // Reordering and resuming happen once after the loop, covering every model added in this
        // pass.
        DynamicModelManager.getInstance().reorderQueue();
        DynamicModelManager.getInstance().resume();
    }

    /**
     * Returns the UsgConfigApi that ApiFactory provides for this class and the given application.
     */
    public static UsgConfigApi getInstance(final Application packageCtx) {
        return ApiFactory.getInstance().getApiInstance(UsgConfigImpl.class, packageCtx, false);
    }

    /**
     * Applies a configuration without the dynamic model step that dealWithUsgConfig runs before
     * it.
     */
    public Observable<Boolean> dealWithConfigItem(Configuration config) {
        return Observable.create(emitter -> {
            // A null configuration is reported as an IllegalArgumentException, and nothing is
            // stored or changed.
            if (config == null) {
                emitter.onError(new IllegalArgumentException("dealWithConfigItem param is null or length is 0 "));
                return;
            }
            // 处理usg下发字段，并缓存到内存中
            setUSGConfig(config);
            // These three steps change state outside this class: a static hardware white list, the
            // static fold device list in LayoutUtil, and the native key-log upload flag.
            updateUse16VideoPadHardwareWhiteList(config);
            processFoldDeviceList(config);
            checkUploadKeyLog(config);

            //保存是否允许打开摄像头
            saveSysConfig("cameraState",
                    String.valueOf(config.getSwitchConfig().getConfCameraState()))
                    .subscribe(
                            insertResult -> HCLog.i(TAG, "addSysConfig cameraState result :"
                                    + insertResult),
                            e -> HCLog.e(TAG, "addSysConfig failed.")
                    );

            // 保存是否允许打开麦克风
            saveSysConfig("microphoneState",
                    String.valueOf(config.getSwitchConfig().getConfMicrophoneState()))
                    .subscribe(
                            insertResult -> HCLog.i(TAG, "addSysConfig microphoneState result :"
                                    + insertResult),
                            e -> HCLog.e(TAG, "addSysConfig failed.")
                    );

            // true is emitted right after the two saves are subscribed, without waiting for them
            // to finish, so it does not say whether the database writes succeeded.
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    private Observable<Boolean> saveSysConfig(String key, String value) {
        // A failed write arrives as false instead of onError, and a successful one as true;
        // onComplete is not sent.
        return Observable.create(emitter -> PublicDB.getInstance(mApplication).addSysConfig(key, value).subscribe(
                insertResult -> {
                    HCLog.d(TAG, "addSysConfig succeed.");
                    emitter.onNext(true);
                },
                e -> {
                    HCLog.e(TAG, "addSysConfig failed.");
                    emitter.onNext(false);
                }));
    }

    private void processFoldDeviceList(Configuration usgConfig) {
        List<String> foldDeviceList = usgConfig.getBizConfig().getConf().getFoldDeviceList();
        // A null list keeps the previous contents of LayoutUtil.FOLD_DEVICE_LIST, while an empty
        // list clears them.
        if (foldDeviceList == null) {
            return;
        }
        HCLog.i(TAG, "update fold device list size = " + foldDeviceList.size());
        // The shared list is cleared and refilled in place rather than replaced, so any code
        // holding a reference to it sees the new contents.
        LayoutUtil.FOLD_DEVICE_LIST.clear();
        LayoutUtil.FOLD_DEVICE_LIST.addAll(foldDeviceList);
    }

    private void updateUse16VideoPadHardwareWhiteList(Configuration usgConfig) {
        List<String> hardwareWhiteList =
                usgConfig.getBizConfig().getConf().getUse16VideoPadHardwareWhiteList();
        // Same rule as the fold list: null keeps the old white list, and an empty list empties it.
        if (hardwareWhiteList != null) {
            UsgDefaultConstant.USE_16_VIDEO_PAD_HARDWARE_WHITE_LIST.clear();
            UsgDefaultConstant.USE_16_VIDEO_PAD_HARDWARE_WHITE_LIST.addAll(hardwareWhiteList);
        }
    }

    private void checkUploadKeyLog(Configuration config) {
        HWMBizSdk.getPublicConfigApi().isAutoCollectLogUser()
                .subscribe(isAutoCollectLogUser -> {
                    int switchIsUploadKeyLog = config.getSwitchConfig().getUploadKeyLogSwitch();
                    HCLog.i(TAG, " checkUploadKeyLog uploadKeyLogSwitch : " + switchIsUploadKeyLog + " , isAutoCollectLogUser : " + isAutoCollectLogUser);
                    // Upload is turned on only when the switch is exactly 1 and the user is an
                    // auto-collect-log user; for example, switch 1 with a non-collecting user sets
                    // false. If the user lookup fails, the error is only logged and the native
                    // flag is not changed.
                    PrivateNativeSDK.getPrivateConfMgrApi().setUploadKeyLog(switchIsUploadKeyLog == 1 && isAutoCollectLogUser);
                }, e -> HCLog.e(TAG, e.toString()));
    }

    /**
     * The numbers that calls out of a conference show: the Chinese one, then the one for Chinese
     * and English, from the cached configuration or its defaults.
     */
    @Override
    public Observable<List<String>> getOutgoingShowNumberList() {
        return Observable.create(emitter -> USGConfigCache.getInstance(mApplication).getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(usgConfiguration -> {
                    if (usgConfiguration == null) {
                        usgConfiguration = USGConfigCache.getInstance(mApplication).getDefaultConfiguration();
                    }
                    // The list holds exactly two entries, in the order the Javadoc gives, and each
                    // value is added as read, without DomainUtil.checkDomain.
                    List<String> showNumbers = new ArrayList<>();
                    showNumbers.add(usgConfiguration.getBizConfig().getConf().getOutgoingShowNumber());
                    showNumbers.add(usgConfiguration.getBizConfig().getConf().getOutgoingShowNumberCNAndEN());
                    emitter.onNext(showNumbers);
                }, e -> HCLog.e(TAG, e.toString())));
    }
}
