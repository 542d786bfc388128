package com.huawei.hwmbiz.setting.cache.model;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's private settings: text values by key, as the user config table stores them
 * ({"strkey": key, "strvalue": value} rows). Missing keys read as false, 0 or "".
 */
public class PrivateConfigModel {
    private final Map<String, String> items = new LinkedHashMap<>();

    /**
     * Reads the rows of a user config query: the first array in the result's param.
     */
    public static PrivateConfigModel newInstance(Object result, Application application) {
        PrivateConfigModel model = new PrivateConfigModel();
        JSONArray rows = firstArray(result instanceof TupResult ? ((TupResult) result).param : result);
        if (rows == null) {
            return model;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && !row.isNull("strkey") && !row.isNull("strvalue")) {
                model.setConfigItem(row.optString("strkey"), row.optString("strvalue"));
            }
        }
        return model;
    }

    static JSONArray firstArray(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                Object item = json.opt(keys.next());
                if (item instanceof JSONArray) {
                    return (JSONArray) item;
                }
            }
        }
        return null;
    }

    public void setConfigItem(String key, String value) {
        items.put(key, value);
    }

    public Boolean getBooleanValue(String key) {
        String value = items.get(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public Integer getIntValue(String key) {
        try {
            return Integer.parseInt(items.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getStringValue(String key) {
        String value = items.get(key);
        return value == null ? "" : value;
    }

    public void setBooleanValue(String key, boolean value) {
        items.put(key, String.valueOf(value));
    }

    public void setIntValue(String key, int value) {
        items.put(key, String.valueOf(value));
    }

    public void setStringValue(String key, String value) {
        items.put(key, value);
    }

    /**
     * The rows to store, one {"strkey", "strvalue"} object a setting.
     */
    public JSONArray toJSONArray() {
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, String> item : items.entrySet()) {
            try {
                rows.put(new JSONObject().put("strkey", item.getKey()).put("strvalue", item.getValue()));
            } catch (JSONException e) {
                // a key and a string value always make a JSON object
            }
        }
        return rows;
    }
}
