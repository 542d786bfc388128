/*
 * Runs the full local logout cleanup in LogoutUtil.logoutClearData whether the SDK logout succeeds
 * or fails. The base class then forwards the result to the wrapped callback.
 */
package com.huawei.hwmbiz.login;

import android.app.Application;

import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public class LogoutCallbackWrapper extends CallbackWrapper<Void>
{
    public static final String TAG = "LogoutCallbackWrapper";

    public LogoutCallbackWrapper(Application application, SdkCallback sdkCallback)
    {
        super(application, sdkCallback);
    }

    @Override
    public void handleFailed(SDKERR reason)
    {
        // Failure also clears the local data, so the device ends up logged out even when the SDK
        // logout reports an error. The reason is not logged here.
        LogoutUtil.logoutClearData();
    }

    @Override
    public void handleSuccess(Void aVoid)
    {
        HCLog.i(TAG, "<logout> sdk logout callback success");
        LogoutUtil.logoutClearData();
    }
}
