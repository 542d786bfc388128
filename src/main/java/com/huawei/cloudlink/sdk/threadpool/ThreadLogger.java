/*
 * Forwards thread-pool log messages, tagged ThreadLogger, to a single static tracker that callers
 * install with setThreadPoolTracker. Until a tracker is set, every log method drops the message
 * and returns -1.
 */
package com.huawei.cloudlink.sdk.threadpool;

@SuppressWarnings({"WeakerAccess", "unused", "java:S3655"})
public class ThreadLogger {
    public static final String sTAG = "ThreadLogger";
    // This is shared static state. Setting or replacing it changes where all later log calls from
    // any thread go.
    public static ICloudLinkThreadPoolTracker tracker = null;
    public static boolean isDebug;

    public static String nvl(String msg) {
        // A null message becomes this fixed text, so the tracker never gets null from i.
        if (msg == null) {
            return "PARAM ERROR, MSG CANNOT BE NULL";
        } else {
            return msg;
        }
    }

    public static int i(String msg) {
        if (isDebug) {
            String s = nvl(msg);
        }
        if (tracker == null) {
            // A return of -1 means no tracker received the message. Otherwise the tracker's own
            // return value is passed back.
            return -1;
        }

        // Only i swaps null for the placeholder text. w, e and d pass msg to the tracker as given.
        return tracker.i(sTAG, nvl(msg));
    }

    public static int w(String msg) {
        if (isDebug) {
            String s = nvl(msg);
        }
        if (tracker == null) {
            return -1;
        }

        return tracker.w(sTAG, msg);
    }

    public static int e(String msg) {
        if (isDebug) {
            String s = nvl(msg);
        }

        if (tracker == null) {
            return -1;
        }

        return tracker.e(sTAG, msg);
    }

    public static int d(String msg) {
        if (isDebug) {
            String s = nvl(msg);
        }
        if (tracker == null) {
            return -1;
        }

        return tracker.d(sTAG, msg);
    }

    /**
     * Sets the tracker that receives the thread pool logs.
     */
    public static void setThreadPoolTracker(ICloudLinkThreadPoolTracker tracker) {
        ThreadLogger.tracker = tracker;
    }

}
