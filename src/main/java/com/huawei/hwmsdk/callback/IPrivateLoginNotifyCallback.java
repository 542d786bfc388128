/*
 * Receives login-related notifications as JSON strings, turns each into a typed value and hands it
 * to every registered IHwmPrivateLoginNotifyCallback on the main thread. Each handler parses on
 * the calling thread inside a synchronized method. It then posts a lambda through
 * HwmContext.runOnMainThread that checks whether parsing failed and, for object payloads, whether
 * the expected key was present, and only then loops over the shared callbacks list. Parse failures
 * and missing sections are logged under the "SDK" tag and stop delivery, so the handlers with a
 * null check never pass a null model object to listeners.
 */
package com.huawei.hwmsdk.callback;

import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.common.ConfChatHelper;
import com.huawei.hwmsdk.enums.LoginCorpType;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateLoginNotifyCallback;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.param.UserConfigParam;
import com.huawei.hwmsdk.model.result.LoginConfNoticeNotifyInfo;
import com.huawei.hwmsdk.model.result.LoginNssSurveyNotifyInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;
import com.huawei.hwmsdk.model.result.ProjectionCodeInfo;
import com.huawei.hwmsdk.model.result.ServerDomainStrategy;
import com.huawei.hwmsdk.model.result.UserVmrConfigInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseCallback with the listener interface name as its tag. Each public method is a
 * synchronized entry point for one notification kind and returns nothing to its caller.
 */
public class IPrivateLoginNotifyCallback extends BaseCallback {

    /**
     * Held by reference exactly as passed to the constructor. Each posted lambda reads it when it
     * runs on the main thread, not when the notification arrived, so a listener added in between
     * still receives that notification.
     */
    public List<IHwmPrivateLoginNotifyCallback> callbacks;

    public IPrivateLoginNotifyCallback(List<IHwmPrivateLoginNotifyCallback> callbacks) {
        super("IHwmPrivateLoginNotifyCallback");
        this.callbacks = callbacks;
    }

    public synchronized void onConfNoticeNotify(String params) {
        // Kept apart from the payload so the main-thread step can tell malformed JSON from
        // well-formed JSON that lacks conNoticeInfo. Both cases skip delivery, but they log
        // different messages.
        boolean hasJsonException = false;
        LoginConfNoticeNotifyInfo loginConfNoticeNotifyInfo = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            // optJSONObject returns null when the key is absent or holds a non-object, for example
            // {"conNoticeInfo":5}. The info then stays null and delivery is skipped.
            if (javaParams.optJSONObject("conNoticeInfo") != null) {
                // String.valueOf turns the JSONObject back into JSON text so GsonUtil can map it
                // onto the model class.
                loginConfNoticeNotifyInfo = GsonUtil.fromJson(
                        String.valueOf(javaParams.optJSONObject("conNoticeInfo")), LoginConfNoticeNotifyInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        // Copied into finals because a lambda can capture only effectively final locals, and both
        // originals are reassigned after they are declared.
        final boolean finalHasJsonException = hasJsonException;
        final LoginConfNoticeNotifyInfo finalLoginConfNoticeNotifyInfo = loginConfNoticeNotifyInfo;
        // Parsing has already finished on the caller's thread; only the checks and the listener
        // loop run in this posted lambda, on the main thread.
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            // Reached when the JSON was valid but had no conNoticeInfo object; delivery is skipped
            // rather than passing null to listeners.
            if (finalLoginConfNoticeNotifyInfo == null) {
                HCLog.e("SDK", "conNoticeInfo is null ");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onConfNoticeNotify(finalLoginConfNoticeNotifyInfo);
            }
        });
    }

