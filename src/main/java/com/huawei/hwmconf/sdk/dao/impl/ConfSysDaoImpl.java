/*
 * The device-wide conference settings, each kept as a string under its own key in the
 * "hwmconf_sys" file through ConfDaoStore. Getters emit the stored string, or an empty one when
 * nothing is stored. Savers and deleters emit the result of a synchronous commit. The camera and
 * microphone flags are parsed from their stored strings when read.
 */
package com.huawei.hwmconf.sdk.dao.impl;

import android.app.Application;

import com.huawei.hwmconf.sdk.dao.ConfSysDaoApi;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.rxjava3.core.Observable;

/**
 * The device's conference settings, kept whatever account is logged in (see ConfSysDaoApi).
 */
public class ConfSysDaoImpl implements ConfSysDaoApi {
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_SBC_ADDRESS = "sbc_address";
    /**
     * This key is only ever deleted in this class.
     */
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_TURN_ON_CAMERA = "is_turn_on_camera";
    private static final String KEY_TURN_ON_MIC = "is_turn_on_mic";

    private final ConfDaoStore store;

    private ConfSysDaoImpl(Application application) {
        // Uses a different file from ConfUserDaoImpl's "hwmconf_user", so clearing one history
        // leaves the other in place.
        store = new ConfDaoStore(application, "hwmconf_sys");
    }

    /**
     * The instance comes from ApiFactory rather than from the private constructor, which this
     * class never calls itself.
     */
    public static synchronized ConfSysDaoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(ConfSysDaoImpl.class, application, false);
    }

    @Override
    public Observable<String> getNickName() {
        return store.read(KEY_NICK_NAME);
    }

    @Override
    public Observable<Boolean> saveNickName(String nickName) {
        return store.write(KEY_NICK_NAME, nickName);
    }

    @Override
    public Observable<String> getPhoneNumber() {
        return store.read(KEY_PHONE_NUMBER);
    }

    @Override
    public Observable<Boolean> savePhoneNumber(String phoneNumber) {
        return store.write(KEY_PHONE_NUMBER, phoneNumber);
    }

    @Override
    public Observable<String> getCountryCode() {
        return store.read(KEY_COUNTRY_CODE);
    }

    @Override
    public Observable<Boolean> saveCountryCode(String countryCode) {
        return store.write(KEY_COUNTRY_CODE, countryCode);
    }

    @Override
    public Observable<String> getSBCAddress() {
        return store.read(KEY_SBC_ADDRESS);
    }

    @Override
    public Observable<Boolean> saveSBCAddress(String sbcAddress) {
        return store.write(KEY_SBC_ADDRESS, sbcAddress);
    }

    @Override
    public Observable<Boolean> deleteRefreshToken() {
        // Removing a key that is not there still commits, and the result is emitted as usual.
        return store.delete(KEY_REFRESH_TOKEN);
    }

    @Override
    public Observable<ConfListDaoModel> queryConfList() {
        return store.queryConfList();
    }

    @Override
    public Observable<Boolean> saveConfList(ConfListDaoModel confListDaoModel) {
        return store.saveConfList(confListDaoModel);
    }

    @Override
    public Observable<Boolean> deleteConfList() {
        // Deletes only this file's history key; the user store's history is untouched.
        return store.delete(ConfDaoStore.KEY_CONF_LIST);
    }

    /** Off until the user turns it on. */
    @Override
    public Observable<Boolean> isTurnOnCamera() {
        // Boolean.parseBoolean is true only for "true" in any letter case. The empty string of a
        // missing key, or any other text, gives false.
        return store.read(KEY_TURN_ON_CAMERA).map(Boolean::parseBoolean);
    }

    @Override
    public Observable<Boolean> isTurnOnMic() {
        // Parsed the same way as the camera flag, so a missing value means the microphone starts
        // off.
        return store.read(KEY_TURN_ON_MIC).map(Boolean::parseBoolean);
    }
}
