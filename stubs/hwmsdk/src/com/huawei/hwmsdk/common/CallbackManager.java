/*
 * Callbacks wait in a per-name first-in, first-out list guarded by the instance lock. A null
 * callback is never stored, and a result with nobody waiting is dropped. doCallbackWithResult runs
 * its ActionRunnable with the code before looking for a callback, so that step happens even when
 * none waits. A missing or unparsable text counts as UISDK_COMMON_ERROR. doCallbackFailed also
 * takes a bare number such as "5" as the code. Data keys are taken by position, skipping result
 * and reasonDesc, and converted with GsonUtil. A lambda or raw-typed callback gets null data,
 * because reflection finds no type argument for it.
 */
package com.huawei.hwmsdk.common;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.SDKERR;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the meeting SDK's callback registry (package com.huawei.hwmsdk.common, which the
 * tree does not hold). An asynchronous call stores its callback under the call's name; the result
 * for that name, a JSON text {"result": code, "reasonDesc": text, "<data>": value}, is handed to
 * the oldest callback stored under it: onSuccess with the data read as the callback's type
 * argument when the code is 0, else onFailed.
 */
public final class CallbackManager {
    private static final String TAG = "CallbackManager";
    private static final CallbackManager INSTANCE = new CallbackManager();

    private final Map<String, List<Object>> callbacks = new LinkedHashMap<>();

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putCallback(String name, Object callback) {
        if (callback == null) {
            return;
        }
        List<Object> list = callbacks.get(name);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(name, list);
        }
        list.add(callback);
    }

    public synchronized void removeCallback(Object callback, String name) {
        List<Object> list = callbacks.get(name);
        if (list != null) {
            list.remove(callback);
        }
    }

    public synchronized void removeCallbacks(String name) {
        callbacks.remove(name);
    }

    private synchronized Object takeCallback(String name) {
        List<Object> list = callbacks.get(name);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.remove(0);
    }

    public void doCallbackWithResult(String name, String params, ActionRunnable runnable, Object extra) {
        JSONObject json = parse(params);
        SDKERR result = json == null ? SDKERR.UISDK_COMMON_ERROR : SDKERR.enumOf(json.optInt("result"));
        if (runnable != null) {
            runnable.run(result);
        }
        Object callback = takeCallback(name);
        if (callback == null) {
            return;
        }
        if (result == SDKERR.SDKERR_SUCCESS) {
            success(callback, json);
        } else {
            failed(callback, result, json);
        }
    }

    public void doCallbackSuccess(String name, String params, Object extra, Object extra2) {
        Object callback = takeCallback(name);
        if (callback != null) {
            success(callback, parse(params));
        }
    }

    public void doCallbackFailed(String name, String errorCode, Object extra, Object extra2) {
        Object callback = takeCallback(name);
        if (callback == null) {
            return;
        }
        SDKERR error;
        try {
            error = SDKERR.enumOf(Integer.parseInt(errorCode.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            JSONObject json = parse(errorCode);
            error = json == null ? SDKERR.UISDK_COMMON_ERROR : SDKERR.enumOf(json.optInt("result"));
        }
        failed(callback, error == null ? SDKERR.UISDK_COMMON_ERROR : error, null);
    }

    @SuppressWarnings("unchecked")
    private void success(Object callback, JSONObject json) {
        if (callback instanceof SdkCallback) {
            ((SdkCallback<Object>) callback).onSuccess(data(json, typeArgument(callback, SdkCallback.class, 0)));
        } else if (callback instanceof SdkCallbackWithErrorData) {
            ((SdkCallbackWithErrorData<Object, Object>) callback)
                    .onSuccess(data(json, typeArgument(callback, SdkCallbackWithErrorData.class, 0)));
        } else if (callback instanceof SdkCallbackWithTwoSuccessData) {
            Object first = data(json, typeArgument(callback, SdkCallbackWithTwoSuccessData.class, 0));
            Object second = nthData(json, 1, typeArgument(callback, SdkCallbackWithTwoSuccessData.class, 1));
            ((SdkCallbackWithTwoSuccessData<Object, Object>) callback).onSuccess(first, second);
        }
    }

    @SuppressWarnings("unchecked")
    private void failed(Object callback, SDKERR error, JSONObject json) {
        SDKERR result = error == null ? SDKERR.UISDK_COMMON_ERROR : error;
        if (callback instanceof SdkCallback) {
            ((SdkCallback<Object>) callback).onFailed(result);
        } else if (callback instanceof SdkCallbackWithErrorData) {
            ((SdkCallbackWithErrorData<Object, Object>) callback)
                    .onFailed(result, data(json, typeArgument(callback, SdkCallbackWithErrorData.class, 1)));
        } else if (callback instanceof SdkCallbackWithTwoSuccessData) {
            ((SdkCallbackWithTwoSuccessData<Object, Object>) callback).onFailed(result);
        }
    }

    private static JSONObject parse(String params) {
        if (params == null) {
            return null;
        }
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            HCLog.e(TAG, "bad result json");
            return null;
        }
    }

    private static Object data(JSONObject json, Type type) {
        return nthData(json, 0, type);
    }

    /**
     * The n-th value of the result besides its code and description, read as type.
     */
    private static Object nthData(JSONObject json, int n, Type type) {
        if (json == null || type == null || type == Void.class) {
            return null;
        }
        Iterator<String> keys = json.keys();
        int index = 0;
        while (keys.hasNext()) {
            String key = keys.next();
            if ("result".equals(key) || "reasonDesc".equals(key)) {
                continue;
            }
            if (index++ == n) {
                Object value = json.opt(key);
                return value == null || value == JSONObject.NULL ? null : GsonUtil.fromJson(String.valueOf(value), type);
            }
        }
        return null;
    }

    /**
     * The type argument the callback's class gives to the callback interface, also through a
     * generic superclass (class W extends Wrapper<Info>, Wrapper<T> implements SdkCallback<T>), or
     * null when no class names it (a lambda or a raw type).
     */
    private static Type typeArgument(Object callback, Class<?> iface, int index) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == iface) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[index];
                    if (arg instanceof Class || arg instanceof ParameterizedType) {
                        return arg;
                    }
                    return arg instanceof TypeVariable ? resolve((TypeVariable<?>) arg, callback.getClass()) : null;
                }
            }
        }
        return null;
    }

    // What the subclasses of the variable's class give for the variable.
    private static Type resolve(TypeVariable<?> variable, Class<?> from) {
        for (Class<?> c = from; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == variable.getGenericDeclaration()) {
                TypeVariable<?>[] params = ((Class<?>) ((ParameterizedType) superType).getRawType()).getTypeParameters();
                for (int i = 0; i < params.length; i++) {
                    if (params[i].getName().equals(variable.getName())) {
                        Type arg = ((ParameterizedType) superType).getActualTypeArguments()[i];
                        return arg instanceof Class || arg instanceof ParameterizedType ? arg : null;
                    }
                }
            }
        }
        return null;
    }
}
