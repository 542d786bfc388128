/*
 * Declares reactive access to a CTD configuration: query or save the whole CtdConfigModel, or read
 * and set its call type (an int) and callback number (a String) one at a time.
 */
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import com.huawei.hwmbiz.setting.cache.model.CtdConfigModel;
import io.reactivex.rxjava3.core.Observable;

/**
 * The CtdConfigApi calls that its implementation in the tree serves.
 */
public interface CtdConfigApi extends UnClearableApi {
    Observable<Integer> getCallType();

    Observable<String> getCallbackNumber();

    Observable<CtdConfigModel> queryCtdConfig();

    Observable<Boolean> saveCTDConfig(CtdConfigModel ctdConfigModel);

    Observable<Boolean> setCallbackNumber(String callbackNumber);

    Observable<Boolean> setCallType(int callType);
}
