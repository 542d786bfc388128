package com.huawei.hwrouter.audiorouter;

/**
 * Where LogUI writes the audio router's log lines, by level.
 */
public interface IAudioRouterLogger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);
}
