package com.huawei.hwmfoundation.utils;

import java.util.Timer;

/**
 * A named timer. Its thread is a daemon, so a timer left scheduled does not keep the process alive.
 */
public class TimerUtil extends Timer {
    public TimerUtil(String name) {
        super(name, true);
    }
}
