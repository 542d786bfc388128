package com.huawei.cloudlink.tup.callback;

/**
 * Receives a TUP result or notification: its id and the JSON text.
 */
public interface TupCallback {
    void onCallback(int type, String data);
}
