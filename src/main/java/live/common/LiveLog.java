/*
 * Static log methods for debug, error, info, verbose, warn and exceptions, each taking a tag plus
 * a message or a Throwable. None of them reads its arguments.
 */
package live.common;

/** 直播模块日志入口，当前不输出任何内容。 */
public class LiveLog {

    public static void logDebug(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
    }

    public static void logException(String tag, Throwable tr) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logVerbose(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg) {
    }
}
