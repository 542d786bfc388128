/*
 * Holds the service-side configuration model and supplies built-in defaults when none has been
 * set. forceLoad returns mConfiguration and fills it from getDefaultConfiguration on first use.
 * setUSGConfig replaces both the cached data and that field, then posts a sticky
 * ConfigChangeState. The getDefault methods each build new objects: addresses, business limits
 * with bilingual ad text, an empty dynamic resource section, and switch flags. getBizConfig and
 * getSwitchConfig fall back to these defaults when the cache is empty; getConfiguration does not.
 */
package com.huawei.hwmbiz.setting.cache;

import android.app.Application;

import com.huawei.hwmbiz.eventbus.ConfigChangeState;
import com.huawei.hwmbiz.login.UsgDefaultConstant;
import com.huawei.hwmbiz.login.model.config.AddressConfig;
import com.huawei.hwmbiz.login.model.config.BizConfig;
import com.huawei.hwmbiz.login.model.config.Conf;
import com.huawei.hwmbiz.login.model.config.Configuration;
import com.huawei.hwmbiz.login.model.config.DynamicResConfig;
import com.huawei.hwmbiz.login.model.config.FreeAccountAd;
import com.huawei.hwmbiz.login.model.config.Im;
import com.huawei.hwmbiz.login.model.config.SwitchConfig;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.core.Observable;

public class USGConfigCache extends AbsCache<Configuration> {

    public static final String TAG = USGConfigCache.class.getSimpleName();

    /**
     * Holds the last configuration passed to setUSGConfig, or the defaults built by forceLoad.
     * Because forceLoad returns this field, a forced load after a set gives the set value, not the
     * defaults.
     */
    public Configuration mConfiguration;

    public USGConfigCache(Application application) {
        // The Application argument is not stored; only the load name reaches AbsCache.
        super("loadUSGConfigCache");
    }

