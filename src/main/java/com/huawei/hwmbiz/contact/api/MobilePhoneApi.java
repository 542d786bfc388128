package com.huawei.hwmbiz.contact.api;

import io.reactivex.rxjava3.core.Observable;

/**
 * The MobilePhoneApi calls that its implementation in the tree serves.
 */
public interface MobilePhoneApi {
    Observable<String> sendVerifyCode(String phoneNum);

    Observable<String> bindPhone(String phoneNum, String verifyCode);
}
