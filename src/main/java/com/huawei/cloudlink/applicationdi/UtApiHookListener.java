package com.huawei.cloudlink.applicationdi;

import com.huawei.hwmfoundation.depency.IUTHandle;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmlogger.HCLog;

/**
 * Turns the business-layer API hooks into UT reports: each call's end is reported with its
 * status (0 success, 1 failure) under the API's name.
 */
public class UtApiHookListener implements ApiHookListener {
    public static final String TAG = "UtApiHookListener";

    public IUTHandle utHandle;

    public UtApiHookListener(IUTHandle utHandle) {
        this.utHandle = utHandle;
    }

    @Override
    public void onStart(Api api) {
        HCLog.d(TAG, "api start: " + api.getApiName());
    }

    @Override
    public void onFailed(Api api, long costTime, Object cause) {
        HCLog.i(TAG, "api failed: " + api.getApiName() + " cost " + costTime + " cause " + cause);
        utHandle.addUTBizApiWithStatus(1, api.getApiName());
    }

    @Override
    public void onSuccess(Api api, long costTime, Object result) {
        HCLog.d(TAG, "api success: " + api.getApiName() + " cost " + costTime);
        utHandle.addUTBizApiWithStatus(0, api.getApiName());
    }
}
