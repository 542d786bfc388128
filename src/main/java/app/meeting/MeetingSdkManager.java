/*
 * Holds meeting state for the whole app: display name, camera and mic flags, and category and
 * evaluation ids in static fields. It also drives the meeting SDK through init, app-id login, join
 * by conference id and password, and logout. Login methods copy the token response into an auth
 * parameter and hand the result to a callback object. AuthLoginCallback and AuthLoginRetryCallback
 * then call joinConf2, whose JoinConfCallback may leave an existing conference and call joinConf2
 * again through RejoinAfterLeaveCallback. joinConf2 reads cameraOn and micOn, so set them before
 * joining. One shared instance comes from getInstance.
 */
package app.meeting;

import android.app.Activity;
import android.app.Application;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.OpenSDKConfig;
import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.Logger2;

import java.util.UUID;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class MeetingSdkManager {

    /**
     * Log tag; the callback classes pass the same literal directly.
     */
    public static final String TAG = "HwMeetingUtils";


    /**
     * Shared instance, null until getInstance or setInstance stores one. volatile lets the
     * double-checked creation in Companion.getInstance publish a fully built object to other
     * threads.
     */
    public static volatile MeetingSdkManager instance;

    /**
     * Static, so one value serves every instance. Both ids start empty and are written by
     * loginAndJoinEvaluation and the setters.
     */
    public static String categoryId = "";
    public static String evaluationId = "";



    /**
     * Same effect as setUserName. The stored name takes priority over the token's user name in the
     * login callbacks.
     */
    public void setUserNameValue(@NotNull String s) {
        userName = s;
    }

    /**
     * Listener for the async init paths: onSuccess2 receives the SDK's integer result, and
     * onFailed receives the error enum.
     */
    public interface SdkInitCallback {
        void onSuccess2(@Nullable Integer data);
        void onFailed(@NotNull SDKERR sdkerr);
    }

    /**
     * Both default to false and are copied into every join parameter built by joinConf2.
     */
    public boolean cameraOn;
    public boolean micOn;
    /**
     * Empty means no override. The login callbacks check its length to choose between it and the
     * token data's name.
     */
    @NotNull
    public String userName = "";


    public static String getCategoryId() {
        return categoryId;
    }

    public static void setCategoryId(String categoryId) {
        MeetingSdkManager.categoryId = categoryId;
    }

    public static String getEvaluationId() {
        return evaluationId;
    }

    public static void setEvaluationId(String evaluationId) {
        MeetingSdkManager.evaluationId = evaluationId;
    }

    public static MeetingSdkManager getInstanceOrNull() {
        return instance;
    }

    /**
     * Replaces the shared instance outright, without taking the lock used in
     * Companion.getInstance.
     */
    public static void setInstance(MeetingSdkManager instance) {
        MeetingSdkManager.instance = instance;
    }

    /**
     * Starts the SDK's asynchronous init, logs the outcome, then relays it to the listener from
     * inside the SDK callback.
     */
    public static void initSdkAsync(Application $application, OpenSDKConfig finalConfig, SdkInitCallback $hwMeetingSdkCallback) {
        HWMSdk.initAsync($application, finalConfig, new SdkCallback<Integer>() {
            @Override
            public void onSuccess(@Nullable Integer p0) {
                Logger2.e(TAG, "init success:" + p0);
                $hwMeetingSdkCallback.onSuccess2(p0);
            }
            @Override
            public void onFailed(@NotNull SDKERR $sdkerr) {
                Logger2.e(TAG, "init failed:" + $sdkerr.getDescription());
                $hwMeetingSdkCallback.onFailed($sdkerr);
            }
        });
    }

    /**
     * Same steps as initSdkAsync; initSdkWithEvaluation calls this one.
     */
    public static void initSdkAsyncAlt(Application $application, OpenSDKConfig finalConfig, SdkInitCallback $hwMeetingSdkCallback) {
        HWMSdk.initAsync($application, finalConfig, new SdkCallback<Integer>() {
            @Override
            public void onSuccess(@Nullable Integer p0) {
                Logger2.e(TAG, "init success:" + p0);
                $hwMeetingSdkCallback.onSuccess2(p0);
            }
            @Override
            public void onFailed(@NotNull SDKERR $sdkerr) {
                Logger2.e(TAG, "init failed:" + $sdkerr.getDescription());
                $hwMeetingSdkCallback.onFailed($sdkerr);
            }
        });
    }

    @NotNull
    public final String getUserName() {
        return this.userName;
    }

    public final boolean isCameraOn() {
        return this.cameraOn;
    }


    public final boolean isMicOn() {
        return this.micOn;
    }

    public final void setUserName(@NotNull String name) {
        this.userName = name;
    }

    public final void setCameraOnValue(boolean z) {
        this.cameraOn = z;
    }

    public final void setMicOnValue(boolean z) {
        this.micOn = z;
    }
    public static final Companion companion = new Companion();

    /**
     * Synchronous init with only the app id: no notification strategy, toolbar proxy or menu
     * listener. MeetingSdkSetup.prepare runs first, as in the other init paths.
     */
    public final void initSdk(@NotNull Application application, @NotNull String appId) {
        MeetingSdkSetup.prepare();
        OpenSDKConfig openSDKConfig = new OpenSDKConfig(application).setAppId(appId);
        HWMSdk.init(application, openSDKConfig);
    }

    public final void initSdkWithToolbar(@NotNull Application application, @NotNull Activity activity, @NotNull String appId, @NotNull SdkInitCallback hwMeetingSdkCallback) {
        MeetingSdkSetup.prepare();
        // The proxy sends the conference video toolbar to MainToolbarMenuStrategy; the evaluation
        // path uses ShareToolbarMenuStrategy instead.
        ToolBarMenuProxy proxy = new ToolBarMenuProxy();
        proxy.setConfVideoToolbarHandle(new MainToolbarMenuStrategy());
        OpenSDKConfig openSDKConfig = new OpenSDKConfig(application)
                .setAppId(appId)
                .setNotificationStrategy(new JoinNotificationStrategy())
                .setToolBarMenuProxy(proxy);
        // The async init starts on a new plain thread, so this method returns at once and the
        // listener is called later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSdkAsync(application, openSDKConfig, hwMeetingSdkCallback);
            }
        }).start();
    }

    /**
     * Like initSdkWithToolbar, but with the evaluation notification icon, the share toolbar, and a
     * menu click listener built from the categoryId and evaluationId arguments. These parameters
     * shadow the static fields and are not written to them.
     */
    public final void initSdkWithEvaluation(@NotNull Application application,
                                            @NotNull Activity activity,
                                            @NotNull String appId, @Nullable String categoryId,
                                            @NotNull String evaluationId,@NotNull SdkInitCallback hwMeetingSdkCallback) {
        MeetingSdkSetup.prepare();
        ToolBarMenuProxy pro = new ToolBarMenuProxy();
        pro.setConfVideoToolbarHandle(new ShareToolbarMenuStrategy());
        OpenSDKConfig openSDKConfig = new OpenSDKConfig(application)
                .setAppId(appId)
                .setNotificationStrategy(new EvaluationNotificationStrategy())
                .setToolBarMenuProxy(pro).setOnMenuItemClickListener(new EvaluationMenuClickListener(categoryId,evaluationId));

        new Thread(new Runnable() {
            @Override
            public void run() {
                initSdkAsyncAlt(application,openSDKConfig,hwMeetingSdkCallback);
            }
        }).start();

    }

    /**
     * Shows the loading indicator, picks a nickname, and joins with the current camera and mic
     * flags. The outcome goes to a JoinConfCallback, which hides the indicator again.
     */
    public final void joinConf2(@NotNull Activity activity, @NotNull String confId, @NotNull String password, @NotNull String name) {
        // Only the first matching activity type in this order gets an indicator; any other
        // Activity shows none.
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).showProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading2();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).showLoading3();
        }

        User instance2 = User.getInstance();
        Application application = activity.getApplication();
        // Read up front but used only when name is blank.
        String userNameValue = instance2.getNickName(application);
        // Without a given name, fall back to nickname, account, mobile, then a random id
        if (StringsKt.isBlank(name)) {
            if (userNameValue == null || StringsKt.isBlank(userNameValue)) {
                userNameValue = User.getInstance().getAccount(activity.getApplication());
                if (userNameValue == null || StringsKt.isBlank(userNameValue)) {
                    userNameValue = User.getInstance().getMobile(activity.getApplication());
                    if (userNameValue == null || StringsKt.isBlank(userNameValue)) {
                        // Example: a blank name with no nickname, account or mobile stored gives a
                        // 36-character string of five hyphenated hex groups.
                        userNameValue = "" + UUID.randomUUID();
                    }
                }
            }
        } else {
            // A non-blank name is used as given, untrimmed; only whitespace, such as " ", counts
            // as blank and takes the fallback path.
            userNameValue = name;
        }

        PasswordJoinConfParam passwordJoinConfParam = new PasswordJoinConfParam().setConfId(confId).setPassword(password).setNickname(userNameValue).setCameraOn(cameraOn).setMicOn(micOn);
        Logger2.e(TAG, "---passwordJoinConfParam:" + (passwordJoinConfParam != null ? passwordJoinConfParam.toString() : null));
        // The callback receives the caller's name, not the resolved nickname. A rejoin after a
        // conference-exists failure therefore resolves the fallback again, and with no stored
        // details that produces a new random id.
        HWMSdk.getOpenApi(activity.getApplication())
                .joinConf(passwordJoinConfParam,
                        new JoinConfCallback(activity, this, confId, password, name));
    }


    /**
     * Logs in by app id without joining; AppLoginCallback only reports the result by toast.
     */
    public final void loginWithAppId(@NotNull Activity activity, @NotNull AppAuthTokenResponseData appAuthTokenResponseData) {
        AppIdAuthParam appIdAuthParam = new AppIdAuthParam();
        appIdAuthParam.toAppIdAuthorizeInfo();
        String expireTimeStr = appAuthTokenResponseData.getExpireTime();
        // The expire time arrives as a decimal string, and null becomes 0. A non-numeric string
        // makes Long.parseLong throw NumberFormatException before the login call.
        appIdAuthParam.setExpireTime(expireTimeStr != null ? Long.parseLong(expireTimeStr) : 0L);
        appIdAuthParam.setNonce(appAuthTokenResponseData.getNonce());
        appIdAuthParam.setSignature(appAuthTokenResponseData.getSignature());
        appIdAuthParam.setThirdUserId(appAuthTokenResponseData.getUserId());
        appIdAuthParam.setUserName(appAuthTokenResponseData.getUserName());
        appIdAuthParam.setUserEmail(appAuthTokenResponseData.getUserEmail());
        appIdAuthParam.setUserPhone(appAuthTokenResponseData.getUserPhone());

        HWMSdk.getOpenApi(activity.getApplication())
                .loginByAppId(appIdAuthParam, new AppLoginCallback(activity));
    }

    /**
     * Shows the indicator and logs in with the token data. AuthLoginCallback then joins confId
     * with password on success or on an already-logged-in error.
     */
    public final void loginAndJoinConf(@NotNull Activity activity, @NotNull AppAuthTokenResponseData appAuthTokenResponseData,@NotNull String confId, @NotNull String password) {
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).showProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading2();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).showLoading3();
        }

        AppIdAuthParam appIdAuthParam = new AppIdAuthParam();
        appIdAuthParam.toAppIdAuthorizeInfo();
        String expireTimeStr = appAuthTokenResponseData.getExpireTime();
        appIdAuthParam.setExpireTime(expireTimeStr != null ? Long.parseLong(expireTimeStr) : 0L);
        appIdAuthParam.setNonce(appAuthTokenResponseData.getNonce());
        appIdAuthParam.setSignature(appAuthTokenResponseData.getSignature());
        appIdAuthParam.setThirdUserId(appAuthTokenResponseData.getUserId());
        appIdAuthParam.setUserName(appAuthTokenResponseData.getUserName());
        appIdAuthParam.setUserEmail(appAuthTokenResponseData.getUserEmail());
        appIdAuthParam.setUserPhone(appAuthTokenResponseData.getUserPhone());
        Logger2.e(TAG, "---appIdAuthParam:" + (appAuthTokenResponseData != null ? appAuthTokenResponseData.toString() : null));
        HWMSdk.getOpenApi(activity.getApplication())
                .loginByAppId(appIdAuthParam, new AuthLoginCallback(activity, this,appAuthTokenResponseData,confId,password));
    }

    /**
     * Same login as loginAndJoinConf, but first stores categoryId and evaluationId in the static
     * fields. The result goes to AuthLoginRetryCallback, which handles both outcomes the same way.
     */
    public final void loginAndJoinEvaluation(@NotNull Activity activity, @NotNull AppAuthTokenResponseData appAuthTokenResponseData,@NotNull String confId, @NotNull String password,@NotNull String categoryId,@NotNull String evaluationId) {
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).showProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading2();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).showLoading3();
        }
        // Written before login starts, so these ids stay set even if the login then fails.
        MeetingSdkManager.categoryId = categoryId;
        MeetingSdkManager.evaluationId = evaluationId;


        AppIdAuthParam appIdAuthParam = new AppIdAuthParam();
        appIdAuthParam.toAppIdAuthorizeInfo();
        String expireTimeStr = appAuthTokenResponseData.getExpireTime();
        appIdAuthParam.setExpireTime(expireTimeStr != null ? Long.parseLong(expireTimeStr) : 0L);
        appIdAuthParam.setNonce(appAuthTokenResponseData.getNonce());
        appIdAuthParam.setSignature(appAuthTokenResponseData.getSignature());
        appIdAuthParam.setThirdUserId(appAuthTokenResponseData.getUserId());
        appIdAuthParam.setUserName(appAuthTokenResponseData.getUserName());
        appIdAuthParam.setUserEmail(appAuthTokenResponseData.getUserEmail());
        appIdAuthParam.setUserPhone(appAuthTokenResponseData.getUserPhone());

        HWMSdk.getOpenApi(activity.getApplication())
                .loginByAppId(appIdAuthParam, new AuthLoginRetryCallback(activity, this,appAuthTokenResponseData,confId,password));
    }

    /**
     * The result is dropped, since both LogoutCallback handlers are empty.
     */
    public final void logout2(@NotNull Activity activity){
        HWMSdk.getOpenApi(activity.getApplication()).logout(new LogoutCallback());
    }

    /**
     * Same effect as setMicOnValue; both write the flag that joinConf2 reads.
     */
    public final void setMicOn2(boolean z) {
        this.micOn = z;
    }

    /**
     * Same effect as setCameraOnValue.
     */
    public final void setCameraOn2(boolean z) {
        this.cameraOn = z;
    }

    /**
     * Static entry point for Java callers; it delegates to the companion, which creates the
     * instance on first use.
     */
    @JvmStatic
    @NotNull
    public static MeetingSdkManager getInstance() {
        return companion.getInstance();
    }


    public static final class Companion {
        @JvmStatic
        @NotNull
        public final MeetingSdkManager getInstance() {
            // Double-checked locking. The first read skips the lock once the instance exists, and
            // the second read inside the lock keeps two threads that both saw null from creating
            // two instances.
            MeetingSdkManager result = getInstanceOrNull();

            if (result == null) {
                // Locks on the single companion object, so all callers share one monitor.
                synchronized (this) {
                    result = getInstanceOrNull();
                    if (result == null) {
                        result = new MeetingSdkManager();
                        setInstance(result);
                    }
                }
            }
            return result;
        }

        @NotNull
        public final String getCategoryId() {
            // The companion accessors forward to the static ones, so both paths read and write the
            // same fields.
            return MeetingSdkManager.getCategoryId();
        }

        public final void setCategoryId(@NotNull String categoryIdValue) {
            MeetingSdkManager.setCategoryId(categoryIdValue);
        }

        @NotNull
        public final String getEvaluationId() {
            return MeetingSdkManager.getEvaluationId();
        }

        public final void setEvaluationId(@NotNull String evaluationIdValue){
            MeetingSdkManager.setEvaluationId(evaluationIdValue);
        }
    }
}
