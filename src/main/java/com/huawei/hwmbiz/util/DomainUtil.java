/*
 * Rewrites server URLs from the ".com" form to the ".cn" form of a domain identity when the stored
 * server domain mode is CN. initDomainData reads the identity from a JSON asset into static
 * fields. checkDomain calls it lazily whenever those fields are still empty, so a missing or
 * incomplete asset means a new read attempt on each call, and URLs pass through unchanged.
 */
package com.huawei.hwmbiz.util;

import android.text.TextUtils;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.base.BaseModel;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.ServerDomainStrategyMode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class DomainUtil {
    public static final String TAG = DomainUtil.class.getSimpleName();
    public static final String COMMON_CONFIG_FILE_NAME = "sdkCommonConfig.json";
    public static final String SERVER_DOMAIN_MODE = "serverDomainMode";

    public static String comServerDomainRegex;
    public static String comServerDomainReplacement;
    public static String cnServerDomainRegex;
    public static String cnServerDomainReplacement;

    /**
     * originalUrl must be non-null when the mode is CN, since replaceAll is then called on it.
     */
    public static String checkDomain(String originalUrl) {
        if (TextUtils.isEmpty(comServerDomainRegex) || TextUtils.isEmpty(cnServerDomainReplacement)) {
            HCLog.i(TAG, "Domain data not initiated");
            initDomainData();
        }
        if (TextUtils.isEmpty(comServerDomainRegex) || TextUtils.isEmpty(cnServerDomainReplacement)) {
            HCLog.i(TAG, "Domain data initiate failed, return originalUrl.");
            return originalUrl;
        }
        // With no stored preference the mode defaults to COM, and the URL is returned unchanged.
        int domainMode = PreferenceUtils.read("mjet_preferences", SERVER_DOMAIN_MODE,
                ServerDomainStrategyMode.SERVER_DOMAIN_STRATEGY_MODE_COM.getValue(),
                Utils.getApp());
        if (domainMode == ServerDomainStrategyMode.SERVER_DOMAIN_STRATEGY_MODE_CN.getValue()) {
            return originalUrl.replaceAll(comServerDomainRegex, cnServerDomainReplacement);
        }

        return originalUrl;
    }

    public static void initDomainData() {
        HCLog.i(TAG, "enter initDomainData");
        // try-with-resources closes the stream. Read or parse failures are only logged and leave
        // the static fields as they were.
        try (InputStream inn = Utils.getResContext().getResources().getAssets()
                .open(COMMON_CONFIG_FILE_NAME)) { // 需处理文件不存在或者读取失败场景
            DomainConfig domainConfig = GsonUtil.fromJson(new InputStreamReader(inn, StandardCharsets.UTF_8),
                    DomainConfig.class);
            if (domainConfig == null) {
                HCLog.e(TAG, "parse common config json file failed!");
                return;
            }

            // An empty identity leaves every field untouched, so checkDomain keeps returning the
            // original URL.
            if (!TextUtils.isEmpty(domainConfig.getHwm_domain_identity())) {
                String domainIdentity = domainConfig.getHwm_domain_identity();
                comServerDomainRegex = "\\." + domainIdentity + "\\.com";
                comServerDomainReplacement = "." + domainIdentity + ".com";
                cnServerDomainRegex = "\\." + domainIdentity + "\\.cn";
                cnServerDomainReplacement = "." + domainIdentity + ".cn";
            } else {
                HCLog.i(TAG, "common config json file do not contain domain identity info");
            }

        } catch (FileNotFoundException e) {
            HCLog.e(TAG, "domain config file not exit.");
        } catch (IOException e) {
            HCLog.e(TAG, "open common config json file failed.");
        }
    }

    /**
     * Gson target for the asset; only the hwm_domain_identity key is read.
     */
    public static class DomainConfig extends BaseModel {
        public String hwm_domain_identity;

        public String getHwm_domain_identity() {
            return hwm_domain_identity;
        }
    }
}
