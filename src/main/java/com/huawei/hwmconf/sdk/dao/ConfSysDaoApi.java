package com.huawei.hwmconf.sdk.dao;

import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import io.reactivex.rxjava3.core.Observable;

/**
 * Settings of the device that outlive a login: the anonymous join's nick name, phone number and
 * country code, the SBC address, the history of conferences joined without a login, and whether
 * camera and microphone start on.
 */
public interface ConfSysDaoApi extends UnClearableApi {
    Observable<String> getNickName();

    Observable<Boolean> saveNickName(String nickName);

    Observable<String> getPhoneNumber();

    Observable<Boolean> savePhoneNumber(String phoneNumber);

    Observable<String> getCountryCode();

    Observable<Boolean> saveCountryCode(String countryCode);

    Observable<String> getSBCAddress();

    Observable<Boolean> saveSBCAddress(String sbcAddress);

    Observable<Boolean> deleteRefreshToken();

    Observable<ConfListDaoModel> queryConfList();

    Observable<Boolean> saveConfList(ConfListDaoModel confListDaoModel);

    Observable<Boolean> deleteConfList();

    Observable<Boolean> isTurnOnCamera();

    Observable<Boolean> isTurnOnMic();
}
