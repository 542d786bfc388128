package com.gensee.common;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the Gensee streaming SDK class RTSharedPref, which no registry serves: only the members the app calls. */
public class RTSharedPref {
    private static final RTSharedPref INS = new RTSharedPref();
    private final Map<String, Object> values = new HashMap<>();

    public static RTSharedPref getIns() { return INS; }

    public synchronized void putInt(String key, int value) { values.put(key, value); }
    public synchronized void putString(String key, String value) { values.put(key, value); }
    public synchronized int getInt(String key, int def) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : def;
    }
    public synchronized String getString(String key, String def) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : def;
    }
}
