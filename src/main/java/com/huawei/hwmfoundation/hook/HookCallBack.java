/*
 * Wraps an HwmCallback so each success or failure goes first to the wrapped callback and then to
 * ApiHookDispatcher under the same Api. Cancel and progress are passed on only when the wrapped
 * callback implements the matching interface, and they are never reported. If the wrapped callback
 * is null, nothing is passed on or reported.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.callback.HwmProcessCallback;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmfoundation.hook.model.ApiResult;

public class HookCallBack<T, U> implements HwmCallback<T>, HwmCancelableCallBack<T>, HwmProcessCallback<T, U> {

    public HwmCallback hwmCallback;

    public Api api;

    public HookCallBack(Api api, HwmCallback hwmCallback) {
        this.api = api;
        this.hwmCallback = hwmCallback;
    }

    @Override
    public void onSuccess(T obj) {
        if (hwmCallback != null) {
            hwmCallback.onSuccess(obj);

            ApiHookDispatcher.dispatchSuccess(this.api, obj);
        }
    }

    @Override
    public void onFailed(int responseCode, String responseDesc) {
        if (hwmCallback != null) {
            hwmCallback.onFailed(responseCode, responseDesc);

            // The failure is reported as an ApiResult that pairs the response code with its
            // description.
            ApiHookDispatcher.dispatchFailed(this.api, new ApiResult(responseCode, responseDesc));
        }
    }

    @Override
    public void onCancel() {
        if (hwmCallback instanceof HwmCancelableCallBack) {
            ((HwmCancelableCallBack<T>) hwmCallback).onCancel();
        }
    }

    @Override
    public void onProcess(U obj) {
        if (hwmCallback instanceof HwmProcessCallback) {
            ((HwmProcessCallback<T, U>) hwmCallback).onProcess(obj);
        }
    }
}
