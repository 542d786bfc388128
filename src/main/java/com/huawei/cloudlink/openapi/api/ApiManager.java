/*
 * Lazily builds and caches one API object per service class, keyed by its class name. On a cache
 * miss, getOrCreateInstance calls createInstance, which invokes the class's declared constructor
 * taking an Application; it then optionally wraps the result in a dynamic proxy driven by
 * HookHandler and caches it. Every path holds the singleton's monitor, so two callers cannot both
 * build the same service.
 */
package com.huawei.cloudlink.openapi.api;

import android.app.Application;

import com.huawei.hwmfoundation.hook.api.HookHandler;
import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 实例化 API 对象
 *
 */
public class ApiManager {
    public static final String TAG = "a";
    public static ApiManager INSTANCE = new ApiManager();
    /**
     * Holds the raw object or its proxy, whichever the first successful call produced; later calls
     * get that cached value whatever their isNeedReflectHook flag is.
     */
    public Map<String, Object> serviceCache = new ConcurrentHashMap<>();

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取 API 对象
     *
     * @param service 服务接口类
     * @param application application
     * @param <T> 服务接口类型
     * @param isNeedReflectHook 是否需要反射代理
     * @return API 对象
     */
    public synchronized <T> T getApiInstance(Class<T> service, Application application, boolean isNeedReflectHook) {
        return getOrCreateInstance(service, application, isNeedReflectHook, serviceCache);
    }

    private synchronized <T> T getOrCreateInstance(Class<T> service, Application application, boolean isNeedReflectHook,
        Map<String, Object> map) {
        String serviceName = service.getName();
        Object api = map.get(serviceName);
        if (api == null) {
            api = createInstance(service, application);
            if (api != null) {
                if (isNeedReflectHook) {
                    // The proxy implements only the interfaces declared directly on the instance's
                    // class, so callers must ask for one of those interface types.
                    api = Proxy.newProxyInstance(api.getClass().getClassLoader(),
                        api.getClass().getInterfaces(), new HookHandler(api));
                }
                map.put(serviceName, api);
                return (T) api;
            } else {
                HCLog.e(TAG, "[getApiInstance] service is null");
                return null;
            }
        }
        return (T) api;
    }

    private synchronized <T> T createInstance(Class<T> service, Application application) {
        Object oInstance = null;
        // With a null application, createInstance yields null, which is logged and not cached, so
        // a later call can retry; a constructor failure instead throws IllegalArgumentException.
        if (application != null) {
            try {
                Constructor<T> constructor = service.getDeclaredConstructor(Application.class);
                constructor.setAccessible(true);
                oInstance = constructor.newInstance(application);
            } catch (Exception e) {
                HCLog.e(TAG, " Failed to create api instance serviceName = " + service.getName() + ", " + e.toString());
                throw new IllegalArgumentException("can not create uisdk instance from application : " + application);
            }
        }

        return service.cast(oInstance);
    }
}
