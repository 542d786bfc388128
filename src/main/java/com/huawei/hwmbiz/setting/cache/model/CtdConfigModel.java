/*
 * Holds the three click-to-dial values and converts them to and from the same key/value rows that
 * PrivateConfigModel reads. newInstance parses a query result into these fields, and toJSONArray
 * turns them back into rows to store.
 */
package com.huawei.hwmbiz.setting.cache.model;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click-to-dial settings: call type (0 direct VoIP, else call back), call-back number and
 * country. Stored as user config rows like the private settings.
 */
public class CtdConfigModel {
    /**
     * toJSONArray writes these keys and newInstance reads them, so a change to one key must keep
     * both sides the same.
     */
    private static final String KEY_CALL_TYPE = "ctd_call_type";
    private static final String KEY_CALLBACK_NUMBER = "ctd_callback_number";
    private static final String KEY_COUNTRY = "ctd_country";

    public int callType;
    public String callbackNumber;
    public String country;

    public CtdConfigModel() {
    }

    public CtdConfigModel(int callType, String callbackNumber, String country) {
        this.callType = callType;
        this.callbackNumber = callbackNumber;
        this.country = country;
    }

    /**
     * Reads the rows through PrivateConfigModel.newInstance and picks out the three keys, so a
     * missing key reads as 0 or "". For example, rows holding only ctd_call_type "1" give callType
     * 1, with callbackNumber and country "". A call type that is not a number reads as 0.
     */
    public static CtdConfigModel newInstance(Object result, Application application) {
        PrivateConfigModel rows = PrivateConfigModel.newInstance(result, application);
        return new CtdConfigModel(rows.getIntValue(KEY_CALL_TYPE), rows.getStringValue(KEY_CALLBACK_NUMBER),
                rows.getStringValue(KEY_COUNTRY));
    }

    /**
     * Always writes exactly three rows, with callType as decimal text, so 0 becomes "0". A null
     * number or country is written as "", so reading the rows back yields "" rather than null.
     */
    public JSONArray toJSONArray() {
        JSONArray rows = new JSONArray();
        try {
            rows.put(new JSONObject().put("strkey", KEY_CALL_TYPE).put("strvalue", String.valueOf(callType)));
            rows.put(new JSONObject().put("strkey", KEY_CALLBACK_NUMBER).put("strvalue", callbackNumber == null ? "" : callbackNumber));
            rows.put(new JSONObject().put("strkey", KEY_COUNTRY).put("strvalue", country == null ? "" : country));
        } catch (JSONException e) {
            // keys and string values always make JSON objects
        }
        return rows;
    }

    public int getCallType() {
        return callType;
    }

    /**
     * The setters return this so that calls can be chained.
     */
    public CtdConfigModel setCallType(int callType) {
        this.callType = callType;
        return this;
    }

    public String getCallbackNumber() {
        return callbackNumber;
    }

    public CtdConfigModel setCallbackNumber(String callbackNumber) {
        this.callbackNumber = callbackNumber;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public CtdConfigModel setCountry(String country) {
        this.country = country;
        return this;
    }
}