    public static synchronized USGConfigCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(USGConfigCache.class, application);
    }

    @Override
    public Observable<Configuration> forceLoad() {
        HCLog.i(TAG, "force load usg config");
        // Defaults are built once and reused, so repeated forced loads before any set return the
        // same instance.
        if (mConfiguration == null) {
            mConfiguration = getDefaultConfiguration();
        }
        return Observable.just(this.mConfiguration);
    }

    @Override
    public void beforeSetNewCacheData(Configuration newData) {

    }

    /**
     * The cache and mConfiguration are updated together so that getCacheData and later forced
     * loads agree. The sticky ConfigChangeState is delivered again to subscribers that register
     * later.
     */
    public void setUSGConfig(final Configuration configuration) {
        HCLog.i(TAG, "set USG config");
        setCacheData(configuration);
        this.mConfiguration = configuration;
        EventBus.getDefault().postSticky(new ConfigChangeState());
    }

    /**
     * Feedback, help, internet and middle addresses default to empty strings. The cast help,
     * activation, price and data sharing addresses come from UsgDefaultConstant.
     */
    public AddressConfig getDefaultAddressConfig() {
        AddressConfig addressConfig = new AddressConfig();
        addressConfig.setFeedbackToOpsAddress("");
        addressConfig.setChineseHelpUrl("");
        addressConfig.setOtherLanguagesHelpUrl("");
        addressConfig.setCastHelpUrl(UsgDefaultConstant.DEFAULT_CAST_HELP_URL);
        //idea hub
        addressConfig.setIdeahubActivationAddressCN(UsgDefaultConstant.DEFAULT_IDEAHUB_ACTIVATION_ADDRESS_CN);
        addressConfig.setIdeahubActivationAddressINT(UsgDefaultConstant.DEFAULT_IDEAHUB_ACTIVATION_ADDRESS_INT);
        addressConfig.setPriceAddressCN(UsgDefaultConstant.DEFAULT_PRICE_ADDRESS_CN);
        addressConfig.setPriceAddressEN(UsgDefaultConstant.DEFAULT_PRICE_ADDRESS_EN);
        addressConfig.setSmartRoomsActivationAddressCN(UsgDefaultConstant.DEFAULT_SMARTROOMS_ACTIVATION_ADDRESS_CN);
        addressConfig.setSmartRoomsActivationAddressINT(UsgDefaultConstant.DEFAULT_SMARTROOMS_ACTIVATION_ADDRESS_INT);
        addressConfig.setInternetAddress("");
        addressConfig.setMiddleAddress("");
        addressConfig.setThirdPartyDataShare(UsgDefaultConstant.DEFAULT_THIRD_PARTY_DATA_SHARE);
        return addressConfig;
    }

    /**
     * Builds new Conf, Im and FreeAccountAd objects on each call, so a caller that edits the
     * result does not change later defaults. The free account ad texts come in matching Chinese
     * and English pairs.
     */
    public BizConfig getDefaultBizConfig() {
        BizConfig bizConfig = new BizConfig();
        Conf conf = new Conf();
        Im im = new Im();
        FreeAccountAd freeAccountAd = new FreeAccountAd();
        conf.setOutgoingShowNumber("021-53290005");
        conf.setOutgoingShowNumberCNAndEN("021-53290029");
        conf.setAttendeeNumberLimit(5);
        conf.setAudienceNumberLimit(10);
        conf.setInactiveConfMaxConfLen(45);
        // The whitelist and the hidden-tips list are taken from UsgDefaultConstant and passed on
        // as they are.
        conf.setUse16VideoPadHardwareWhiteList(UsgDefaultConstant.USE_16_VIDEO_PAD_HARDWARE_WHITE_LIST);
        conf.setConfListDayRange(30);//会议列表默认显示最近30天内的会议记录
        conf.setHideNewFuctionTips(UsgDefaultConstant.DEFAULT_HIDE_NEW_FUCTION_TIPS_LIST);
        conf.setSmartRooms360PVideoCountLimit(9);
        conf.setSmartRoomsMaxGalleryVideoView(9);//多画面宫格数上限
        im.setLimitText(3000);
        freeAccountAd.setChineseFreePersonConfResources("50方云会议室");
        freeAccountAd.setChineseFreeEnterpriseConfResources("50方云会议室");
        freeAccountAd.setEnglishFreePersonConfResources("50 in cloud meeting room");
        freeAccountAd.setEnglishFreeEnterpriseConfResources("50 in cloud meeting room");
        freeAccountAd.setChineseFreePersonSingleConfDuration("限时45分钟");
        freeAccountAd.setEnglishFreePersonSingleConfDuration("45 min");
        freeAccountAd.setChineseFreeEnterpriseSingleConfDuration("限时45分钟");
        freeAccountAd.setEnglishFreeEnterpriseSingleConfDuration("45 min");
        freeAccountAd.setChineseEnterpriseManagementFirstItem("开通企业通讯录");
        freeAccountAd.setEnglishEnterpriseManagementFirstItem("Corporate directory");
        freeAccountAd.setChineseEnterpriseManagementSecondItem("可添加和管理成员");
        freeAccountAd.setEnglishEnterpriseManagementSecondItem("Member management");
        freeAccountAd.setChineseImprovedMeetingExperienceFirstItem("灵活组会，最高可达50名参会者（单次45分钟）");
        freeAccountAd.setEnglishImprovedMeetingExperienceFirstItem("Flexible meetings with up to 50 participants and 45 minutes per meeting");
        freeAccountAd.setChineseImprovedMeetingExperienceSecondItem("多种方式组织会议，轻松又便捷");
        freeAccountAd.setEnglishImprovedMeetingExperienceSecondItem("Plenty of ways to easily organize meetings");
        freeAccountAd.setChineseImprovedMeetingExperienceThirdItem("全方位隐私保护，会议更安全");
        freeAccountAd.setEnglishImprovedMeetingExperienceThirdItem("Comprehensive privacy protection");
        bizConfig.setConf(conf);
        bizConfig.setIm(im);
        bizConfig.setFreeAccountAd(freeAccountAd);
        return bizConfig;
    }

    public Configuration getDefaultConfiguration() {
        Configuration defaultConfiguration = new Configuration();
        defaultConfiguration.setAddressConfig(getDefaultAddressConfig());
        defaultConfiguration.setBizConfig(getDefaultBizConfig());
        // DynamicResConfig is left as constructed; no default values are set on it here.
        defaultConfiguration.setDynamicResConfig(getDefaultDynamicConfig());
        defaultConfiguration.setSwitchConfig(getDefaultSwitchConfig());
        return defaultConfiguration;
    }

    public DynamicResConfig getDefaultDynamicConfig() {
        return new DynamicResConfig();
    }

    /**
     * Most switches default to 0. Auto upgrade, high resolution, picture ratio and organizational
     * structure default to 1, and the conference mic and camera states default to -1.
     */
    public SwitchConfig getDefaultSwitchConfig() {
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setUploadKeyLogSwitch(0); // 设置默认关闭上传日志
        switchConfig.setIdeahubActivationSwitch(0);
        switchConfig.setConfMicrophoneState(-1);
        switchConfig.setConfCameraState(-1);
        switchConfig.setInviteOpenCamera(0);
        switchConfig.setForceCloseCamera(0);
        switchConfig.setSharingLocked(0);
        switchConfig.setLagDetection(0);
        switchConfig.setHarmonyContinuationSwitch(0);
        switchConfig.setDisable360Vrbk(0);
        switchConfig.setDisableHMEVrbk(0);
        switchConfig.setAutoUpgradeSwitch(1);
        switchConfig.setEnableHighResolution(1);
        switchConfig.setPictureRatio(1);
        switchConfig.setCloseNoiseReductionSwitch(0);
        switchConfig.setOrganizationalStructureSwitch(1);
        switchConfig.setDisableLocalVo(0);
        switchConfig.setDisableWaitingRoomChat(0);
        switchConfig.setEnableMmrInterpret(0);
        switchConfig.setDisableArAssist(0);
        switchConfig.setEnableServerMultiPic(0);
        return switchConfig;
    }

    /**
     * When nothing is cached, this returns a newly built default BizConfig, so edits to that
     * fallback are not kept.
     */
    public BizConfig getBizConfig() {
        Configuration configuration = getCacheData();
        return configuration != null ? configuration.getBizConfig() : getDefaultBizConfig();
    }

    public SwitchConfig getSwitchConfig() {
        Configuration configuration = getCacheData();
        return configuration != null ? configuration.getSwitchConfig() : getDefaultSwitchConfig();
    }

    /**
     * Unlike getBizConfig and getSwitchConfig, this has no fallback and returns null when nothing
     * is cached.
     */
    public Configuration getConfiguration() {
        return getCacheData();
    }
}
