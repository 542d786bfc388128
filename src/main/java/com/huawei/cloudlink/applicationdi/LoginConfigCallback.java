/*
 * Receives configuration pushes from the native login layer and passes them on to the app. A full
 * configuration string is parsed into a Configuration, logged with its meeting-URL signatures cut
 * off, and handed to UsgConfigImpl. Once that finishes, a sticky ConfigChangeState is posted and
 * the interpretation capability is sent again to the native conference manager. Corporate
 * permission changes, join-corp audits and server domain strategy changes each become sticky
 * EventBus states. Permissions are also forwarded to the biz notification handler when one is
 * registered.
 */
package com.huawei.cloudlink.applicationdi;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.AiMinutesState;
import com.huawei.hwmbiz.eventbus.ConfigChangeState;
import com.huawei.hwmbiz.eventbus.HasNewInvitee;
import com.huawei.hwmbiz.eventbus.RecordPermissionState;
import com.huawei.hwmbiz.eventbus.SmsPermissionState;
import com.huawei.hwmbiz.login.model.config.Configuration;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.eventbus.DomainStrategyState;
import com.huawei.hwmconf.presentation.view.component.experienceconf.ExperienceConfVideoManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.PrivateLoginNotifyCallback;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.ServerDomainStrategy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginConfigCallback extends PrivateLoginNotifyCallback {
    public static final String TAG = "j";
    /**
     * Application context used by UsgConfigImpl and when saving the domain mode preference.
     */
    public Application app;

    public LoginConfigCallback(Application app) {
        this.app = app;
    }

    @Override
    public void onConfigInfoChanged(String configInfo) {
        HCLog.i(TAG, " onConfigInfoChanged");
        // A null or empty push is dropped silently, with no log line and no event.
        if (!TextUtils.isEmpty(configInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(configInfo);
                // optString yields an empty string when the key is absent. Parsing happens before
                // printConfig, so the URL trimming that printConfig does on jsonObject never
                // reaches this Configuration.
                Configuration configuration = GsonUtil.fromJson(jsonObject.optString("configuration"), Configuration.class);
                printConfig(jsonObject);
                // The config change state and capability update run only after the USG processing
                // emits; on error only a log line is written and no ConfigChangeState is posted.
                UsgConfigImpl.getInstance(app).dealWithUsgConfig(configuration).
                        subscribe(this::onUsgConfigDealt,
                                throwable -> HCLog.e(TAG, "onConfigChange error=" + throwable.toString()));
            } catch (JSONException exception) {
                HCLog.e("SDK", " error: JSONException");
            }
        }
    }

    /**
     * The sticky post lets subscribers that register later still receive the latest change; the
     * Boolean result itself is not inspected.
     */
    private void onUsgConfigDealt(Boolean isUsgConfig) throws Throwable {
        EventBus.getDefault().postSticky(new ConfigChangeState());
        HCLog.i(TAG, "dealWithUsgConfig success and notify config change");
        updateMmrInterpretCapability();
    }

    @Override
    public void onCorpConfigInfoChanged(CorpConfigParam param) {
        if (null == param) {
            HCLog.e(TAG, " onCorpConfigInfoChanged var1 is null.");
            return;
        }

        HCLog.i(TAG, " onCorpConfigInfoChanged getHasRecordPerm: " + param.getHasRecordPerm() + "; enableAr:" + param.getEnableArAssist());
        EventBus.getDefault().postSticky(new RecordPermissionState(param.getHasRecordPerm()));
        // The notification handler is optional; when absent, only the EventBus states below carry
        // the record and SMS permissions. The AI minutes flag is only posted and never forwarded
        // to the handler.
        if (null != HWMBizSdk.getBizSdkConfig().getBizNotificationHandler()) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onRecordPermissionChanged(param.getHasRecordPerm());
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onBookConfSmsPermissionChanged(param.getIsSMSEnable());
        }

        HCLog.i(TAG, " onCorpConfigInfoChanged getM_isSendSMS: " + param.getIsSMSEnable());
        EventBus.getDefault().postSticky(new SmsPermissionState(param.getIsSMSEnable()));

        HCLog.i(TAG, " onCorpConfigInfoChanged " + param.getEnableAiConfRecord());
        EventBus.getDefault().postSticky(new AiMinutesState(param.getEnableAiConfRecord()));

        HCLog.i(TAG, " onCorpConfigInfoChanged pstnNumber: " + StringUtil.formatString(param.getPstnNumber()));
    }

    @Override
    public void onJoinCorpAuditing() {
        HCLog.i(TAG, "onJoinCorpAuditing");
        EventBus.getDefault().postSticky(new HasNewInvitee(true));
    }

    @Override
    public void onServerDomainNameStrategyChanged(ServerDomainStrategy strategy) {
        // Both mode and strategy are required, because the mode value is persisted and the whole
        // strategy is posted.
        if (strategy == null || strategy.getStrategy() == null || strategy.getMode() == null) {
            HCLog.i(TAG, "onServerDomainNameStrategyChanged, key info is null.");
            return;
        }
        HCLog.i(TAG, "onServerDomainNameStrategyChanged ServerDomainStrategyMode: " + strategy.getMode() + " ServerDomainStrategy: " + strategy.getStrategy());

        // The mode is saved under the serverDomainMode key of the mjet_preferences file before the
        // video URL is refreshed and the state is posted.
        PreferenceUtils.save("mjet_preferences", "serverDomainMode",
                strategy.getMode().getValue(), app);
        ExperienceConfVideoManager.getInstance().updateVideoUrl();
        EventBus.getDefault().postSticky(new DomainStrategyState(strategy));
    }

    /**
     * Logs the switch, address, biz and dynamic resource sections. A missing section or meeting
     * URL makes getJSONObject or get throw JSONException, which is caught here, so the log line is
     * skipped without affecting config processing.
     */
    private void printConfig(JSONObject jsonObject) {
        try {
            StringBuilder sb = new StringBuilder(System.getProperty("line.separator"));
            JSONObject configuration = jsonObject.getJSONObject("configuration");
            sb.append("switchConfig: ").append(configuration.getJSONObject("switchConfig").toString())
                    .append(System.getProperty("line.separator"));
            JSONObject addressConfig = configuration.getJSONObject("addressConfig");
            // Cut the signature part off the meeting URLs before they are logged
            String strMeetingUrl = (String) addressConfig.get("mobileExperienceMeetingUrlEN");
            // Example: a URL ending in ?a=1&Signature=xyz is logged ending in ?a=1&, since
            // everything from the first Signature onward is dropped. Because addressConfig is
            // changed in place, the trimmed value appears in the toString below.
            if (strMeetingUrl.contains("Signature")) {
                strMeetingUrl = strMeetingUrl.substring(0, strMeetingUrl.indexOf("Signature"));
                addressConfig.put("mobileExperienceMeetingUrlEN", strMeetingUrl);
            }
            String strCNMeetingUrl = (String) addressConfig.get("mobileExperienceMeetingUrlCN");
            if (strCNMeetingUrl.contains("Signature")) {
                strCNMeetingUrl = strCNMeetingUrl.substring(0, strCNMeetingUrl.indexOf("Signature"));
                addressConfig.put("mobileExperienceMeetingUrlCN", strCNMeetingUrl);
            }
            sb.append("addressConfig: ").append(configuration.getJSONObject("addressConfig").toString())
                    .append(System.getProperty("line.separator"))
                    .append("bizConfig: ").append(configuration.getJSONObject("bizConfig").toString())
                    .append(System.getProperty("line.separator"))
                    .append("dynamicResConfig: ").append(configuration.getJSONObject("dynamicResConfig").toString());
            HCLog.i(TAG, "config: " + sb.toString());
        } catch (JSONException e) {
            HCLog.e(TAG, "printConfig failed. JSONException");
        }
    }

    /**
     * Reads enableMmrInterpret from the cached switch config, and only the value 1 enables
     * support, so 0 or 2 both disable it. If ConfUI has no capability object yet, nothing is
     * changed or sent.
     */
    private void updateMmrInterpretCapability() {
        HCLog.i(TAG, "enter setEnableMmrInterpret");
        if (null == ConfUI.getSupportCapability()) {
            return;
        }

        boolean isSupport = USGConfigCache.getInstance(Utils.getApp())
                .getSwitchConfig().getEnableMmrInterpret() == 1;
        HCLog.i(TAG, "setEnableMmrInterpret: " + isSupport);
        ConfUI.getSupportCapability().setIsSupportMmrInterpret(isSupport);
        // The whole capability object is sent again to the native conference manager so the new
        // flag takes effect there.
        NativeSDK.getConfMgrApi().setClientCapability(ConfUI.getSupportCapability());
    }
}
