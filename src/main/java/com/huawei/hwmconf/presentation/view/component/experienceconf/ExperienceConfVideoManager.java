/*
 * Singleton that holds two experience-conference video URLs, one for simplified Chinese and one
 * for every other language. Construction and updateVideoUrl first take the defaults from DBConfig,
 * then overlay any URLs found in the cached USG configuration. When that cache has no address
 * config yet, the configuration is loaded asynchronously, and a later changed URL posts
 * ExperienceConfVideoUrlChangedState so that listeners can call getVideoUrl again. getVideoUrl
 * chooses between the two URLs by the selected locale.
 */
package com.huawei.hwmconf.presentation.view.component.experienceconf;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.hwmbiz.login.model.config.Configuration;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmbiz.util.DomainUtil;
import com.huawei.hwmconf.presentation.eventbus.ExperienceConfVideoUrlChangedState;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;
import java.util.Objects;

public class ExperienceConfVideoManager {
    public static final String TAG = ExperienceConfVideoManager.class.getSimpleName();

    public String chineseVideoUrl;
    public String otherLanguageVideoUrl;

    public static class Holder {
        /**
         * With the holder idiom the instance, and so the first URL load, is created on the first
         * getInstance call, and class initialization keeps that creation thread-safe.
         */
        public static final ExperienceConfVideoManager INSTANCE = new ExperienceConfVideoManager();
    }

    public static ExperienceConfVideoManager getInstance() {
        return Holder.INSTANCE;
    }

    private ExperienceConfVideoManager() {
        initVideoUrl();
    }

    private void initVideoUrl() {
        // The order matters: defaults are written first so that config values, when present,
        // overwrite them; a null config URL leaves the default in place.
        loadDefaultVideoUrl();
        loadVideoUrlFromUsgConfig();
    }

    private void loadDefaultVideoUrl() {
        chineseVideoUrl = DBConfig.Default.getInstance().getExperienceConfVideoUrlCN();
        otherLanguageVideoUrl = DBConfig.Default.getInstance().getExperienceConfVideoUrlEN();
    }

    private void loadVideoUrlFromUsgConfig() {
        Configuration configuration = USGConfigCache.getInstance(Utils.getApp()).getConfiguration();
        // When the config is already cached, the fields are updated in place and no event is
        // posted.
        if (configuration != null && configuration.getAddressConfig() != null) {
            updateUrlByUsgConfig(configuration, false);
        } else {
            // The block load is subscribed on a sub-thread; a failure is only logged, and the
            // defaults stay in effect.
            USGConfigCache.getInstance(Utils.getApp())
                    .getCacheDataAsyncBlock()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(config -> {
                        if (config != null && config.getAddressConfig() != null) {
                            updateUrlByUsgConfig(config, true);
                        } else {
                            HCLog.i(TAG, "configuration null or AddressConfig null");
                        }
                    }, throwable -> HCLog.e(TAG, throwable.toString()));
        }
    }

    private void updateUrlByUsgConfig(Configuration config, boolean isPostUrlChangedState) {
        // A null URL in the config keeps the current value. Only a changed URL on the async
        // path issues the changed state.
        if (config.getAddressConfig().getExperienceConfVideoUrlCN() != null) {
            String oldUrlCN = this.chineseVideoUrl;
            this.chineseVideoUrl =
                    DomainUtil.checkDomain(config.getAddressConfig().getExperienceConfVideoUrlCN());
            if (isPostUrlChangedState && !Objects.equals(oldUrlCN, this.chineseVideoUrl)) {
                EventBus.getDefault().post(new ExperienceConfVideoUrlChangedState());
            }
        }
        if (config.getAddressConfig().getExperienceConfVideoUrlEN() != null) {
            String oldUrlEN = this.otherLanguageVideoUrl;
            this.otherLanguageVideoUrl =
                    DomainUtil.checkDomain(config.getAddressConfig().getExperienceConfVideoUrlEN());
            if (isPostUrlChangedState && !Objects.equals(oldUrlEN, this.otherLanguageVideoUrl)) {
                // If both URLs change in one update, two events are posted, one for each field.
                EventBus.getDefault().post(new ExperienceConfVideoUrlChangedState());
            }
        }
    }

    @NonNull
    public String getVideoUrl() {
        // Locale.SIMPLIFIED_CHINESE renders as "zh_CN", so only that exact locale gets the Chinese
        // URL; "zh_TW" or plain "zh", for example, get the other-language URL.
        if (LanguageUtil.getSelectedLocale(Utils.getResContext()).toString()
                .equals(Locale.SIMPLIFIED_CHINESE.toString())) {
            return chineseVideoUrl;
        }
        return otherLanguageVideoUrl;
    }

    public void updateVideoUrl() {
        // Re-runs the two-step load, so the defaults are restored first and then overridden by the
        // current config; a result that arrives asynchronously posts the change event.
        initVideoUrl();
    }
}
