/*
 * Runs the phone verification steps that subclasses share. checkNeedSliderAuth asks the private
 * SDK whether a slider captcha is needed, refreshSliderImage fetches a new captcha,
 * showSliderDialog hands it to the view, and checkSliderImage submits the drag to request a
 * verification code. Subclasses decide what happens after a successful check and after a code is
 * sent. While the captcha dialog is open, a one-minute TimerUtil delay starts a ten-minute
 * TimeCountDownUtil countdown whose ticks refresh the image, and each successful refresh or failed
 * code request stops both before anything restarts.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmcommonui.ui.view.verifycode.SliderCaptcha;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.view.PhoneVerificationBaseView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.TimeCountDownUtil;
import com.huawei.hwmfoundation.utils.TimerUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.GetSliderResultInfo;

import java.util.TimerTask;

/**
 * phone验证码功能Presenter基类
 */
public abstract class BasePhoneVerificationPresenter implements TimeCountDownUtil.TimeCountDownAction {
    public static final String TAG = "BasePhoneVerificationPresenter";

    /**
     * Number without its country code: checkNeedSliderAuth sends mCountryCode + mPhoneNumber, so
     * "+1" and "5550100" are sent as "+15550100".
     */
    public String mPhoneNumber = "";

    public String mCountryCode = "";

    /**
     * Conference id handed back to the anonymous join screen when a captcha error sends the user
     * there.
     */
    public String mConfId = "";

    public boolean mIsCameraOn = false;

    public boolean mIsMicOn = false;

    /**
     * Every SDK callback reports to this view, and each handler returns early or skips view work
     * when it is null.
     */
    public PhoneVerificationBaseView mPhoneVerificationBaseView;

    /**
     * Pending one-shot delay before auto refresh begins; in this class it is set and cleared only
     * inside the synchronized start and stop methods, so at most one delay is pending.
     */
    public volatile TimerUtil mAutoRefreshTimer = null;

    public BasePhoneVerificationPresenter(PhoneVerificationBaseView phoneVerificationBaseView) {
        mPhoneVerificationBaseView = phoneVerificationBaseView;
    }

    public void checkNeedSliderAuth() {
        HCLog.i(TAG, "phoneNumber: " + StringUtil.formatPhoneNum(mPhoneNumber));
        // The first argument is the full number and the second the country code alone; the answer
        // arrives only through the callback.
        PrivateNativeSDK.getPrivateConfMgrApi().checkNeedSliderAuth(mCountryCode + mPhoneNumber, mCountryCode,
            new SdkCallback<GetSliderResultInfo>() {
                @Override
                public void onSuccess(GetSliderResultInfo getSliderResultInfo) {
                    handleCheckNeedSliderSuccess(getSliderResultInfo);
                }

                @Override
                public void onFailed(SDKERR retCode) {
                    handleCheckNeedSliderFailed(retCode);
                }
            });
    }

    private void handleCheckNeedSliderFailed(SDKERR retCode) {
        HCLog.i(TAG, " handleCheckNeedSliderFailed retCode: " + retCode);
        if (mPhoneVerificationBaseView == null) {
            HCLog.e(TAG, " handleCheckNeedSliderFailed mPhoneVerificationBaseView is null ");
            return;
        }

        mPhoneVerificationBaseView.hideLoadingDialog();
        // For CMS_AUTH_INVALID_RANDOM, confirming the dialog leaves this flow and reopens the
        // anonymous join screen for mConfId; the view is checked again because it may be null by
        // the time the button is pressed.
        if (retCode == SDKERR.CMS_AUTH_INVALID_RANDOM) {
            String failReason = ErrorMessageFactory.create(retCode);
            mPhoneVerificationBaseView.showAlertDialog(
                failReason, (dialog, which, listItem) -> {
                dialog.dismiss();
                if (mPhoneVerificationBaseView != null) {
                    mPhoneVerificationBaseView.goRouteAnonymousJoinConfActivity(mConfId);
                }
            });
        } else {
            String failReason = ErrorMessageFactory.create(retCode);
            // Other errors keep the user on this screen, and when ErrorMessageFactory has no text
            // for the code, a generic network-abnormal string replaces the empty message.
            if (TextUtils.isEmpty(failReason)) {
                failReason = Utils.getResContext().getString(R.string.hwmconf_network_abnormal);
            }
            mPhoneVerificationBaseView.showAlertDialog(failReason, (dialog, which, listItem) -> dialog.dismiss());
        }
    }

