package com.huawei.media.data;

/**
 * Stand-in for the data conference engine's log switch (package com.huawei.media.data, a native
 * engine the tree does not hold): the engine writes its log to the listener the app sets.
 */
public final class TupLogUtil {
    private static final TupLogUtil INSTANCE = new TupLogUtil();

    private volatile OnLogPrintUIListener listener;

    private TupLogUtil() {
    }

    public static TupLogUtil getInstance() {
        return INSTANCE;
    }

    public void setLogPrintListener(OnLogPrintUIListener logPrintListener) {
        listener = logPrintListener;
    }

    public OnLogPrintUIListener getLogPrintListener() {
        return listener;
    }
}
