package com.huawei.media.oldvideo;

/**
 * Stand-in for the media engine's log switch (package com.huawei.media.oldvideo, a native engine the tree
 * does not hold): the engine writes its log through the logger the app injects.
 */
public final class LogUtils {
    /** Where the engine's log goes. */
    public interface Logger {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    private static volatile Logger logger;

    private LogUtils() {
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }

    public static Logger getLogger() {
        return logger;
    }
}