    public synchronized void onConfigInfoChanged(String params) {
        boolean hasJsonException = false;
        String loginConfigInfo = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            // optString yields an empty string, not null, when config is missing, and returns the
            // text form of a non-string value. Whenever parsing succeeds, listeners get a String,
            // so unlike the object handlers this one has no null check.
            loginConfigInfo = javaParams.optString("config");
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final String finalLoginConfigInfo = loginConfigInfo;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onConfigInfoChanged(finalLoginConfigInfo);
            }
        });
    }

    public synchronized void onCorpConfigInfoChanged(String params) {
        boolean hasJsonException = false;
        CorpConfigParam corpConfigParam = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            // Same key name as onUserConfigInfoChanged, but mapped onto CorpConfigParam; the two
            // handlers differ only in target type and listener method.
            if (javaParams.optJSONObject("config") != null) {
                corpConfigParam = GsonUtil.fromJson(String.valueOf(
                        javaParams.optJSONObject("config")), CorpConfigParam.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final CorpConfigParam finalCorpConfigParam = corpConfigParam;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            if (finalCorpConfigParam == null) {
                HCLog.e("SDK", "config is null ");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onCorpConfigInfoChanged(finalCorpConfigParam);
            }
        });
    }

    public synchronized void onCorpTypeInfoChanged(String params) {
        boolean hasJsonException = false;
        LoginCorpType corpType = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            // optInt gives 0 when corpType is missing or cannot be read as a number, so enumOf
            // receives 0 in that case. Whatever enumOf returns goes to listeners without a null
            // check.
            corpType = LoginCorpType.enumOf(javaParams.optInt("corpType"));
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final LoginCorpType finalCorpType = corpType;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onCorpTypeInfoChanged(finalCorpType);
            }
        });
    }

    public synchronized void onInvitationSettingChanged(String params) {
        boolean hasJsonException = false;
        boolean isCorpEnableInvitation = false;
        try {
            JSONObject javaParams = new JSONObject(params);
            // optBoolean falls back to false when the key is missing, so a payload of {} is
            // delivered as invitation disabled rather than being rejected.
            isCorpEnableInvitation = javaParams.optBoolean("isCorpEnableInvitation");
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final boolean finalIsCorpEnableInvitation = isCorpEnableInvitation;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onInvitationSettingChanged(finalIsCorpEnableInvitation);
            }
        });
    }

    /**
     * There is no payload, so nothing is parsed; the posted lambda only calls onJoinCorpAuditing
     * on each listener.
     */
    public synchronized void onJoinCorpAuditing() {
        HwmContext.getInstance().runOnMainThread(() -> {
            boolean hasJsonException = false;
            if (hasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onJoinCorpAuditing();
            }
        });
    }

    public synchronized void onLoginPrivateStateInfoChanged(String params) {
        boolean hasJsonException = false;
        LoginPrivateStateInfo loginPrivateStateInfo = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            if (javaParams.optJSONObject("loginStatusInfo") != null) {
                loginPrivateStateInfo = GsonUtil.fromJson(String.valueOf(
                        javaParams.optJSONObject("loginStatusInfo")), LoginPrivateStateInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final LoginPrivateStateInfo finalLoginPrivateStateInfo = loginPrivateStateInfo;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            if (finalLoginPrivateStateInfo == null) {
                HCLog.e("SDK", "loginStatusInfo is null ");
                return;
            }
            // ConfChatHelper.login receives the state before any listener does, so the listeners
            // run only after it has returned. Moving it below the loop would let listeners act
            // before it runs.
            ConfChatHelper.login(finalLoginPrivateStateInfo);
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onLoginPrivateStateInfoChanged(finalLoginPrivateStateInfo);
            }
        });
    }

    public synchronized void onNssSurveyNotify(String params) {
        boolean hasJsonException = false;
        LoginNssSurveyNotifyInfo loginNssSurveyNotifyInfo = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            // A missing loginNssInfo leaves the payload null, which the main-thread step treats as
            // nothing to deliver.
            if (javaParams.optJSONObject("loginNssInfo") != null) {
                loginNssSurveyNotifyInfo = GsonUtil.fromJson(String.valueOf(
                        javaParams.optJSONObject("loginNssInfo")), LoginNssSurveyNotifyInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final LoginNssSurveyNotifyInfo finalLoginNssSurveyNotifyInfo = loginNssSurveyNotifyInfo;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            if (finalLoginNssSurveyNotifyInfo == null) {
                HCLog.e("SDK", "loginNssInfo is null ");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onNssSurveyNotify(finalLoginNssSurveyNotifyInfo);
            }
        });
    }

    public synchronized void onRequestPairCodeNotify(String params) {
        boolean hasJsonException = false;
        ProjectionCodeInfo projectionCodeInfo = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            // pairCodeResult becomes a ProjectionCodeInfo; as with the other object payloads, a
            // missing or non-object value gives only a log line and no delivery.
            if (javaParams.optJSONObject("pairCodeResult") != null) {
                projectionCodeInfo = GsonUtil.fromJson(String.valueOf(
                        javaParams.optJSONObject("pairCodeResult")), ProjectionCodeInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final ProjectionCodeInfo finalProjectionCodeInfo = projectionCodeInfo;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            if (finalProjectionCodeInfo == null) {
                HCLog.e("SDK", "pairCodeResult is null ");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onRequestPairCodeNotify(finalProjectionCodeInfo);
            }
        });
    }

    public synchronized void onServerDomainNameStrategyChanged(String params) {
        boolean hasJsonException = false;
        ServerDomainStrategy serverDomainStrategy = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            // domainStrategy is handled the same way; the log text names the key, so a missing
            // section can be traced to this handler.
            if (javaParams.optJSONObject("domainStrategy") != null) {
                serverDomainStrategy = GsonUtil.fromJson(String.valueOf(
                        javaParams.optJSONObject("domainStrategy")), ServerDomainStrategy.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final ServerDomainStrategy finalServerDomainStrategy = serverDomainStrategy;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            if (finalServerDomainStrategy == null) {
                HCLog.e("SDK", "domainStrategy is null ");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onServerDomainNameStrategyChanged(finalServerDomainStrategy);
            }
        });
    }

    public synchronized void onUserConfigInfoChanged(String params) {
        boolean hasJsonException = false;
        UserConfigParam userConfigParam = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            // Reads the same config key as onCorpConfigInfoChanged, so the entry point called, not
            // the JSON, decides whether the object is mapped as user or corporate config.
            if (javaParams.optJSONObject("config") != null) {
                userConfigParam = GsonUtil.fromJson(String.valueOf(
                        javaParams.optJSONObject("config")), UserConfigParam.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final UserConfigParam finalUserConfigParam = userConfigParam;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            if (finalUserConfigParam == null) {
                HCLog.e("SDK", "config is null ");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onUserConfigInfoChanged(finalUserConfigParam);
            }
        });
    }

    public synchronized void onUserVmrConfigInfoChanged(String params) {
        boolean hasJsonException = false;
        UserVmrConfigInfo userVmrConfigInfo = null;
        try {
            JSONObject javaParams = new JSONObject(params);
            // Trace: {"vmrConfigInfo":{}} passes the key check and sends the text {} to GsonUtil,
            // and is delivered if an object comes back. A bare {} instead logs "vmrConfigInfo is
            // null".
            if (javaParams.optJSONObject("vmrConfigInfo") != null) {
                userVmrConfigInfo = GsonUtil.fromJson(String.valueOf(javaParams.optJSONObject("vmrConfigInfo")),
                        UserVmrConfigInfo.class);
            }
        } catch (JSONException e) {
            hasJsonException = true;
            HCLog.e("SDK", " error: " + e.toString());
        }
        final boolean finalHasJsonException = hasJsonException;
        final UserVmrConfigInfo finalUserVmrConfigInfo = userVmrConfigInfo;
        HwmContext.getInstance().runOnMainThread(() -> {
            if (finalHasJsonException) {
                HCLog.e("SDK", "hasJsonException");
                return;
            }
            if (finalUserVmrConfigInfo == null) {
                HCLog.e("SDK", "vmrConfigInfo is null ");
                return;
            }
            for (IHwmPrivateLoginNotifyCallback callback : callbacks) {
                callback.onUserVmrConfigInfoChanged(finalUserVmrConfigInfo);
            }
        });
    }
}
