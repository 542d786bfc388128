/*
 * Drives the verification-code input screen for joining a conference anonymously. The constructor
 * wires the view's input-complete listener so that a finished code starts a join by verify code,
 * and the SDK callback for that join routes into the success handler or the failure handler. The
 * conference id, phone number and camera/mic flags come either from a sticky EventBus event or
 * from the launching Intent. Every handler reads the view through a nullable field that onDestroy
 * clears, which is why nearly every step checks it first. A 60-second TimeCount drives the resend
 * label, and the resend action saves the phone number and country code before running the slider
 * check.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.eventbus.AnonymousJoinConfInfoState;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmbiz.eventbus.JoinConfResultInfoState;
import com.huawei.hwmbiz.login.api.impl.UpgradeImpl;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.verifycode.VerifyCodeView;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.PhoneVerifyInputView;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.GetSliderResultInfo;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneVerifyInputPresenter extends BasePhoneVerificationPresenter implements Presenter {
    public static final String TAG = "PhoneVerifyInputPresenter";

    /**
     * Set in the constructor and cleared in onDestroy. SDK callbacks, timer ticks and dialog
     * clicks can arrive after the screen is gone, so asynchronous paths check this field for null
     * before using it.
     */
    public PhoneVerifyInputView mPhoneVerifyInputView;

    /**
     * Countdown that keeps the resend label disabled for 60 seconds, ticking once per second. It
     * is created lazily by initDataWithIntent, handleCheckNeedSliderSuccess or
     * handleRequestVerifyCodeSuccess, whichever runs first, and onDestroy cancels it and drops it.
     */
    public TimeCount vertifyTime;

    public PhoneVerifyInputPresenter(PhoneVerifyInputView view) {
        super(view);
        mPhoneVerifyInputView = view;
        // EventBus requires at least one @Subscribe method on a registered object, which the
        // sticky subscriber below provides. Because that subscriber is sticky, it receives the
        // last posted AnonymousJoinConfInfoState once registered. If initDataWithIntent runs
        // afterwards, it overwrites the same fields with the Intent extras.
        EventBus.getDefault().register(this);
        mPhoneVerifyInputView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                if (mPhoneVerifyInputView == null) {
                    HCLog.e(TAG, " inputComplete mPhoneVerifyInputView is null ");
                    return;
                }
                PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
                // The code is read before the loading dialog opens and is passed on unchanged. The
                // view decides when input counts as complete, so no length or format check happens
                // here.
                final String inputCode = mPhoneVerifyInputView.getInputCode();
                mPhoneVerifyInputView.showLoadingDialog();
                Foundation.getUTHandle().addUTUiUserClick("AnonymousJoinConf", "verify_code_input", null);
                PrivateNativeSDK.getPrivateConfMgrApi().joinConfByVerifyCode(inputCode,
                        ConfUI.getAnonymousJoinConfDifferenceHandle().getAutoRegisterMode(),
                        new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
                            @Override
                            public void onFailed(SDKERR errorcode, JoinConfFailedInfo joinConfFailedInfo) {
                                HCLog.i(TAG, "joinAnonymousConfByVerifyCode onFailed");
                                // The failure is reported with the conference id from the failure
                                // info, or an empty id when that info is null, along with the
                                // numeric error value and its description.
                                Foundation.getUTHandle().addUTCommonJoinConf(
                                        (joinConfFailedInfo != null) ? joinConfFailedInfo.getConfId() : "",
                                        2, String.valueOf(errorcode.getValue()),
                                        errorcode.getDescription());
                                handleAnonymousJoinConfFailNotify(errorcode, joinConfFailedInfo);
                            }

                            @Override
                            public void onSuccess(JoinConfResultInfo joinConfResultInfo) {
                                HCLog.i(TAG, "joinAnonymousConfByVerifyCode onSuccess");
                                // Success is reported the same way, with "0" as the error value
                                // and an empty description.
                                Foundation.getUTHandle().addUTCommonJoinConf(
                                        (joinConfResultInfo != null) ? joinConfResultInfo.getConfId() : "",
                                        2,
                                        "0", "");
                                handleAnonymousJoinConfSuccessNotify(joinConfResultInfo);
                            }
                        });
            }
        });
    }

    /**
     * Two authentication errors get their own flows and return early, so no CallState is posted
     * for them. Every other error posts CallState(true) and then picks a message. The factory text
     * is used first, replaced for a locked anonymous login or a failed port detection. If the
     * message is still empty, a generic join-failed tip is used and a UT event is recorded. For
     * example, an error the factory maps to an empty string that matches neither override ends
     * with the generic tip.
     */
    private void handleAnonymousJoinConfFailNotify(SDKERR result, JoinConfFailedInfo joinConfFailedInfo) {
        HCLog.i(TAG, " handleAnonymousJoinConfFailNotify result: " + result);
        if (mPhoneVerifyInputView == null) {
            HCLog.e(TAG, " handleAnonymousJoinConfFailNotify mPhoneVerifyInputView is null ");
            return;
        }
        mPhoneVerifyInputView.hideLoadingDialog();

        if (result == SDKERR.CMS_AUTH_INVALID_RANDOM) {
            handleRandomInvalid();
            return;
        } else if (result == SDKERR.CMS_AUTH_VERIFY_CODE_FAIL_CNT_EXCEED) {
            handleSendSmsTooMuch();
            return;
        }

        EventBus.getDefault().post(new CallState(true));
        String msg = ErrorMessageFactory.create(result);
        if (result == SDKERR.CMS_CONF_ANONYMOUS_LOGIN_LOCKED) {
            msg = ErrorMessageFactory.createPwdLockMsg();
        }
        if (result == SDKERR.SDK_SVN_DETECT_FAILED) {
            msg = Utils.getResContext().getString(R.string.hwmconf_create_join_detect_port_fail);
        }
        if (TextUtils.isEmpty(msg)) {
            //其他异常默认提示，并进行问题单上报
            ErrorMessageFactory.addCommonErrorUTAction("ut_event_join_conf_fail_common_prompt", result.getValue());
            msg = Utils.getResContext().getString(R.string.hwmconf_join_fail_tip);
        }
        handleErrorMsg(result, msg, joinConfFailedInfo);
    }

    /**
     * Picks how to present the message. A conference conflict goes to JoinConfHelper with the
     * failure info. The six listed errors get an alert dialog with an acknowledge button, and an
     * unsupported client gets the upgrade dialog. Anything else becomes a 3-second toast. The view
     * is not null-checked here, so this is reached only after the caller has checked it.
     */
    private void handleErrorMsg(SDKERR result, String err, JoinConfFailedInfo currentJoinData) {
        HCLog.i(TAG, " handleErrorMsg err: " + err);
        // Rebuilt on every call. Membership is tested with equals on enum constants, so the order
        // of entries does not affect the result.
        List<SDKERR> knownErrerHandling = new ArrayList<>();
        knownErrerHandling.add(SDKERR.CMS_CONF_NOT_ALLOW_ANONYMOUS);
        knownErrerHandling.add(SDKERR.CMS_CONF_ONLY_ALLOW_USER_IN_ORG);
        knownErrerHandling.add(SDKERR.CMS_CONF_ONLY_ALLOW_USER_INVITED);
        knownErrerHandling.add(SDKERR.CMS_MMR_PARTICIPANT_REACH_MAX_NUM);
        knownErrerHandling.add(SDKERR.CMS_CONF_ONLY_ALLOW_USER_INVITED_AND_USER_IN_ORG);
        knownErrerHandling.add(SDKERR.CMS_WAITING_USER_LIMIT);

        if (result == SDKERR.CMS_ONLINE_CONF_IN_COMMUNAL) {
            JoinConfHelper.joinConfConflict(currentJoinData);
        } else if (knownErrerHandling.contains(result)) {
            mPhoneVerifyInputView.showAlertDialog(err, Utils.getResContext().getString(R.string.hwmconf_conflict_i_know),
                    3, null);
        } else if (result == SDKERR.CMS_CLIENT_NOT_SUPPORT) {
            // 提示客户端版本太低（调用检测更新接口）
            showVersionTooEarlyDialog();
        } else {
            mPhoneVerifyInputView.showToast(err, 3000,
                    17);
        }
        // Runs after every branch, including the conflict hand-off, so each retry starts from an
        // empty code field.
        mPhoneVerifyInputView.clearVerifyCode();
    }

    /**
     * Closes this screen first, then decides where to go. If the user is neither logged in nor
     * connected to the conference, the join is treated as failed: a conference still in progress
     * is left, a failure toast is shown and the home page opens with clearTop. Otherwise, an
     * anonymous-conference login continues into the anonymous join route. A normal login instead
     * returns home, enables auto-login, sets the display name and posts the result for the
     * logged-in join flow.
     */
    private void handleAnonymousJoinConfSuccessNotify(JoinConfResultInfo joinConfInfo) {
        HCLog.i(TAG, "handleAnonymousJoinConfSuccessNotify ");
        if (mPhoneVerifyInputView == null) {
            HCLog.e(TAG, "mPhoneVerifyInputView is null");
            return;
        }
        mPhoneVerifyInputView.hideLoadingDialog();
        mPhoneVerifyInputView.justFinish();
        // 未登录且未连接会议时，离开会议并返回主页
        if (!LoginStatusCache.isLogin() && !NativeSDK.getConfStateApi().getConfIsConnected()) {
            if (NativeSDK.getConfMgrApi().isInConf()) {
                // UI resources are cleared in both the failure and the success callback, so the
                // cleanup does not depend on whether leaving worked.
                NativeSDK.getConfCtrlApi().leaveConf(new SdkCallback<Void>() {
                    @Override
                    public void onFailed(SDKERR sdkerr) {
                        ConfUIConfig.getInstance().clearConfUIResource();
                    }

                    @Override
                    public void onSuccess(Void v) {
                        ConfUIConfig.getInstance().clearConfUIResource();
                    }
                });
            }
            // Posted to the global handler so the toast is built on that handler's thread,
            // whichever thread delivered the SDK callback.
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_join_conf_failed))
                    .setmDuration(2000)
                    .showToast();
            });
            Router.openUrlClearTop("cloudlink://hwmeeting/homePage?flag=clearTop");
            HCLog.e(TAG, "not login state");
            return;
        }
        boolean isAnonymousConfLogin = PrivateNativeSDK.getPrivateLoginApi().getLoginPrivateStateInfo().getIsAnonymousConfLogin();
        HCLog.i(TAG, "isAnonymousConfLogin: " + isAnonymousConfLogin);
        if (isAnonymousConfLogin) {
            //匿名用户，不需要跳回主界面
            ConfRouter.actionAnonymousJoinConf(joinConfInfo);
        } else {
            Router.openUrlClearTop("cloudlink://hwmeeting/homePage");
            // getActivity is read after justFinish. The field itself is cleared only in onDestroy,
            // so it is still set at this point.
            PreferenceUtils.asyncSave("mjet_preferences", "is_auto_login", true, mPhoneVerifyInputView.getActivity());
            // When the number contains a plus sign and is longer than three characters, the first
            // three characters are dropped; for example "+86123456" becomes "123456". A number
            // without a plus, or one of three characters or fewer, is stored unchanged.
            LoginInfoCache.getInstance(Utils.getApp()).setDisplayName(mPhoneNumber.contains("+") && mPhoneNumber.length() > 3? mPhoneNumber.substring(3) : mPhoneNumber);
            //跳转到原来的登录用户入会流程
            EventBus.getDefault().post(new JoinConfResultInfoState(joinConfInfo));
        }
    }

    /**
     * Shows the invalid-random message in a dialog. Its button dismisses the dialog and returns to
     * the anonymous join screen for the same conference id. The view is checked again inside the
     * click handler because the click can come after onDestroy.
     */
    private void handleRandomInvalid() {
        HCLog.e(TAG, " enter handleRandomInvalid ");
        if (mPhoneVerifyInputView == null) {
            HCLog.e(TAG, " handleRandomInvalid mPhoneVerifyInputView is null ");
            return;
        }
        String msg = ErrorMessageFactory.create(SDKERR.CMS_AUTH_INVALID_RANDOM);
        mPhoneVerifyInputView.showAlertDialog(msg, ((dialog, button, which) -> {
            dialog.dismiss();
            if (mPhoneVerifyInputView != null) {
                mPhoneVerifyInputView.goRouteAnonymousJoinConfActivity(mConfId);
            }
        }));
    }

    /**
     * After too many wrong codes, a 2-second toast explains the limit and then the slider check
     * runs again.
     */
    private void handleSendSmsTooMuch() {
        if (mPhoneVerifyInputView == null) {
            HCLog.e(TAG, " handleSendSmsTooMuch mPhoneVerifyInputView is null ");
            return;
        }
        String msg = ErrorMessageFactory.create(SDKERR.CMS_AUTH_VERIFY_CODE_FAIL_CNT_EXCEED);
        mPhoneVerifyInputView.showToast(msg, 2000,
                17);
        checkNeedSliderAuth();
    }

    /**
     * 提示客户端版本太低（调用检测更新接口）
     */
    private void showVersionTooEarlyDialog() {
        // The negative button closes the screen. The positive button dismisses the dialog and
        // starts an upgrade check whose result and error are only logged.
        if (mPhoneVerifyInputView != null) {
            mPhoneVerifyInputView.showBaseDialog(Utils.getResContext()
                    .getString(R.string.hwmconf_waiting_room_the_version_is_too_early),
                    Utils.getResContext().getString(R.string.hwmconf_waiting_room_no),
                    (dialog, button, which) -> mPhoneVerifyInputView.justFinish(), Utils.getResContext()
                            .getString(R.string.hwmconf_waiting_room_version_dialog_yes), (dialog, button, which) -> {
                        dialog.dismiss();
                        UpgradeImpl.getInstance(Utils.getApp())
                                .checkUpgrade()
                                .subscribe(upgradeInfoModel -> HCLog.i(TAG, "checkUpgrade"),
                                        throwable -> HCLog.e(TAG, throwable.toString()));
                    });
        }
    }

    @Override
    public void onResume() {

    }

    /**
     * Because the subscription is sticky, the latest state is delivered even if it was posted
     * before this presenter registered. Delivery is on the main thread, and it overwrites the
     * conference id and camera/mic flags.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeAnonymousJoinConfInfoState(AnonymousJoinConfInfoState anonymousJoinConfInfoState) {
        HCLog.i(TAG, " get AnonymousJoinConfInfo");
        mConfId = anonymousJoinConfInfoState.getConfId();
        mIsCameraOn = anonymousJoinConfInfoState.isOpenCam();
        mIsMicOn = anonymousJoinConfInfoState.isOpenMic();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * If the result is null or lacks either image name, no slider is shown. In that case the
     * countdown is created and started only if no timer exists yet, so an existing timer is
     * neither restarted nor replaced. When both image names are present, the slider dialog opens
     * instead.
     */
    @Override
    public void handleCheckNeedSliderSuccess(GetSliderResultInfo sliderResultInfo) {
        HCLog.i(TAG, " checkNeedSliderAuth success");
        if (mPhoneVerifyInputView != null) {
            mPhoneVerifyInputView.hideLoadingDialog();
        }
        if (sliderResultInfo == null || TextUtils.isEmpty(sliderResultInfo.getShadowImageName()) || TextUtils.isEmpty(sliderResultInfo.getSliderImageName())) {
            if (vertifyTime == null) {
                vertifyTime = new TimeCount(60000L, 1000L);
                vertifyTime.start();
            }
        } else {
            showSliderDialog(sliderResultInfo);
        }
    }

    @Override
    public void handleRequestVerifyCodeSuccess() {
        // Unlike the other paths, a sent code starts the countdown again even when a timer already
        // exists. The view is then told the slider check passed, the slider dialog is closed and
        // any typed code is cleared.
        if (vertifyTime == null) {
            vertifyTime = new TimeCount(60000L, 1000L);
        }
        vertifyTime.start();
        if (mPhoneVerifyInputView != null) {
            mPhoneVerifyInputView.hideLoadingDialog();
            mPhoneVerifyInputView.setSliderCheckResult(true);
            mPhoneVerifyInputView.dismissSliderDialog();
            mPhoneVerifyInputView.clearVerifyCode();
        }
    }

    /**
     * A null Intent leaves every field untouched. Camera and mic count as on only when the extra
     * is exactly "1"; a missing extra or any other value gives false, and Objects.equals tolerates
     * the null. The countdown starts here only if no timer exists yet.
     */
    public void initDataWithIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        mConfId = intent.getStringExtra("confId");
        mCountryCode = intent.getStringExtra("countryCode");
        mPhoneNumber = intent.getStringExtra("phoneNumber");
        mIsCameraOn = Objects.equals(intent.getStringExtra("isOpenCamera"), "1");
        mIsMicOn = Objects.equals(intent.getStringExtra("isOpenMic"), "1");
        mPhoneVerifyInputView.setVerifySendPhoneText(mCountryCode, mPhoneNumber);
        if (vertifyTime == null) {
            vertifyTime = new TimeCount(60000L, 1000L);
            vertifyTime.start();
        }
    }

    /**
     * Back routes to the phone verification screen, but only while the view is still attached.
     */
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        if (mPhoneVerifyInputView != null) {
            mPhoneVerifyInputView.goRoutePhoneVerificationActivity();
        }
    }

    /**
     * The phone number and country code saves are fire-and-forget. Their results are only logged,
     * and the slider check runs without waiting for them. The loading dialog opened here is hidden
     * in handleCheckNeedSliderSuccess and in handleRequestVerifyCodeSuccess.
     */
    public void onClickSendVerification() {
        HCLog.i(TAG, " userClick send phone verification: " + StringUtil.formatString(mPhoneNumber));
        ConfSysDaoImpl.getInstance(Utils.getApp()).savePhoneNumber(mPhoneNumber)
                .subscribe(
                        bool -> HCLog.i(TAG, "savePhoneNumber result: " + bool),
                        throwable -> HCLog.e(TAG, throwable.toString())
                );
        ConfSysDaoImpl.getInstance(Utils.getApp()).saveCountryCode(mCountryCode)
                .subscribe(
                        bool -> HCLog.i(TAG, "saveCountryCode result: " + bool),
                        throwable -> HCLog.e(TAG, throwable.toString())
                );
        if (mPhoneVerifyInputView != null) {
            mPhoneVerifyInputView.showLoadingDialog();
        }
        checkNeedSliderAuth();
    }

    /**
     * Cancels the timer before dropping it so no more ticks fire, and stops the slider image
     * refresh. It then nulls the view so late callbacks fall into their null checks. Unregistering
     * from EventBus comes last, which stops the sticky subscriber from receiving further events.
     */
    @Override
    public void onDestroy() {
        if (vertifyTime != null) {
            vertifyTime.cancel();
        }
        finishSliderImageAutoRefresh();
        mPhoneVerifyInputView = null;
        vertifyTime = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Declared as an inner class so its callbacks read the presenter's current view field and stop
     * updating once onDestroy clears it. While counting, the resend label is unclickable, grey and
     * shows the remaining seconds. When the countdown finishes, the label becomes clickable, blue
     * and offers a resend.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mPhoneVerifyInputView != null) {
                mPhoneVerifyInputView.setTextClickable(true);
                mPhoneVerifyInputView.setSendVerifyText(Utils.getResContext().getString(R.string.hwmconf_resend_code));
                mPhoneVerifyInputView.setSendVerifyTextColor(Utils.getApp().getResources()
                        .getColor(com.huawei.hwmmobileconfui.R.color.hwmconf_color_blue));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mPhoneVerifyInputView != null) {
                mPhoneVerifyInputView.setTextClickable(false);
                // Seconds are computed as millisUntilFinished / 1000 with integer division, so
                // 42700 ms left shows 42.
                mPhoneVerifyInputView.setSendVerifyText(String.format(Utils.getResContext().getString(R.string.hwmconf_resend_code_count_down),
                        millisUntilFinished / 1000));
                mPhoneVerifyInputView.setSendVerifyTextColor(Utils.getApp().getResources()
                        .getColor(com.huawei.hwmmobileconfui.R.color.hwmconf_textThirdly));
            }
        }
    }

}