    /**
     * The base class does not hide the loading dialog on this success path, so the subclass must
     * close it, as showSliderDialog does.
     */
    public abstract void handleCheckNeedSliderSuccess(GetSliderResultInfo getSliderResultInfo);

    public void refreshSliderImage() {
        if (mPhoneVerificationBaseView == null) {
            HCLog.e(TAG, " refreshSliderImage phoneVerificationBaseView is null ");
            return;
        }

        // The loading dialog stays up until the callback returns: success closes it through
        // showSliderDialog or directly, and failure closes it before the alert.
        mPhoneVerificationBaseView.showLoadingDialog();
        Foundation.getUTHandle().addUTUiUserClick("AnonymousJoinConf",
            "verify_picture_renew", null);
        PrivateNativeSDK.getPrivateConfMgrApi().refreshSlider(new SdkCallback<GetSliderResultInfo>() {
            @Override
            public void onSuccess(GetSliderResultInfo getSliderResultInfo) {
                HCLog.i(TAG, " refreshSlider success ");

                // 图形验证码刷新成功后，先停止之前的定时器，并开始一个新的自动刷新定时器
                finishSliderImageAutoRefresh();
                // Both image names must be non-empty to draw the captcha; otherwise only the
                // loading dialog closes, with auto refresh already stopped and the current dialog
                // left as it is.
                if (getSliderResultInfo != null && !TextUtils.isEmpty(getSliderResultInfo.getShadowImageName())
                    && !(TextUtils.isEmpty(getSliderResultInfo.getSliderImageName()))) {
                    showSliderDialog(getSliderResultInfo);
                } else if (mPhoneVerificationBaseView != null) {
                    mPhoneVerificationBaseView.hideLoadingDialog();
                }
            }

            @Override
            public void onFailed(SDKERR retCode) {
                HCLog.i(TAG, " refreshSlider fail retCode: " + retCode);
                if (mPhoneVerificationBaseView != null) {
                    mPhoneVerificationBaseView.hideLoadingDialog();
                    // Refresh failures default to the invalid-random message and route back to the
                    // join screen; only an error matching ServerException.isHttpError429 shows its
                    // own message, and it still routes back.
                    String errorMessage = ErrorMessageFactory.create(SDKERR.CMS_AUTH_INVALID_RANDOM);
                    if (ServerException.isHttpError429(retCode)) {
                        errorMessage = ErrorMessageFactory.create(retCode);
                    }
                    // With the slider dismissed, the next countdown tick finds no dialog showing
                    // and ends auto refresh.
                    mPhoneVerificationBaseView.dismissSliderDialog();
                    mPhoneVerificationBaseView.showAlertDialog(errorMessage, (dialog, which, listItem) -> {
                        dialog.dismiss();
                        if (mPhoneVerificationBaseView != null) {
                            mPhoneVerificationBaseView.goRouteAnonymousJoinConfActivity(mConfId);
                        }
                    });
                }
            }
        });
    }

    /**
     * Also callable from subclasses with a checkNeedSliderAuth result; the listener sends a drag
     * to checkSliderImage and the refresh button to refreshSliderImage.
     */
    public void showSliderDialog(GetSliderResultInfo getSliderResultInfo) {
        HCLog.i(TAG, " enter showSliderDialog ");
        if (mPhoneVerificationBaseView != null) {
            mPhoneVerificationBaseView.hideLoadingDialog();
            mPhoneVerificationBaseView.showSliderDialog(getSliderResultInfo, new SliderCaptcha.Listener() {
                @Override
                public void onCheckSliderImage(int x, int useTime) {
                    checkSliderImage(x, useTime);
                }

                @Override
                public void onClickRefreshImage() {
                    refreshSliderImage();
                }
            });

            // Each showing restarts the 60-second delay, so an image refreshed by hand or by a
            // tick gets a full minute before the countdown starts again.
            startAutoRefreshTimer(60);
        }
    }

