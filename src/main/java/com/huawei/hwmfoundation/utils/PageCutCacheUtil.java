package com.huawei.hwmfoundation.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What one page hands to the next, kept under a key until it is cleared (for example the contacts
 * selected for a conference).
 */
public final class PageCutCacheUtil {
    private static final PageCutCacheUtil INSTANCE = new PageCutCacheUtil();

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    private PageCutCacheUtil() {
    }

    public static PageCutCacheUtil getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public void clear(String key) {
        cache.remove(key);
    }
}
