/*
 * Routes replies from native code to registered callbacks. trigeCallback parses each reply into a
 * TupResult. A positive notify value marks a broadcast, which goes to the global callback for that
 * notify id and then to every JS callback. Any other reply is matched by its callback key, whose
 * owner is looked up in CallBackId, and is then passed either to the first native API callback
 * stored under that key or to the JS callback registered under the owner's program id.
 */
package com.huawei.cloudlink.tup.callback;

import com.huawei.cloudlink.tup.model.TupResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TUP CALLBACK 管理
 */
public class TupCallbackManager {
    public static final String TAG = TupCallbackManager.class.getName();
    /**
     * Created on the first getInstance call; that method is synchronized, so only one instance is
     * built.
     */
    public static volatile TupCallbackManager instance;
    public Map<String, List<TupCallback>> apiCallbacks = new ConcurrentHashMap<>();
    public Map<Integer, TupCallback> notifyCallbacks = new ConcurrentHashMap<>();
    public Map<String, TupCallback> jsCallbacks = new ConcurrentHashMap<>();

    /**
     * get instance
     */
    public static synchronized TupCallbackManager getInstance() {
        if (null == instance) {
            instance = new TupCallbackManager();
        }
        return instance;
    }

    private void removeCallback(String sno) {
        apiCallbacks.remove(sno);
    }

    /**
     * Callbacks added under the same key collect in one list, but trigeCallback invokes only the
     * first one and discards the whole list.
     */
    public void addApiCallback(String sno, TupCallback callback) {
        List<TupCallback> apiCallbackList = apiCallbacks.get(sno);
        if (apiCallbackList == null) {
            apiCallbackList = new ArrayList<>();
        }
        apiCallbackList.add(callback);
        apiCallbacks.put(sno, apiCallbackList);
    }

    /**
     * One callback is held per notify id, and a second registration replaces the first.
     */
    public void addGlobalCallback(int notify, TupCallback callback) {
        notifyCallbacks.put(notify, callback);
    }

    public void addJsCallback(String id, TupCallback callback) {
        jsCallbacks.put(id, callback);
    }

    /**
     * Clears only the API callbacks; global and JS callbacks stay registered.
     */
    public void clearAllCallback() {
        apiCallbacks.clear();
    }

    public void removeJsCallback(String id) {
        jsCallbacks.remove(id);
    }

    /**
     * 统一回调处理
     */
    public void trigeCallback(int tupID, String result) {
        TupResult tupResult = TupResult.newInstance(result);
        // Example: a reply with notify 3 reaches notifyCallbacks entry 3, if one exists, and then
        // all JS callbacks; a reply with notify 0 or less takes the keyed path below.
        if (tupResult.getNotify() > 0) {
            TupCallback callback = notifyCallbacks.get(tupResult.getNotify());
            if (callback != null) {
                callback.onCallback(tupID, result);
            }
            for (Map.Entry<String, TupCallback> stringTupCallbackEntry : jsCallbacks.entrySet()) {
                Map.Entry entry = (Map.Entry) stringTupCallbackEntry;
                TupCallback tupCallback = (TupCallback) entry.getValue();
                tupCallback.onCallback(tupID, result);
            }
        } else {
            String apiCallbackId = tupResult.getCallbackKey();
            String programId = CallBackId.getProgramId(apiCallbackId);
            // The list is removed before the callback is invoked, so a repeated reply finds
            // nothing. The CallBackId mapping is removed with it.
            if (CallBackId.isNativeCallback(programId)) {
                List<TupCallback> tupCallbackList = apiCallbacks.get(tupResult.getCallbackKey());
                if (tupCallbackList != null && tupCallbackList.size() > 0) {
                    TupCallback tupCallback = tupCallbackList.get(0);
                    removeCallback(tupResult.getCallbackKey());
                    CallBackId.removeCallbackId(apiCallbackId);
                    tupCallback.onCallback(tupID, result);
                }
            } else if (programId != null && jsCallbacks.containsKey(programId) && jsCallbacks.get(programId) != null) {
                jsCallbacks.get(programId).onCallback(tupID, result);
                CallBackId.removeCallbackId(apiCallbackId);

            }
        }
    }
}
