/*
 * saveLoginInfo renames each {key, value} item into a {strkey, strvalue} row, writes all rows for
 * the given uuid in one addUserConfigList call, and maps the reply to a Boolean.
 */
package com.huawei.hwmbiz.login.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.login.LoginInfoApi;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the user's login info rows ({"key", "value"}) as config rows ({"strkey", "strvalue"}) of
 * the user's private database, where LoginInfoModel reads them.
 */
public class LoginInfoImpl implements LoginInfoApi {
    public final Application application;

    public LoginInfoImpl(Application application) {
        this.application = application;
    }

    public static synchronized LoginInfoImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(LoginInfoImpl.class, application, false);
    }

    @Override
    public Observable<Boolean> saveLoginInfo(String uuid, JSONArray loginInfo) {
        JSONArray rows = new JSONArray();
        try {
            // A null loginInfo skips the loop and leaves rows empty.
            for (int i = 0; loginInfo != null && i < loginInfo.length(); i++) {
                JSONObject item = loginInfo.getJSONObject(i);
                rows.put(new JSONObject().put("strkey", item.getString("key")).put("strvalue", item.getString("value")));
            }
        } catch (JSONException e) {
            // A non-object item or a missing key stops the method before anything is written, and
            // the exception comes back as an error stream.
            return Observable.error(e);
        }
        // Emits true only if getResult() equals the row count: three items give three rows, so a
        // reply of 3 gives true and 2 gives false; empty input needs 0.
        return PrivateDB.getInstance(application, uuid).addUserConfigList(rows)
            .map(result -> result.getResult() == rows.length());
    }
}
