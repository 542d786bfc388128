/*
 * Turns a two-step login into one result for the caller. The native login callback and an EventBus
 * SIP-state subscriber each record their half, and whichever finishes second reports success. Both
 * halves run on the main thread, so the checks of sipReady and loginResult cannot interleave. If
 * login succeeds before SIP is ready, message 1001 is scheduled 10 s later; when it fires, the
 * subscriber is unregistered, the caller gets UISDK_SIP_CONNECTION_TIMEOUT and the session is
 * logged out. A login failure cancels the timeout, unregisters the subscriber and reports the SDK
 * error.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@OpenSdkClass(name = "BaseLoginAction")
public abstract class BaseLoginAction implements IAction {
    public static final String TAG = BaseLoginAction.class.getSimpleName();

    public HwmCallback<LoginResult> callback;

    public Object sipSubscriber;

    /**
     * Set by the subscriber on the main thread and read in the posted success block; volatile also
     * lets isSipReady be read from other threads.
     */
    public volatile boolean sipReady = false;

    /**
     * Non-null means login succeeded; the subscriber uses it to decide whether it must report
     * success itself.
     */
    public LoginResult loginResult;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // SIP 注册超时
            if (msg.what == 1001) {
                handleSipTimeout();
            }
            super.handleMessage(msg);
        }
    };

    public SdkCallback<LoginPrivateResultInfo> loginCallback = new SdkCallback<LoginPrivateResultInfo>() {
        @Override
        public void onSuccess(LoginPrivateResultInfo result) {
            HCLog.i(TAG, "LoginApi login onSuccess");
            // 登录成功后等待 SIP 可用，超时则取消登录
            handler.post(() -> {
                loginResult = new LoginResult(result);
                if (!sipReady) {
                    // 1001 fires 10000 ms (10 s) after login success unless SIP becomes ready first.
                    handler.sendEmptyMessageDelayed(1001, 10000);
                } else {
                    // SIP was already ready: no timeout is set and success is reported here.
                    EventBus.getDefault().unregister(sipSubscriber);
                    callback.onSuccess(loginResult);
                }
            });
        }

        @Override
        public void onFailed(SDKERR error) {
            // Cancels any pending SIP timeout so a failed login is not also reported as a timeout.
            handler.removeMessages(1001);
            EventBus.getDefault().unregister(sipSubscriber);

            handler.post(() -> notifyFailed(error));
        }

        private void notifyFailed(SDKERR error) {
            callback.onFailed(error.getValue(), error.getDescription());
        }
    };

    public BaseLoginAction(HwmCallback<LoginResult> callback) {
        this.callback = callback;
        sipSubscriber = new Object() {

            // Sticky delivery means a SIP state posted before registration arrives as soon as the
            // subscriber registers.
            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberSipState(SipState sipState) {
                if (sipState.isCallEnable()) {
                    sipReady = true;
                    if (loginResult == null) {
                        // Login still pending: its onSuccess reports the result.
                        return;
                    }
                    HCLog.i(TAG, "subscriberSipState onSuccess ");
                    handler.removeMessages(1001);
                    // Here this is the subscriber object itself, the same one stored in
                    // sipSubscriber.
                    EventBus.getDefault().unregister(this);
                    handler.post(() -> notifyCallback(callback));
                }
            }

            private void notifyCallback(HwmCallback callback) {
                callback.onSuccess(loginResult);
            }
        };
    }

    private void handleSipTimeout() {
        // The caller's failure is posted to run after this method returns, while unregistering and
        // logout happen at once; the logout result is ignored.
        handler.post(()->onConnectionTimeout());
        EventBus.getDefault().unregister(sipSubscriber);
        HWMBizSdk.getLoginApiV2().logout(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onFailed(SDKERR error) {

            }
        });
    }

    private void onConnectionTimeout() {
        handler.removeMessages(1001);
        callback.onFailed(SDKERR.UISDK_SIP_CONNECTION_TIMEOUT.getValue(),
            SDKERR.UISDK_SIP_CONNECTION_TIMEOUT.getDescription());
    }

    @NonNull
    public Object getSipSubscriber() {
        return sipSubscriber;
    }

    public boolean isSipReady() {
        return sipReady;
    }

    @NonNull
    public Handler getHandler() {
        return handler;
    }

    @NonNull
    public SdkCallback<LoginPrivateResultInfo> getLoginCallback() {
        return loginCallback;
    }

    /**
     * A non-null value set before SIP is ready makes the next ready SipState report success with
     * it.
     */
    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    @NonNull
    public HwmCallback<LoginResult> getCallback() {
        return callback;
    }
}
