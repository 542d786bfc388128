/*
 * Runs pre-meeting checks and reports each result asynchronously. Two network checks are RxJava
 * Observables: they emit true when a network is present, and false after telling the user it is
 * not. Three wait-for-state checks subscribe to sticky EventBus events and race them against a
 * timer. Each wait check arms its timer first and then registers an anonymous subscriber; the
 * subscriber stops the timer, or the timer unregisters the subscriber, before the HwmCallback is
 * called. The three timer fields are shared on the singleton, so starting a check cancels any
 * still-pending timer of that same kind.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.app.Application;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.eventbus.LoginStatus;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.TimerUtil;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.NetworkObserver;
import com.huawei.hwmsdk.enums.SDKERR;

import io.reactivex.rxjava3.core.Observable;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreMeetingCheck {
    public static final String TAG = PreMeetingCheck.class.getSimpleName();

    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still
     * create only one instance.
     */
    public static volatile PreMeetingCheck mInstance;
    /**
     * Timer for the pending SIP check; each checkSip call replaces it, and stopSipCheckTimer sets
     * it back to null.
     */
    public TimerUtil sipCheckTimer = null;
    public TimerUtil loginStatusCheckTimer = null;
    public TimerUtil reLoginStatusCheckTimer = null;

    public static synchronized PreMeetingCheck getInstance() {
        if (mInstance == null) {
            mInstance = new PreMeetingCheck();
        }
        return mInstance;
    }

    /**
     * Shows a multi-line toast on the application context with the given duration and gravity,
     * e.g. 2000 and Gravity.CENTER from checkNetworkTypeV1.
     */
    private void showToast(String toast, int duration, int location) {
        ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(toast).setSingleLine(false)
                .setTruncateAt(null).setMaxTextWidth(0).setmDuration(duration).setmGravity(location).showToast();
    }

    /**
     * 检查网络，如果网络是断开状态，弹出toast
     *
     * @return Observable 当网络是断开状态返回false，否则返回true
     */
    public Observable<Boolean> checkNetworkTypeV1(Activity activity) {
        // The check runs on subscription and emits one boolean; a null activity yields onError
        // instead, and otherwise the activity is not used here.
        return Observable.create(emitter -> {
            if (activity == null) {
                emitter.onError(new IllegalArgumentException("activity is null "));
                return;
            }
            //获取网络
            NetworkType networkType = NetworkUtils.getNetworkType(Utils.getApp());
            // Pushes the freshly read type into the shared NetworkObserver, when one exists, so it
            // holds the same value this check acts on.
            NetworkObserver networkObserver = NetworkObserver.getInstance();
            if (networkObserver != null) {
                networkObserver.updateNetworkType(networkType);
            }
            String type = networkType.toString();
            HCLog.i(TAG, "network type" + type);
            // Only NETWORK_NO counts as offline; every other type emits true.
            if (networkType == NetworkType.NETWORK_NO) {
                //提示框提示无网络
                showToast(Utils.getResContext().getString(R.string.hwmconf_network_error), 2000,
                        android.view.Gravity.CENTER);
                emitter.onNext(false);
            } else {
                emitter.onNext(true);
            }
        });
    }

    /**
     * 无网络时弹框提示进行网络检测，点击检测后跳转到网络检测页面
     *
     * @return Observable 当网络是断开状态返回false，否则返回true
     */
    public Observable<Boolean> checkNetworkTypeV2(Activity activity) {
        // Same null guard as V1, but NetworkObserver is not updated, and when offline nothing is
        // emitted until the user taps one of the dialog's two buttons.
        return Observable.create(emitter -> {
            if (activity == null) {
                emitter.onError(new IllegalArgumentException("activity is null "));
                return;
            }
            // 获取网络
            NetworkType networkType = NetworkUtils.getNetworkType(Utils.getApp());
            String type = networkType.toString();
            HCLog.i(TAG, "network type" + type);
            // 当网络为无网络，提示用户找到网络，点击跳转到网络检测页面
            if (networkType == NetworkType.NETWORK_NO) {
                showBaseDialog(activity, Utils.getResContext().getString(R.string.hwmconf_network_err_check_conn),
                        Utils.getResContext().getString(R.string.hwmconf_cancel_text)
                        ,
                        (dialog, which, p) -> {
                            // Cancel reports false so the subscriber learns the network is still
                            // down.
                            emitter.onNext(false);
                            dialog.dismiss();
                        }, Utils.getResContext().getString(R.string.hwmconf_check)
                        ,
                        (dialog, which, p) -> {
                            // Check opens the network detection page through the router and still
                            // emits false, because the network is still absent at this point.
                            Router.openUrl("cloudlink://hwmeeting/networkdetection?entrance=1");
                            emitter.onNext(false);
                            dialog.dismiss();
                        });
            } else {
                emitter.onNext(true);
            }
        });
    }

    /**
     * Shows a two-button alert with no title through ConfUI's shared dialog handle; the first
     * listener belongs to the cancel button and the second to the ok button.
     */
    public void showBaseDialog(Activity activity, String content, String cancelName,
                        ButtonParams.OnDialogButtonClick onNegativeButtonClickEvent, String okName,
                        ButtonParams.OnDialogButtonClick onClickEvent) {
        ConfUI.getInstance();

        ConfUI.getiBaseDailogHandle()
                .twoButtonAlertDialog(null,
                        content,
                        cancelName,
                        onNegativeButtonClickEvent,
                        okName,
                        onClickEvent,
                        activity);
    }

    /**
     * Overload that always runs the self-name step once SIP becomes available.
     */
    public void checkSip(Application sAppContext, HwmCallback<Integer> sipCheckCallback) {
        checkSip(sAppContext, true, sipCheckCallback);
    }

    public void checkSip(Application sAppContext, boolean isNeedCheckName, HwmCallback<Integer> sipCheckCallback) {
        HCLog.i(TAG, " checkSip ");

        // Because of sticky = true, EventBus hands this subscriber the last posted SipState at
        // register, so an already enabled SIP line succeeds at once; MAIN delivers the event on
        // the main thread.
        Object objects = new Object() {
            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberSipState(SipState state) {
                HCLog.i(TAG, " subscriberSipState isCallEnable: " + state.isCallEnable());
                // SIP注册成功
                if (state.isCallEnable()) {
                    stopSipCheckTimer();
                    // step2:取消EventBus
                    EventBus.getDefault().unregister(this);
                    // check self name
                    if (!isNeedCheckName) {
                        if (sipCheckCallback != null) {
                            sipCheckCallback.onSuccess(0);
                        }
                        return;
                    }
                    // With the name check, checkSelfName succeeds synchronously, so the trace is:
                    // state enabled, timer stopped, unregistered, then onSuccess(0).
                    handleCheckSelfName();
                }
            }

            private void handleCheckSelfName() {
                // With a null callback the name check is skipped, since nothing would receive its
                // result.
                if (sipCheckCallback != null) {
                    checkSelfName(sAppContext, new HwmCallback<Void>() {
                        @Override
                        public void onFailed(int errorCode, String description) {
                            sipCheckCallback.onFailed(errorCode, description);
                        }

                        @Override
                        public void onSuccess(Void result) {
                            sipCheckCallback.onSuccess(0);
                        }
                    });
                }
            }
        };

        // Cancels any timer left from an earlier checkSip before a new one is armed.
        stopSipCheckTimer();
        // 超时计时器
        sipCheckTimer = new TimerUtil("sip_check_timer");
        // The timer must exist before register: if the sticky event arrives during register,
        // stopSipCheckTimer finds and cancels it; otherwise, after the 10000L delay, the task
        // reports UISDK_SIP_CHECK_TIMEOUT.
        sipCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Moves the timeout handling from the timer thread onto the global handler.
                ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                    // 要先取消EventBus订阅后，再提示超时失败
                    // step2:取消EventBus
                    EventBus.getDefault().unregister(objects);
                    if (sipCheckCallback != null) {
                        // 返回检测超失败
                        sipCheckCallback.onFailed(SDKERR.UISDK_SIP_CHECK_TIMEOUT.getValue(),
                                SDKERR.UISDK_SIP_CHECK_TIMEOUT.getDescription());
                    }
                });
            }
        }, 10000L);
        // step1:在等待时开启EventBus订阅
        EventBus.getDefault().register(objects);
    }

    /**
     * 等待登录成功，超时则回调失败
     */
    public void checkLoginStatus(Application sAppContext, HwmCallback<Integer> loginStatusCheckCallback) {
        HCLog.i(TAG, " checkLoginStatus ");

        Object objects = new Object() {
            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberLoginStatus(LoginStatus status) {
                HCLog.i(TAG, "Subscriber loginStatus: " + status.getLoginstatus());
                // Only status value 2 ends the wait; any other value leaves the subscriber
                // registered until the 30000L delay expires.
                if (2 == status.getLoginstatus()) {
                    stopLoginStatusCheckTimer();
                    // step2:取消EventBus
                    EventBus.getDefault().unregister(this);

                    if (loginStatusCheckCallback != null) {
                        loginStatusCheckCallback.onSuccess(0);
                    }
                }
            }
        };

        stopLoginStatusCheckTimer();
        loginStatusCheckTimer = new TimerUtil("login_status_check_timer");
        loginStatusCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                    // 要先取消EventBus订阅后，再提示超时失败
                    // step2:取消EventBus
                    EventBus.getDefault().unregister(objects);
                    // A timeout is reported as UISDK_COMMON_ERROR with a fixed description rather
                    // than a dedicated timeout code.
                    if (loginStatusCheckCallback != null) {
                        HCLog.i(TAG, "PreMeetingCheck loginStatusCheckTimer timeout");
                        loginStatusCheckCallback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(),
                                "check login status timeout:登录检查超时");
                    }
                });
            }
        }, 30000L);
        // step1:在等待时开启EventBus订阅
        EventBus.getDefault().register(objects);
    }

    /**
     * 直接回调成功
     */
    public void checkSelfName(Application sAppContext, HwmCallback<Void> sipCheckCallback) {
        HCLog.i(TAG, " checkSelfName ");
        // Synchronous: the callback fires before this method returns, so handleCheckSelfName
        // completes within the same SipState delivery.
        sipCheckCallback.onSuccess(null);
    }

    /**
     * Same pattern as checkLoginStatus, except that the caller supplies the delay and status value
     * 1 is the one that ends the wait.
     */
    public void checkReLoginStatus(long timeout, HwmCallback<Integer> reLoginStatusCheckCallback) {
        HCLog.i(TAG, " checkReLoginStatus ");

        Object objects = new Object() {
            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberLoginStatus(LoginStatus status) {
                HCLog.i(TAG, "Subscriber ReLoginStatus: " + status.getLoginstatus());
                if (1 == status.getLoginstatus()) {
                    stopReLoginStatusCheckTimer();
                    // step2:取消EventBus
                    EventBus.getDefault().unregister(this);

                    if (reLoginStatusCheckCallback != null) {
                        reLoginStatusCheckCallback.onSuccess(0);
                    }
                }
            }
        };

        // Cancels any earlier re-login timer so that only the newest timeout is pending.
        stopReLoginStatusCheckTimer();
        reLoginStatusCheckTimer = new TimerUtil("re_login_status_check_timer");
        reLoginStatusCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                    // 要先取消EventBus订阅后，再提示超时失败
                    // step2:取消EventBus
                    EventBus.getDefault().unregister(objects);
                    if (reLoginStatusCheckCallback != null) {
                        HCLog.i(TAG, "PreMeetingCheck reLoginStatusCheckTimer timeout");
                        reLoginStatusCheckCallback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(),
                                "check re login status timeout:重登录检查超时");
                    }
                });
            }
        }, timeout);
        // step1:在等待时开启EventBus订阅
        EventBus.getDefault().register(objects);
    }

    /**
     * Purges, cancels and clears the timer, so a second call does nothing; both the SIP success
     * path and the start of each checkSip call it.
     */
    private void stopSipCheckTimer() {
        HCLog.i(TAG, " enter stopSipCheckTimer ");
        if (sipCheckTimer != null) {
            sipCheckTimer.purge();
            sipCheckTimer.cancel();
            sipCheckTimer = null;
        }
    }

    /**
     * Same teardown for the login timer, which is used by checkLoginStatus.
     */
    private void stopLoginStatusCheckTimer() {
        HCLog.i(TAG, " enter stopSipCheckTimer ");
        if (loginStatusCheckTimer != null) {
            loginStatusCheckTimer.purge();
            loginStatusCheckTimer.cancel();
            loginStatusCheckTimer = null;
        }
    }

    /**
     * Same teardown for the caller-timed re-login timer.
     */
    private void stopReLoginStatusCheckTimer() {
        HCLog.i(TAG, " enter stopReLoginStatusCheckTimer ");
        if (reLoginStatusCheckTimer != null) {
            reLoginStatusCheckTimer.purge();
            reLoginStatusCheckTimer.cancel();
            reLoginStatusCheckTimer = null;
        }
    }
}
