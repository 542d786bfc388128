package com.huawei.hwmbiz.login.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.api.UnClearableApi;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The login settings (server address, port, certificate check, ...) and the login records of the
 * device, kept in the public database: settings as config rows, one record per account.
 */
public class LoginSettingImpl implements UnClearableApi {
    public static final String TAG = "LoginSettingImpl";

    public final Application application;

    public LoginSettingImpl(Application application) {
        this.application = application;
    }

    public static synchronized LoginSettingImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(LoginSettingImpl.class, application, false);
    }

    public Observable<LoginSetting> queryAllLoginSetting() {
        return PublicDB.getInstance(application).querySysConfig(0, "")
            .map(result -> LoginSetting.newInstance(result, application));
    }

    public Observable<Boolean> saveLoginSettings(JSONArray settings) {
        return PublicDB.getInstance(application).addSysConfigList(settings).map(result -> result.getResult() == 0);
    }

    public Observable<List<LoginRecord>> queryAllLoginRecord() {
        return PublicDB.getInstance(application).queryLoginInfo().map(LoginRecord::newArray);
    }

    public Observable<Boolean> saveLoginRecord(JSONObject record) {
        return PublicDB.getInstance(application).addLoginInfo(record).map(result -> result.getResult() == 0);
    }

    /**
     * Keeps the records but none of them signs in by itself any more; emits whether all were saved.
     */
    public Observable<Boolean> cancelAutoLogin(List<LoginRecord> loginRecords) {
        if (loginRecords == null || loginRecords.isEmpty()) {
            return Observable.just(true);
        }
        return Observable.fromIterable(loginRecords)
            .flatMap(record -> {
                record.setIsAutoLogin(false);
                return saveLoginRecord(record.toJsonObject());
            })
            .all(saved -> saved)
            .toObservable();
    }

    /**
     * Emits whether a record of the account was there to delete.
     */
    public Observable<Boolean> deleteLoginRecord(String account) {
        HCLog.i(TAG, "deleteLoginRecord");
        return PublicDB.getInstance(application).delLoginInfo(account).map(result -> result.getResult() > 0);
    }
}
