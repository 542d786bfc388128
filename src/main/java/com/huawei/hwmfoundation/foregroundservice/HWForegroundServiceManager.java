/*
 * The single, eagerly created holder of the listeners for the foreground service's creation and
 * destruction, reached through getInstance. HCFgService adds listeners, and the service reads them
 * through getListeners.
 */
package com.huawei.hwmfoundation.foregroundservice;

import com.huawei.hwmfoundation.depency.IForegroundServiceHandle;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The default foreground service handler: keeps the listeners that HWForegroundService tells of
 * its start and stop.
 */
public class HWForegroundServiceManager implements IForegroundServiceHandle {
    private static final HWForegroundServiceManager INSTANCE = new HWForegroundServiceManager();

    /**
     * A copy-on-write list, so code walking the listeners never sees an add or remove made during
     * the walk and does not throw on one.
     */
    private final List<IServiceStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static HWForegroundServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list itself, so changes made through it affect every later reader.
     */
    public List<IServiceStatusListener> getListeners() {
        return listeners;
    }

    public void addListener(IServiceStatusListener listener) {
        // A null listener is ignored, and so is one already present by equals, so a listener is
        // held at most once when added only through this method.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IServiceStatusListener listener) {
        // Removing a listener that is absent or null leaves the list as it is.
        listeners.remove(listener);
    }
}
