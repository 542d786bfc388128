/*
 * Sends API call lifecycle events to each registered ApiHookListener in registration order: start,
 * then success or failure with the elapsed milliseconds. HookCallBack and HookEmitter call it
 * after passing results to the real callback or emitter. All listeners share one static list.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import java.util.ArrayList;
import java.util.List;

public class ApiHookDispatcher {

    /**
     * Plain ArrayList with no duplicate check, so a listener added twice receives each event
     * twice.
     */
    public static final List<ApiHookListener> API_HOOK_LISTENERS = new ArrayList<>();

    public static void addHookListener(ApiHookListener listener) {
        API_HOOK_LISTENERS.add(listener);
    }

    public static void dispatchStart(Api api) {
        if (API_HOOK_LISTENERS != null && API_HOOK_LISTENERS.size() > 0) {
            for (int i = 0; i < API_HOOK_LISTENERS.size(); i++) {
                API_HOOK_LISTENERS.get(i).onStart(api);
            }
        }
    }

    public static void dispatchFailed(Api api, Object cause) {
        if (api == null) {
            return;
        }
        if (API_HOOK_LISTENERS != null && API_HOOK_LISTENERS.size() > 0) {
            for (int i = 0; i < API_HOOK_LISTENERS.size(); i++) {
                // Elapsed time is now minus api.getStartTime(); for example, a start time of 1000
                // and a current time of 1250 reports 250.
                API_HOOK_LISTENERS.get(i).onFailed(api, System.currentTimeMillis() - api.getStartTime(), cause);
            }
        }
    }

    public static void dispatchSuccess(Api api, Object result) {
        if (api == null) {
            return;
        }
        if (API_HOOK_LISTENERS != null && API_HOOK_LISTENERS.size() > 0) {
            for (int i = 0; i < API_HOOK_LISTENERS.size(); i++) {
                API_HOOK_LISTENERS.get(i).onSuccess(api, System.currentTimeMillis() - api.getStartTime(), result);
            }
        }
    }
}
