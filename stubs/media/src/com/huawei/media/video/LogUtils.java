package com.huawei.media.video;

/**
 * Stand-in for the media engine's log switch (package com.huawei.media.video, a native engine the tree
 * does not hold): the engine writes its log through the logger the app injects.
 */
public class LogUtils {
    /** Where the engine's log goes. */
    public interface Logger {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    private static volatile Logger logger;

    protected LogUtils() {
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }
}
