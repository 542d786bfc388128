/*
 * Gives SDK callbacks a two-step flow: a subclass hook (handleFailed or handleSuccess) runs first,
 * and then the same result is passed on to an optional wrapped SdkCallback. A login or logout
 * handler can do its own local work before the caller hears the outcome.
 */
package com.huawei.hwmbiz.login;

import android.app.Application;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

public abstract class CallbackWrapper<T> implements SdkCallback<T>
{
    /**
     * May be null, and then results stop after the hook. It is a raw SdkCallback, so onSuccess
     * forwards the value without a type check.
     */
    public SdkCallback sdkCallback;

    public Application application;


    public CallbackWrapper(Application application, SdkCallback sdkCallback)
    {
        this.sdkCallback = sdkCallback;
        this.application = application;
    }

    /**
     * 失败回调函数
     * @param reason sdk error code
     */
    @Override
    public void onFailed(SDKERR reason)
    {
        // The hook runs before the forward, so its synchronous side effects are done before the
        // wrapped callback sees the failure. An exception thrown by the hook stops the forward.
        handleFailed(reason);

        if (sdkCallback != null)
        {
            sdkCallback.onFailed(reason);
        }
    }

    /**
     * 成功回调函数
     * @param loginResultInfo result
     */
    @Override
    public void onSuccess(T loginResultInfo)
    {
        // The wrapped callback gets the same value the hook saw, even when that value is null.
        handleSuccess(loginResultInfo);

        if (sdkCallback != null)
        {
            sdkCallback.onSuccess(loginResultInfo);
        }
    }

    public abstract void handleFailed(SDKERR reason);

    public abstract void handleSuccess(T t);


}
