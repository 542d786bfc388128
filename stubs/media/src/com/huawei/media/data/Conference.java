package com.huawei.media.data;

/**
 * Stand-in for the data conference engine's entry (package com.huawei.media.data, a native engine
 * the tree does not hold): its settings (log paths and levels, screen density, local IP) and the
 * probe of the media servers. It keeps what it is set to; no server is reachable, so a probe is
 * answered at once: no best server found (result 1).
 */
public final class Conference {
    /** Whether the engine's Java side writes its detailed log. */
    public static boolean IsOpenLogPrint = false;

    private static final Conference INSTANCE = new Conference();

    private boolean initialized;
    private String logPath;
    private String tempPath;
    private int logMaxFileSize;
    private int xDpi;
    private int yDpi;
    private int logLevel;
    private int deviceType;
    private String localIp;
    private PingCallback pingCallback;

    private Conference() {
    }

    public static Conference getInstance() {
        return INSTANCE;
    }

    public synchronized int initSDK(boolean isDebug, int type) {
        initialized = true;
        deviceType = type;
        return 0;
    }

    public synchronized void exitSDK() {
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setPath(String logDir, String tempDir) {
        logPath = logDir;
        tempPath = tempDir;
    }

    public void setLogMaxFileSize(int size) {
        logMaxFileSize = size;
    }

    public void setDpi(int x, int y) {
        xDpi = x;
        yDpi = y;
    }

    public void setLogLevel(int level, int consoleLevel) {
        logLevel = level;
    }

    public void SetLocalIp(String ip) {
        localIp = ip;
    }

    public void setPingCallback(PingCallback callback) {
        pingCallback = callback;
    }

    /** Probes the servers; the callback hears that no best server was found. */
    public int pingIpList(String[] serverIpList, int serverCount, int queryIndex, int timeoutMs) {
        PingCallback callback = pingCallback;
        if (callback != null) {
            callback.pingMsgNotify(queryIndex, "", 1, timeoutMs, serverCount, 0);
        }
        return 0;
    }
}
