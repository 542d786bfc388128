/*
 * Builds a JSON request holding cmd, a fresh sequence number, a description and param. It keeps
 * cmd and sno as fields so getRspKey can derive a callback id for this request.
 */
package com.huawei.cloudlink.tup.model;

import com.huawei.cloudlink.tup.callback.CallBackId;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TupParam extends JSONObject {
    public static final String TAG = TupParam.class.getSimpleName();

    public static TupParam newInstance(final int cmd, final String method, final JSONObject params) {
        return new TupParam(cmd, method, params);
    }

    public int sno;

    public int cmd;

    /**
     * Each construction takes a new number from Sno, so two requests with the same cmd still get
     * different keys.
     */
    public TupParam(final int cmd, final String method, final JSONObject params) {
        this.cmd = cmd;
        /* sequenceId */
        this.sno = Sno.buildSno();
        /* 拼接json参数 */
        try {
            put("cmd", cmd);
            put("sno", this.sno);
            put("description", method);
            put("param", params);
        } catch (JSONException e) {
            HCLog.e(TAG, "[TupParam]: " + e.toString());
        }
    }

    public String getRspKey() {
        return CallBackId.buildNativeCallbackId(this.cmd, this.sno);
    }

    /**
     * Turns every \/ in the serialized text back into /, so a value such as "a/b" prints as
     * written.
     */
    @Override
    public String toString() {
        /* 处理"/"的展示 */
        return super.toString().replace("\\/", "/");
    }
}
