package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import io.reactivex.rxjava3.core.Observable;

/**
 * The MobilePhoneApi calls that its implementation in the tree serves.
 */
public interface MobilePhoneApi extends UnClearableApi {
    Observable<String> sendVerifyCode(String phoneNum);

    Observable<String> bindPhone(String phoneNum, String verifyCode);
}
