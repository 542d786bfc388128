/*
 * Keeps a static map from callback keys to the owner of each reply, which is either a JS program
 * id or the NATIVE marker. Keys built here have the form sno_tupId. Every method is synchronized
 * on the class, so the check and put in addCallbackId cannot interleave with other calls made
 * through this class.
 */
package com.huawei.cloudlink.tup.callback;

import com.huawei.hwmfoundation.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallBackId {
    public static final String NATIVE = "native";
    public static Map<String, String> jsKeyProgramIdMap = new ConcurrentHashMap<>();

    public static synchronized void addCallbackId(String apiCallBackId, String programId) {
        // A key already present keeps its first owner, and adding it again with another programId
        // is ignored until removeCallbackId clears it.
        if (!jsKeyProgramIdMap.containsKey(apiCallBackId)) {
            jsKeyProgramIdMap.put(apiCallBackId, programId);
        }
    }

    public static synchronized String buildCallbackId(int sno, int tupId, String programId) {
        String callbackId = buildId(sno, tupId);
        addCallbackId(callbackId, programId);
        return callbackId;
    }

    public static synchronized String buildId(int sno, int tupId) {
        return sno + "_" + tupId;
    }

    public static synchronized String buildNativeCallbackId(int sno, int tupId) {
        return buildCallbackId(sno, tupId, CallBackId.NATIVE);
    }

    public static synchronized String getProgramId(String callbackId) {
        if (jsKeyProgramIdMap.containsKey(callbackId)) {
            return jsKeyProgramIdMap.get(callbackId);
        }
        return null;
    }

    /**
     * True only for the exact string native; null or blank gives false.
     */
    public static synchronized boolean isNativeCallback(String programId) {
        return !StringUtil.isBlank(programId) && CallBackId.NATIVE.equals(programId);
    }

    public static synchronized void removeCallbackId(String apiCallbackId) {
        jsKeyProgramIdMap.remove(apiCallbackId);
    }
}
