/*
 * A thin layer over one SharedPreferences file that both conference stores build on. Every read,
 * write and delete is wrapped in Observable.fromCallable, so nothing touches the file until the
 * caller subscribes, and the work runs on the subscriber's thread. The conference history goes
 * through Gson to and from one JSON string under KEY_CONF_LIST.
 */
package com.huawei.hwmconf.sdk.dao.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;

/**
 * The key-value file under the two conference stores: values are read and written on the
 * subscriber's thread, and the conference history is kept as JSON.
 */
class ConfDaoStore {
    /**
     * Package-visible so that ConfSysDaoImpl and ConfUserDaoImpl can delete the history under the
     * same key that queryConfList and saveConfList use.
     */
    static final String KEY_CONF_LIST = "conf_list";

    private final SharedPreferences preferences;

    ConfDaoStore(Context context, String name) {
        // The name picks the file, so stores built with different names never see each other's
        // keys.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    Observable<String> read(String key) {
        // A missing key reads as an empty string, never null.
        return Observable.fromCallable(() -> preferences.getString(key, ""));
    }

    Observable<Boolean> write(String key, String value) {
        // A null value is stored as an empty string, which then reads back the same as a missing
        // key. commit() writes synchronously and emits whether the write succeeded.
        return Observable.fromCallable(() -> preferences.edit().putString(key, value == null ? "" : value).commit());
    }

    Observable<Boolean> delete(String key) {
        return Observable.fromCallable(() -> preferences.edit().remove(key).commit());
    }

    /** An empty history when nothing is stored yet. */
    Observable<ConfListDaoModel> queryConfList() {
        return read(KEY_CONF_LIST).map(json -> {
            // Both an empty string and a Gson result of null end in a new, empty model. The list
            // is also filled in, so callers can add entries without checking for null.
            ConfListDaoModel model = json.isEmpty() ? null : new Gson().fromJson(json, ConfListDaoModel.class);
            if (model == null) {
                model = new ConfListDaoModel();
            }
            if (model.getConfInfoDaoModels() == null) {
                model.setConfInfoDaoModels(new ArrayList<>());
            }
            return model;
        });
    }

    Observable<Boolean> saveConfList(ConfListDaoModel confListDaoModel) {
        return write(KEY_CONF_LIST, new Gson().toJson(confListDaoModel));
    }
}
