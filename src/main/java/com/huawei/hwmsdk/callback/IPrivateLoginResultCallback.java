/*
 * Receives the results of private-login and account operations as raw JSON strings and forwards
 * each, unparsed, to CallbackManager on the main thread under a string key naming the operation.
 * Most handlers use doCallbackWithResult with a no-op ActionRunnable. The queryActiveQrCodeDetail,
 * registerRequestVerifyCode and sendReqVerifyCode operations instead arrive as separate Success
 * and Failed calls, routed to doCallbackSuccess or doCallbackFailed. The key is the only thing
 * naming the operation in each call, so its text has to stay identical to the key used for that
 * operation elsewhere with CallbackManager.
 */
package com.huawei.hwmsdk.callback;

import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmsdk.common.ActionRunnable;
import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateLoginResultCallback;

import java.util.List;

/**
 * Each handler is synchronized on this instance and does its work inside a lambda posted with
 * HwmContext.runOnMainThread, so CallbackManager is always called from the main thread.
 */
public class IPrivateLoginResultCallback extends BaseCallback {

    public List<IHwmPrivateLoginResultCallback> callbacks;

    public IPrivateLoginResultCallback(List<IHwmPrivateLoginResultCallback> callbacks) {
        super("IHwmPrivateLoginResultCallback");
        this.callbacks = callbacks;
    }

