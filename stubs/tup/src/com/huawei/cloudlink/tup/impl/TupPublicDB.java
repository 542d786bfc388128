package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the native TUP library's public database (package com.huawei.cloudlink.tup.impl,
 * which the tree does not hold), kept in memory: the salt key, the system config rows
 * ({"strkey", "strvalue"}) and the login records of the accounts used on this device (one
 * record each, keyed by its account, numbered from 1). Answers are TUP results: {"result": n,
 * "param": {"_retlen": rows, "_sysconfiglist" or "_logininfolist": [...]}}.
 */
public final class TupPublicDB {
    private static final TupPublicDB INSTANCE = new TupPublicDB();

    private final Map<String, String> sysConfig = new LinkedHashMap<>();
    private final Map<String, JSONObject> loginInfos = new LinkedHashMap<>();
    private String saltKey = "";
    private int nextLoginId = 1;

    private TupPublicDB() {
    }

    public static TupPublicDB getInstance() {
        return INSTANCE;
    }

    public Observable<TupResult> initDBPath(String dbPath, String logPath) {
        return Observable.just(result(0, null, null));
    }

    public Observable<TupResult> initPublicDB(String dbPath) {
        return Observable.just(result(0, null, null));
    }

    public synchronized Observable<TupResult> getDbSaltKey() {
        try {
            return Observable.just(TupResult.newInstance(new JSONObject().put("result", 0)
                    .put("param", new JSONObject().put("secvalue", saltKey)).toString()));
        } catch (JSONException e) {
            return Observable.just(result(1, null, null));
        }
    }

    /** Keeps the salt of the database; the first two arguments are the parts it is made of. */
    public synchronized Observable<TupResult> setDbSaltKey(String localRandom, String realRandom, String secValue) {
        saltKey = secValue == null ? "" : secValue;
        return Observable.just(result(0, null, null));
    }

    /** The system config rows: all of them for an empty key, else the row of that key. */
    public synchronized Observable<TupResult> querySysConfig(int type, String key) {
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, String> item : sysConfig.entrySet()) {
            if (key == null || key.isEmpty() || key.equals(item.getKey())) {
                rows.put(row(item.getKey(), item.getValue()));
            }
        }
        return Observable.just(result(0, "_sysconfiglist", rows));
    }

    public synchronized Observable<TupResult> addSysConfig(String key, String value) {
        sysConfig.put(key, value == null ? "" : value);
        return Observable.just(result(0, null, null));
    }

    /** Adds or replaces each {"strkey", "strvalue"} row. */
    public synchronized Observable<TupResult> addSysConfigList(JSONArray rows) {
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject item = rows.optJSONObject(i);
            if (item != null && item.has("strkey")) {
                sysConfig.put(item.optString("strkey"), item.optString("strvalue"));
            }
        }
        return Observable.just(result(0, null, null));
    }

    public synchronized Observable<TupResult> queryLoginInfo() {
        JSONArray rows = new JSONArray();
        for (JSONObject record : loginInfos.values()) {
            rows.put(record);
        }
        return Observable.just(result(0, "_logininfolist", rows));
    }

    /** Adds the record of its account, or replaces it keeping its number. */
    public synchronized Observable<TupResult> addLoginInfo(JSONObject record) {
        try {
            String account = record.optString("account");
            JSONObject old = loginInfos.get(account);
            JSONObject copy = new JSONObject(record.toString());
            // Flags are kept as numbers, 1 for true, as the database's integer columns do.
            for (java.util.Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (record.get(key) instanceof Boolean) {
                    copy.put(key, record.getBoolean(key) ? 1 : 0);
                }
            }
            copy.put("id", old == null ? nextLoginId++ : old.getInt("id"));
            loginInfos.put(account, copy);
            return Observable.just(result(0, null, null));
        } catch (JSONException e) {
            return Observable.just(result(1, null, null));
        }
    }

    /** The result is the number of records deleted (0 or 1). */
    public synchronized Observable<TupResult> delLoginInfo(String account) {
        return Observable.just(result(loginInfos.remove(account) == null ? 0 : 1, null, null));
    }

    /** Drops what the database holds in memory of the signed-in session; the records stay. */
    public Observable<TupResult> uninitSQliteDB() {
        return Observable.just(result(0, null, null));
    }

    private static JSONObject row(String key, String value) {
        JSONObject row = new JSONObject();
        try {
            row.put("strkey", key).put("strvalue", value);
        } catch (JSONException e) {
            // string keys and values always make a JSON object
        }
        return row;
    }

    private static TupResult result(int result, String listKey, JSONArray rows) {
        try {
            JSONObject json = new JSONObject().put("result", result);
            if (listKey != null) {
                json.put("param", new JSONObject().put("_retlen", rows.length()).put(listKey, rows));
            }
            return TupResult.newInstance(json.toString());
        } catch (JSONException e) {
            return TupResult.newInstance("{\"result\":1}");
        }
    }
}
