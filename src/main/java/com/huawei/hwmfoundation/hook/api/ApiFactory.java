/*
 * Keeps at most one instance per service class in each of three thread-safe maps keyed by class
 * name: long-lived, releasable and cached. The public getters only choose a map and default
 * arguments, then funnel into the private synchronized getApiInstance. That method reuses a stored
 * object, or builds one reflectively through newInstance and optionally wraps it in a dynamic
 * proxy driven by HookHandler. The release methods call onClear on ClearableApi entries before
 * removing them, so the next lookup creates a fresh object.
 */
package com.huawei.hwmfoundation.hook.api;

import android.app.Application;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiFactory {

    public static final String TAG = ApiFactory.class.getSimpleName();
    public static final ApiFactory sApiFactory = new ApiFactory();
    /**
     * Long-lived entries keyed by Class.getName(); removed one class at a time by
     * releaseApiInstance.
     */
    public final Map<String, Object> apiInstances = new ConcurrentHashMap<>();
    public final Map<String, Object> apiReleasableInstances = new ConcurrentHashMap<>();
    /**
     * Cache entries, stored without a proxy because the cache getters pass isHookEnabled false;
     * released all at once or per class.
     */
    public final Map<String, Object> cacheInstances = new ConcurrentHashMap<>();

    public static ApiFactory getInstance() {
        return sApiFactory;
    }

    /**
     * Chooses the constructor from the arguments that are present. Only an application selects
     * (Application), and both select (Application, String). Anything else uses the no-arg
     * constructor, including a uuid with a null application. Any reflective failure, including an
     * exception thrown by the constructor itself, is logged and yields null.
     */
    private <T> T newInstance(Class<T> serviceClass, Application application, String uuid) {
        T serviceApi = null;

        try {
            if (application != null && uuid == null) {
                Constructor<T> c = serviceClass.getDeclaredConstructor(Application.class);
                c.setAccessible(true);
                serviceApi = c.newInstance(application);
            } else if (application != null && uuid != null) {
                Constructor<T> c = serviceClass.getDeclaredConstructor(Application.class,
                        String.class);
                c.setAccessible(true);
                serviceApi = c.newInstance(application, uuid);
            } else {
                Constructor<T> c = serviceClass.getDeclaredConstructor();
                c.setAccessible(true);
                serviceApi = c.newInstance();
            }
        } catch (IllegalAccessException | IllegalArgumentException | InstantiationException |
                NoSuchMethodException | SecurityException | InvocationTargetException e) {
            HCLog.e(TAG, " Failed to create api instance serviceName = " + serviceClass.getName()
                    + ", " + e.toString());
            return null;
        }

        return serviceClass.cast(serviceApi);
    }

    /**
     * The overloads below differ only in the map they target and the arguments they forward; an
     * absent application or uuid is passed as null.
     */
    public <T extends UnClearableApi> T getApiInstance(Class<T> serviceClass, boolean isHookEnabled) {
        return getApiInstance(serviceClass, null, null, isHookEnabled, apiInstances);
    }

    public <T extends ClearableApi> T getApiReleasableInstance(Class<T> serviceClass, boolean isHookEnabled) {
        return getApiInstance(serviceClass, null, null, isHookEnabled, apiReleasableInstances);
    }

    public <T> T getCacheInstane(Class<T> serviceClass, Application application) {
        return getApiInstance(serviceClass, application, null, false, cacheInstances);
    }

    /**
     * Touches apiInstances only; entries for the same class in the other two maps stay. The lock
     * keeps this from interleaving with a lookup that recreates the entry.
     */
    public synchronized void releaseApiInstance(Class serviceClass) {
        if (serviceClass == null) {
            return;
        }

        Object item = apiInstances.get(serviceClass.getName());
        // For this one class name, its public no-arg doReleaseLock is invoked reflectively first;
        // reflection errors are logged and the entry is still removed.
        if (item != null && "com.huawei.cloudlink.db.impl.PrivateDB".equals(serviceClass.getName())) {
            try {
                serviceClass.getMethod("doReleaseLock").invoke(item);
            } catch (NoSuchMethodException e) {
                HCLog.e(TAG, "NoSuchMethodException");
            } catch (IllegalAccessException e) {
                HCLog.e(TAG, "IllegalAccessException");
            } catch (InvocationTargetException e) {
                HCLog.e(TAG, "InvocationTargetException");
            }
        }
        apiInstances.remove(serviceClass.getName());
    }

    /**
     * Empties the map, calling onClear on each ClearableApi value. A hooked entry is a proxy, so
     * the check holds only when the concrete class lists ClearableApi among its directly declared
     * interfaces, and onClear then runs through HookHandler.
     */
    public synchronized void releaseApiInstanceReleasable() {
        Iterator<Map.Entry<String, Object>> iterator = apiReleasableInstances.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            Object value = next.getValue();
            if (value instanceof ClearableApi) {
                ((ClearableApi) value).onClear();
            }

            iterator.remove();
        }
    }

    public synchronized void releaseCacheInstance() {
        Iterator<Map.Entry<String, Object>> iterator = cacheInstances.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            Object value = next.getValue();
            if (value instanceof ClearableApi) {
                ((ClearableApi) value).onClear();
            }

            iterator.remove();
        }
    }

    public <T extends UnClearableApi> T getApiInstance(Class<T> serviceClass, Application application, boolean
            isHookEnabled) {
        return getApiInstance(serviceClass, application, null, isHookEnabled, apiInstances);
    }

    public <T extends ClearableApi> T getApiReleasableInstance(Class<T> serviceClass, Application application, boolean
            isHookEnabled) {
        return getApiInstance(serviceClass, application, null, isHookEnabled, apiReleasableInstances);
    }

    public <T> T getCacheInstane(Class<T> serviceClass, Application application, String uuid) {
        return getApiInstance(serviceClass, application, uuid, false, cacheInstances);
    }

    public <T extends UnClearableApi> T getApiInstance(Class<T> serviceClass, Application application, String uuid,
                                                boolean isHookEnabled) {
        return getApiInstance(serviceClass, application, uuid, isHookEnabled, apiInstances);
    }

    public <T extends ClearableApi> T getApiReleasableInstance(Class<T> serviceClass, Application application,
              String uuid, boolean isHookEnabled) {
        return getApiInstance(serviceClass, application, uuid, isHookEnabled, apiReleasableInstances);
    }

    /**
     * A stored WithUuidApi whose uuid differs from a non-null requested uuid is rebuilt: stored
     * uuid "a" requested with "b" yields a new object built with "b". A null uuid reuses whatever
     * is stored. Synchronization stops two threads from both missing and creating duplicates.
     */
    private synchronized <T> T getApiInstance(Class<T> serviceClass, Application application, String uuid,
                        boolean isHookEnabled, Map<String, Object> apiInstances) {
        if (serviceClass == null || apiInstances == null) {
            return null;
        }

        Object apiObject = null;
        String name = serviceClass.getName();
        apiObject = apiInstances.get(name);
        if (apiObject != null && apiObject instanceof WithUuidApi) {
            if (uuid != null && !uuid.equals(((WithUuidApi) apiObject).getUuid())) {
                releaseApiInstance(serviceClass);
                apiObject = null;
            }
        }

        if (apiObject == null) {
            apiObject = newInstance(serviceClass, application, uuid);

            // Proxying needs a class loader, so objects without one are stored unwrapped. The
            // proxy exposes only the directly declared interfaces of the concrete class.
            if (isHookEnabled && apiObject != null && apiObject.getClass() != null &&
                    apiObject.getClass().getClassLoader() != null) {
                Class<?>[] interfaces = apiObject.getClass().getInterfaces();
                apiObject = Proxy.newProxyInstance(apiObject.getClass()
                        .getClassLoader(), interfaces, new HookHandler(apiObject));
                apiInstances.put(name, apiObject);
                // the proxy only implements the interfaces, so it is not an instance of serviceClass
                return (T) apiObject;
            }

            // A failed creation is treated as unrecoverable and the current process is killed
            // instead of returning a missing service.
            if (apiObject == null) {
                HCLog.e(TAG, " Failed to create api instance service api = null");
                android.os.Process.killProcess(android.os.Process.myPid());
                return null;
            }

            apiInstances.put(name, apiObject);
            return (T) apiObject;
        }
        return (T) apiObject;
    }

    /**
     * Removes only this class's cache entry, calling onClear first when it is a ClearableApi; an
     * uncached class changes nothing.
     */
    public synchronized void releaseCacheInstance(Class serviceClass) {
        if (serviceClass == null) {
            return;
        }

        Object cacheObject = null;
        cacheObject = cacheInstances.get(serviceClass.getName());
        if (cacheObject instanceof ClearableApi) {
            ((ClearableApi) cacheObject).onClear();
        }
        cacheInstances.remove(serviceClass.getName());
    }

}
