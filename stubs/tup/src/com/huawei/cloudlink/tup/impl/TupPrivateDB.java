package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.model.TupResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

/**
 * Stand-in for the native TUP library's private database (package com.huawei.cloudlink.tup.impl,
 * which the tree does not hold): one store per user uuid, kept in memory, with the user's config
 * rows ({"strkey", "strvalue"}) and the avatar tags of contacts. Answers are TUP results:
 * {"result": n, "param": {"_retlen": rows, "_userconfiglist" or "_avatartaglist": [...]}}.
 */
public final class TupPrivateDB {
    private static final TupPrivateDB INSTANCE = new TupPrivateDB();

    private final Map<String, Map<String, String>> userConfigs = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> avatarTags = new HashMap<>();

    private TupPrivateDB() {
    }

    public static TupPrivateDB getInstance() {
        return INSTANCE;
    }

    public synchronized Observable<TupResult> initPrivateDB(String uuid) {
        userConfigs.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        avatarTags.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        return Observable.just(result(1, null, null));
    }

    /**
     * The config rows of the user: all of them for an empty key, else the row of that key.
     */
    public synchronized Observable<TupResult> queryUserConfig(String uuid, int type, String key) {
        JSONArray rows = new JSONArray();
        Map<String, String> config = userConfigs.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        for (Map.Entry<String, String> item : config.entrySet()) {
            if (key == null || key.isEmpty() || key.equals(item.getKey())) {
                rows.put(row("strkey", item.getKey(), "strvalue", item.getValue()));
            }
        }
        return Observable.just(result(1, "_userconfiglist", rows));
    }

    /**
     * Adds or replaces the given rows; the result is the number of rows written.
     */
    public synchronized Observable<TupResult> addUserConfigList(String uuid, JSONArray rows) {
        Map<String, String> config = userConfigs.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        int written = 0;
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject item = rows.optJSONObject(i);
            if (item != null && item.has("strkey")) {
                config.put(item.optString("strkey"), item.optString("strvalue"));
                written++;
            }
        }
        return Observable.just(result(written, null, null));
    }

    /**
     * Deletes the row of the key, or all rows for an empty key; the result is the number deleted.
     */
    public synchronized Observable<TupResult> delUserConfig(String uuid, int type, String key) {
        Map<String, String> config = userConfigs.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        int deleted;
        if (key == null || key.isEmpty()) {
            deleted = config.size();
            config.clear();
        } else {
            deleted = config.remove(key) == null ? 0 : 1;
        }
        return Observable.just(result(deleted, null, null));
    }

    public synchronized Observable<TupResult> addAvatarTag(String uuid, String account, String etagSmall,
            String etagMiddle, String etagLarge) {
        avatarTags.computeIfAbsent(uuid, k -> new LinkedHashMap<>())
                .put(account, row("account", account, "etag_small", etagSmall, "etag_medium", etagMiddle,
                        "etag_large", etagLarge));
        return Observable.just(result(1, null, null));
    }

    /**
     * type 1: the tag of one account; otherwise all tags.
     */
    public synchronized Observable<TupResult> queryAvatarTag(String uuid, int type, String account) {
        JSONArray rows = new JSONArray();
        for (JSONObject tag : avatarTags.computeIfAbsent(uuid, k -> new LinkedHashMap<>()).values()) {
            if (type != 1 || tag.optString("account").equals(account)) {
                rows.put(tag);
            }
        }
        return Observable.just(result(1, "_avatartaglist", rows));
    }

    /**
     * type 1: deletes the tag of one account; otherwise all tags.
     */
    public synchronized Observable<TupResult> delAvatarTag(String uuid, int type, String account) {
        Map<String, JSONObject> tags = avatarTags.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
        int deleted;
        if (type == 1) {
            deleted = tags.remove(account) == null ? 0 : 1;
        } else {
            deleted = tags.size();
            tags.clear();
        }
        return Observable.just(result(deleted, null, null));
    }

    private static JSONObject row(String... keyValues) {
        JSONObject row = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                row.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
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
            throw new IllegalStateException(e);
        }
    }
}
