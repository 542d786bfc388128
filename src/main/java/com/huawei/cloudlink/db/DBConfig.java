/*
 * Holds the app's database and server configuration. Default reads key/value settings from the
 * server.properties asset into a DomainProperties map, and each of its getters reads one key; some
 * getters pick the key by whether the public config reports a China site. Temp is static scratch
 * state shared by the public database setup in AbsPublicDB, and the path helpers give that setup
 * its database and log directories. setApplication must run before Default is first used, because
 * the singleton reads assets through sApplication when it is built.
 */
package com.huawei.cloudlink.db;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.util.DomainUtil;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DBConfig {
    public static final String TAG = "DBConfig";

    /**
     * Set by setApplication; Default's constructor reads assets through it, so a null here makes
     * building Default throw.
     */
    public static Application sApplication;

    public static class Default {
        /**
         * Built when Default is first loaded, so the properties file is read once per process and
         * every getInstance call shares the same map.
         */
        public static final Default INSTANCE = new Default();

        public static Default getInstance() {
            return INSTANCE;
        }

        public DomainProperties serverProperties;

        public Default() {
            initServerProperties();
        }

        private void initServerProperties() {
            serverProperties = new DomainProperties();
            try (InputStream inServer = sApplication.getAssets().open("server.properties")) {
                serverProperties.load(inServer);
            } catch (IOException e) {
                HCLog.e(TAG, "initServerProperties error");
            }
        }

        /**
         * Only the one-argument getProperty is overridden: each lookup logs the key and returns
         * the stored value after DomainUtil.checkDomain, so every getter below goes through that
         * check.
         */
        public class DomainProperties extends Properties {
            private DomainProperties() {}

            @Override
            public String getProperty(String key) {
                HCLog.i(TAG, "getProperty key: " + key);
                return DomainUtil.checkDomain(super.getProperty(key));
            }
        }

        public String getServerAddress() {
            return serverProperties.getProperty("SERVER_ADDRESS");
        }

        public String getServerAddressAP() {
            return serverProperties.getProperty("SERVER_ADDRESS_AP");
        }

        public String getServerAddressIdeaHub() {
            return serverProperties.getProperty("SERVER_ADDRESS_IDEAHUB");
        }

        public String getServerAddressCloud() {
            return serverProperties.getProperty("SERVER_ADDRESS_CLOUD");
        }

        public String getServerAddressRegister() {
            return serverProperties.getProperty("SERVER_ADDRESS_REGISTER");
        }

        public String getServerPort() {
            return serverProperties.getProperty("SERVER_PORT");
        }

        public String getSniServerName() {
            return serverProperties.getProperty("SNI_SERVER_NAME");
        }

        public String getIdeaHubActivationAddr() {
            return serverProperties.getProperty("IDEAHUB_ACTIVATION_ADDRESS");
        }

        public String getSmartRoomsActivationAddr() {
            return serverProperties.getProperty("SMARTROOMS_ACTIVATION_ADDRESS");
        }

        public String getGlobalSmartRoomsActivationAddr() {
            return serverProperties.getProperty("GLOBAL_SMARTROOMS_ACTIVATION_ADDRESS");
        }

        public String getShareCloudLinkToLinkUrl() {
            return serverProperties.getProperty("SHARE_CLOUDLINK_TO_LINK");
        }

        public String getUserImprovementPlanUrl() {
            return serverProperties.getProperty("USER_IMPROVEMENT_PLAN_URL");
        }

        public String getThirdPartyDataShareUrl() {
            return serverProperties.getProperty("THIRD_PARTY_DATA_SHARE_URL");
        }

        /**
         * The key depends on the site at call time: on a China site this reads PRIVACY_URL_EN,
         * elsewhere PRIVACY_URL_EN_INTL; the three getters below follow the same pattern.
         */
        public String getPrivacyEnglishUrl() {
            return serverProperties.getProperty(HWMBizSdk.getPublicConfigApi().isChinaSite() ?
                    "PRIVACY_URL_EN" : "PRIVACY_URL_EN_INTL");
        }

        public String getPrivacyChineseUrl() {
            return serverProperties.getProperty(HWMBizSdk.getPublicConfigApi().isChinaSite() ?
                    "PRIVACY_URL_CN" : "PRIVACY_URL_CN_INTL");
        }

        public String getServiceEnglishUrl() {
            return serverProperties.getProperty(HWMBizSdk.getPublicConfigApi().isChinaSite() ?
                    "SERVICE_URL_EN" : "SERVICE_URL_EN_INTL");
        }

        public String getServiceChineseUrl() {
            return serverProperties.getProperty(HWMBizSdk.getPublicConfigApi().isChinaSite() ?
                    "SERVICE_URL_CN" : "SERVICE_URL_CN_INTL");
        }

        public String getMeetingFaqEnglishUrl() {
            return serverProperties.getProperty("MEETING_FAQ_ADDRESS_EN");
        }

        public String getMeetingFaqChineseUrl() {
            return serverProperties.getProperty("MEETING_FAQ_ADDRESS_CN");
        }

        public String getExperienceConfVideoUrlEN() {
            return serverProperties.getProperty("EXPERIENCE_CONF_VIDEO_ADDRESS_EN");
        }

        public String getExperienceConfVideoUrlCN() {
            return serverProperties.getProperty("EXPERIENCE_CONF_VIDEO_ADDRESS_CN");
        }

        public String getPriceAddressCN() {
            return serverProperties.getProperty("PRICE_ADDRESS_CN");
        }

        public String getPriceAddressEN() {
            return serverProperties.getProperty("PRICE_ADDRESS_EN");
        }

        /**
         * Reads the same key as getExperienceConfVideoUrlCN, and the next getter reads the same
         * key as getExperienceConfVideoUrlEN, so each pair returns equal values.
         */
        public String getExConfVideoAddressCN() {
            return serverProperties.getProperty("EXPERIENCE_CONF_VIDEO_ADDRESS_CN");
        }

        public String getExConfVideoAddressEN() {
            return serverProperties.getProperty("EXPERIENCE_CONF_VIDEO_ADDRESS_EN");
        }
    }

    /**
     * Static values passed between the steps of AbsPublicDB's init chain: dbrandom keeps the plain
     * random (empty when fetching one failed), secrandom the KMC encryption result, and hasDecrypt
     * whether a stored salt key was re-applied so no new random is made; they have no
     * synchronization.
     */
    public static class Temp {
        public static TupResult secrandom;
        public static String dbrandom;
        public static Boolean hasDecrypt;
    }

    /**
     * Returns the logger's log path and creates the directory if it is missing; mkdir makes only
     * the last path level and its result is only logged, so the path is returned even when
     * creation fails.
     */
    public static String getDbLogPath(Application application) {
        String logPath;
        logPath = Foundation.getLogger().getLogPath();
        File logDirs = new File(logPath);
        if (!logDirs.exists()) {
            boolean mkdir = logDirs.mkdir();
            HCLog.i(TAG, " mkdir result is " + mkdir);
        }
        return logPath;
    }

    public static String getDbPath(Application application) {
        return FileUtil.getFileDirPath(application);
    }

    public static void setApplication(Application mApplication) {
        sApplication = mApplication;
    }
}
