/*
 * Keeps a list of listeners of type T without duplicates; init and unInit are empty hooks for
 * subclasses.
 */
package com.huawei.hwmconf.presentation.presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * observer信息
 */
public class BaseObserver<T> {
    public List<T> callbacks = new ArrayList<>();

    public void addListener(T callback) {
        // Duplicates are judged with equals.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeListener(T callback) {
        callbacks.remove(callback);
    }

    public void init() {
    }

    public void unInit() {
    }
}
