/*
 * Wraps JSON reply or notification text. newInstance parses the text twice, once into this object
 * and once into a plain JSONObject, and copies result, rsp, sno, notify, description and param
 * into public fields. Keys that are absent or null leave the defaults, 0 or null. getCallbackKey
 * combines rsp and sno through CallBackId.buildId.
 */
package com.huawei.cloudlink.tup.model;

import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TupResult extends JSONObject {
    public static final String TAG = TupResult.class.getName();
    public int result;

    public int rsp;

    public int sno;

    public int notify;

    public String description;

    public JSONObject param;

    /**
     * Never returns null. Invalid text, or a wrong type such as "result":"x", is logged and
     * rethrown as IllegalArgumentException with the raw text.
     */
    public static TupResult newInstance(final String json) {
        try {
            JSONObject jb = new JSONObject(json);
            TupResult ret = new TupResult(json);
            // Checking isNull as well keeps a JSON null value from reaching getInt, which would
            // throw.
            if (jb.has("result") && !jb.isNull("result")) {
                ret.result = jb.getInt("result");
            }
            if (jb.has("rsp") && !jb.isNull("rsp")) {
                ret.rsp = jb.getInt("rsp");
            }
            if (jb.has("sno") && !jb.isNull("sno")) {
                ret.sno = jb.getInt("sno");
            }
            if (jb.has("notify") && !jb.isNull("notify")) {
                ret.notify = jb.getInt("notify");
            }
            if (jb.has("description") && !jb.isNull("description")) {
                ret.description = jb.getString("description");
            }
            if (jb.has("param") && !jb.isNull("param")) {
                ret.param = jb.getJSONObject("param");
            }

            return ret;
        } catch (JSONException e) {
            HCLog.e(TAG, "TupResult newInstane exception : " + e.toString());
        }
        throw new IllegalArgumentException("tup ret is not json: " + json);
    }

    /**
     * Fills only the JSON content, so the fields stay at their defaults; newInstance sets them.
     */
    public TupResult(String json) throws JSONException {
        super(json);
    }

    public String getCallbackKey() {
        return CallBackId.buildId(this.rsp, this.sno);
    }

    public String getDescription() {
        return description;
    }

    public int getNotify() {
        return notify;
    }

    public JSONObject getParam() {
        return param;
    }

    public int getResult() {
        return result;
    }

    public int getRsp() {
        return rsp;
    }

    public int getSno() {
        return sno;
    }

    /**
     * The setters change only the fields and leave the parsed JSON untouched, so toString still
     * shows the original values.
     */
    public void setDescription(String des) {
        description = des;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setParam(JSONObject para) {
        param = para;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRsp(int rsp) {
        this.rsp = rsp;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
