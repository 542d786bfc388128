package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

/**
 * Hears each hooked API call: its start, and its success or failure with the time it took.
 */
public interface ApiHookListener {
    void onStart(Api api);

    void onFailed(Api api, long costTime, Object cause);

    void onSuccess(Api api, long costTime, Object result);
}