    /**
     * x is the slider's drop position and useTime the drag duration, both passed unchanged to
     * requestVerifycode.
     */
    private void checkSliderImage(int x, int useTime) {
        Foundation.getUTHandle().addUTUiUserClick("AnonymousJoinConf",
            "verify_picture_drag", null);
        HCLog.i(TAG,
            "onCheckSliderImage: pointX: " + x + " slideTime: " + useTime);
        PrivateNativeSDK.getPrivateConfMgrApi().requestVerifycode(x, useTime, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                HCLog.i(TAG, " request verify code success");
                // The subclass hook runs before the verify_code_send event is logged.
                handleRequestVerifyCodeSuccess();
                Foundation.getUTHandle().addUTUiUserClick("AnonymousJoinConf",
                    "verify_code_send", null);
            }

            @Override
            public void onFailed(SDKERR retCode) {
                handleRequestVerifyCodeFailed(retCode);
            }
        });
    }

    public abstract void handleRequestVerifyCodeSuccess();

    private void handleRequestVerifyCodeFailed(SDKERR retCode) {
        HCLog.i(TAG, " handleRequestVerifyCodeFailed retCode: " + retCode);
        if (mPhoneVerificationBaseView == null) {
            HCLog.e(TAG, " dealSendFailed mPhoneVerifyInputView is null ");
            return;
        }

        mPhoneVerificationBaseView.hideLoadingDialog();
        // Auto refresh ends here because checkNeedSliderAuth below starts the captcha cycle over.
        finishSliderImageAutoRefresh();
        String failReason = ErrorMessageFactory.create(retCode);
        String defaultReason;
        // Only CMS_SEND_VERIFY_CODE_FAIL gets an alert, with a fallback text when the factory
        // returns an empty string; any other code only marks the slider check as failed on the
        // dialog.
        if (retCode == SDKERR.CMS_SEND_VERIFY_CODE_FAIL) {
            defaultReason = TextUtils.isEmpty(failReason)
                ? Utils.getResContext().getString(R.string.hwmconf_send_verification_code_failed) : failReason;
            mPhoneVerificationBaseView.showAlertDialog(defaultReason,
                (dialog, which, listItem) -> dialog.dismiss());
        } else {
            mPhoneVerificationBaseView.setSliderCheckResult(false);
        }
        // This runs on both branches, so every failed request asks the SDK again whether a captcha
        // is needed.
        checkNeedSliderAuth();
    }

    @Override
    public void countDownFinish() {
        // When the whole countdown runs out, the delay timer and the countdown both stop, even if
        // the dialog is still open.
        HCLog.i(TAG, " countDownFinish ");
        finishSliderImageAutoRefresh();
    }

    @Override
    public void countDownTick(long millisUntilFinished) {
        HCLog.i(TAG, " countDownTick millisUntilFinished: " + millisUntilFinished);
        // A tick refreshes only while the dialog is showing; once it has closed, that tick stops
        // the countdown instead.
        if (mPhoneVerificationBaseView != null && mPhoneVerificationBaseView.isSliderDialogShowing()) {
            refreshSliderImage();
        } else {
            finishSliderImageAutoRefresh();
        }
    }

    public void finishSliderImageAutoRefresh() {
        HCLog.i(TAG, "auto refresh slider image finish");
        stopAutoRefreshTimer();
        // The delay timer is stopped on the calling thread, but the countdown is finished on the
        // main thread.
        HwmContext.getInstance().runOnMainThread(() -> TimeCountDownUtil.getInstance().finishCountDown());
    }

    private void startSliderImageAutoRefresh() {
        // 600000 ms is ten minutes and 60000 ms one minute, and passing this makes countDownTick
        // and countDownFinish the receivers.
        HCLog.i(TAG, "auto refresh slider image start");
        // 开始10分钟的倒计时，并在每一分钟处理刷新图形验证码逻辑
        TimeCountDownUtil.getInstance()
            .startCountDown(this, 600000L, 60000L);
    }

    private synchronized void stopAutoRefreshTimer() {
        HCLog.i(TAG, " enter stopAutoRefreshTimer ");
        if (mAutoRefreshTimer != null) {
            // The reference is cleared after cancel, so a repeated stop skips this block.
            mAutoRefreshTimer.purge();
            mAutoRefreshTimer.cancel();
            mAutoRefreshTimer = null;
        }
    }

    private synchronized void startAutoRefreshTimer(int delayTime) {
        HCLog.i(TAG, " startAutoRefreshTimer ");

        // Stopping first keeps a single pending delay when showSliderDialog runs again.
        stopAutoRefreshTimer();
        mAutoRefreshTimer = new TimerUtil("start_auto_refresh_timer");
        // delayTime is in seconds: 60 becomes 60 * 1000 = 60000 ms, and the task moves to the main
        // thread before starting the countdown.
        mAutoRefreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HwmContext.getInstance().runOnMainThread(() -> {
                    HCLog.i(TAG, " Refresh delayed ");
                    // 图片验证弹框显现到用户输入验证码阶段，开始10分钟的刷新验证码图片倒计时器，每隔1分钟刷新一次
                    startSliderImageAutoRefresh();
                });
            }
        }, delayTime * 1000);
    }
}
