package com.huawei.hwmsdk.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the base of the meeting SDK's callback dispatchers (package
 * com.huawei.hwmsdk.common, which the tree does not hold). Each dispatcher gets a handle, which
 * the SDK stand-in turns back into the dispatcher to call it.
 */
public class BaseCallback {
    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);
    private static final Map<Long, BaseCallback> REGISTRY = new ConcurrentHashMap<>();

    public final String name;
    public final long cPointer;

    public BaseCallback(String name) {
        this.name = name;
        this.cPointer = NEXT_POINTER.getAndIncrement();
        REGISTRY.put(cPointer, this);
    }

    public long getcPointer() {
        return cPointer;
    }

    public String getName() {
        return name;
    }

    /**
     * The dispatcher behind a handle, or null.
     */
    public static BaseCallback fromPointer(long pointer) {
        return REGISTRY.get(pointer);
    }
}