    /**
     * The ActionRunnable body is empty, so no extra local step runs on the result. params is
     * passed on untouched, and its meaning is left to CallbackManager and whatever it dispatches
     * to.
     */
    public synchronized void onAcceptCorpApplicantAllResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            // Created fresh inside the lambda on every call; the last argument is always null in
            // these WithResult handlers.
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("acceptCorpApplicantAll", params, runnable, null);
        });
    }

    /**
     * Uses the key acceptCorpApplicant, separate from acceptCorpApplicantAll above, so results for
     * the single and the bulk call are never given the same key.
     */
    public synchronized void onAcceptCorpApplicantResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("acceptCorpApplicant", params, runnable, null);
        });
    }

    /**
     * The method name minus its on prefix and Result suffix gives the key, here activeByCode; the
     * handlers that follow keep that naming rule.
     */
    public synchronized void onActiveByCodeResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("activeByCode", params, runnable, null);
        });
    }

    public synchronized void onBindAccountByWeChatResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("bindAccountByWeChat", params, runnable, null);
        });
    }

    public synchronized void onCancelCorpResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("cancelCorp", params, runnable, null);
        });
    }

    public synchronized void onChangeRegisterPwdResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("changeRegisterPwd", params, runnable, null);
        });
    }

    /**
     * changeUserConfigInfo and changeUserInfo below are separate keys, though both carry user
     * data.
     */
    public synchronized void onChangeUserConfigInfoResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("changeUserConfigInfo", params, runnable, null);
        });
    }

    public synchronized void onChangeUserInfoResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("changeUserInfo", params, runnable, null);
        });
    }

    /**
     * checkSlider pairs with requestSlider further down; each has its own handler and key.
     */
    public synchronized void onCheckSliderResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("checkSlider", params, runnable, null);
        });
    }

    public synchronized void onCheckVerifyCodeResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("checkVerifyCode", params, runnable, null);
        });
    }

    public synchronized void onGetDeviceResourceResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("getDeviceResource", params, runnable, null);
        });
    }

    public synchronized void onGetSSOAuthorizeUrlResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("getSSOAuthorizeUrl", params, runnable, null);
        });
    }

    /**
     * One login result is fanned out to eleven keys in a fixed order, loginPrivate first and
     * loginByNonce last. Each key receives the same params string and the same no-op runnable, so
     * every login entry point listed shares this one result event. A login variant whose key is
     * not in this list gets nothing from this handler.
     */
    public synchronized void onLoginPrivateResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("loginPrivate", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginByAccount", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginByMiddleToken", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginByRegister", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginByUsgToken", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginByVerifyCode", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginByWechat", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginBySSO", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginByAuthCode", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginByAppIdPrivate", params, runnable, null);
            CallbackManager.getInstance().doCallbackWithResult("loginByNonce", params, runnable, null);
        });
    }

    /**
     * The failure path carries an error code string instead of params, and both trailing arguments
     * are null, unlike the WithResult handlers, which pass a runnable.
     */
    public synchronized void onQueryActiveQrCodeDetailFailed(String errorCode) {
        HwmContext.getInstance().runOnMainThread(() -> {
            CallbackManager.getInstance().doCallbackFailed("queryActiveQrCodeDetail", errorCode, null, null);
        });
    }

    /**
     * Success and failure for queryActiveQrCodeDetail arrive as two separate calls, so the outcome
     * is chosen by which method is invoked, not by anything inside params.
     */
    public synchronized void onQueryActiveQrCodeDetailSuccess(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            CallbackManager.getInstance().doCallbackSuccess("queryActiveQrCodeDetail", params, null, null);
        });
    }

    /**
     * queryActiveQrCode uses the combined WithResult path, unlike queryActiveQrCodeDetail just
     * above.
     */
    public synchronized void onQueryActiveQrCodeResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("queryActiveQrCode", params, runnable, null);
        });
    }

    public synchronized void onQueryCorpApplicantListResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("queryCorpApplicantList", params, runnable, null);
        });
    }

    public synchronized void onQueryInvitationCodeResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("queryInvitationCode", params, runnable, null);
        });
    }

    public synchronized void onQueryRegionInfoResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("queryRegionInfo", params, runnable, null);
        });
    }

    public synchronized void onRegisterCorpResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("registerCorp", params, runnable, null);
        });
    }

    /**
     * Same split form as queryActiveQrCodeDetail: the failure goes to doCallbackFailed with the
     * raw error code under the registerRequestVerifyCode key.
     */
    public synchronized void onRegisterRequestVerifyCodeFailed(String errorCode) {
        HwmContext.getInstance().runOnMainThread(() -> {
            CallbackManager.getInstance().doCallbackFailed("registerRequestVerifyCode", errorCode, null, null);
        });
    }

    /**
     * The success side of registerRequestVerifyCode; params is forwarded with two null trailing
     * arguments.
     */
    public synchronized void onRegisterRequestVerifyCodeSuccess(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            CallbackManager.getInstance().doCallbackSuccess("registerRequestVerifyCode", params, null, null);
        });
    }

    /**
     * rejectCorpApplicantAll mirrors acceptCorpApplicantAll, with its own key.
     */
    public synchronized void onRejectCorpApplicantAllResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("rejectCorpApplicantAll", params, runnable, null);
        });
    }

    public synchronized void onRejectCorpApplicantResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("rejectCorpApplicant", params, runnable, null);
        });
    }

    public synchronized void onRemoveDeviceBindingResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("removeDeviceBinding", params, runnable, null);
        });
    }

    /**
     * reportSipRegisterStatus follows the same pass-through pattern; nothing in params is read
     * here.
     */
    public synchronized void onReportSipRegisterStatusResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("reportSipRegisterStatus", params, runnable, null);
        });
    }

    public synchronized void onRequestSliderResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("requestSlider", params, runnable, null);
        });
    }

    public synchronized void onResetPasswordResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("resetPassword", params, runnable, null);
        });
    }

    /**
     * sendReqVerifyCode is the third operation split into Failed and Success entry points; the
     * error code is passed on as a string without being parsed.
     */
    public synchronized void onSendReqVerifyCodeFailed(String errorCode) {
        HwmContext.getInstance().runOnMainThread(() -> {
            CallbackManager.getInstance().doCallbackFailed("sendReqVerifyCode", errorCode, null, null);
        });
    }

    /**
     * Success counterpart of the handler above, forwarding params to doCallbackSuccess.
     */
    public synchronized void onSendReqVerifyCodeSuccess(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            CallbackManager.getInstance().doCallbackSuccess("sendReqVerifyCode", params, null, null);
        });
    }

    /**
     * userRegisterPreVerify and userRegister below are distinct keys, so the pre-verify result and
     * the final register result reach different entries.
     */
    public synchronized void onUserRegisterPreVerifyResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("userRegisterPreVerify", params, runnable, null);
        });
    }

    public synchronized void onUserRegisterResult(String params) {
        HwmContext.getInstance().runOnMainThread(() -> {
            ActionRunnable runnable = result -> {
            };
            CallbackManager.getInstance().doCallbackWithResult("userRegister", params, runnable, null);
        });
    }
}
