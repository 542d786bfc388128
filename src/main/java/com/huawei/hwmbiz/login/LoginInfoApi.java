package com.huawei.hwmbiz.login;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;

/**
 * Keeps what a login brought (the user's info rows) in the user's own database.
 */
public interface LoginInfoApi extends UnClearableApi {
    Observable<Boolean> saveLoginInfo(String uuid, JSONArray loginInfo);
}
