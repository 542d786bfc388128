package logging;

import com.huawei.hwmlogger.HCLog;

import okhttp3.Request;

import request.HttpRequest;

/** Logs each request that HttpSender sends (method and URL), once logging is enabled. */
public final class RequestLogger {
    public static final String TAG = "RequestLogger";

    public static boolean enabled;

    private RequestLogger() {
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void logRequest(HttpRequest request) {
        if (!enabled) {
            return;
        }
        Request r = request.toOkHttpRequest();
        HCLog.d(TAG, r.method() + " " + r.url());
    }
}
