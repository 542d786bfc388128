package com.huawei.hwmbiz.login.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.hook.api.UnClearableApi;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.UtilsNetDetectQos;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks the network for the network detection screen. The internet check resolves the meeting
 * server's name; the server check times TCP connections to the meeting server's address and port
 * (the login settings). Under 100 ms is good, under 300 ms normal, slower bad; a check that fails
 * has no result and the delay 1000, which the screen shows as "--".
 */
public class NetworkDetectionApiImpl implements UnClearableApi {
    public static final String TAG = "NetworkDetectionApiImpl";

    private static final int NO_DELAY = 1000;

    private static final int SERVER_ATTEMPTS = 3;

    public final Application application;

    private Disposable running;

    public NetworkDetectionApiImpl(Application application) {
        this.application = application;
    }

    public static synchronized NetworkDetectionApiImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(NetworkDetectionApiImpl.class, application, false);
    }

    /** One check: its quality, or null when it failed, and its average delay in ms. */
    public static class NetworkDetectionResult implements Serializable {
        public UtilsNetDetectQos result;
        public int averageDelay = NO_DELAY;
    }

    /** The internet check and the meeting server check of one run. */
    public static class NetworkDetectionResultSet {
        private final NetworkDetectionResult internetDetectionResult;
        private final NetworkDetectionResult serverDetectionResult;

        public NetworkDetectionResultSet(NetworkDetectionResult internet, NetworkDetectionResult server) {
            this.internetDetectionResult = internet;
            this.serverDetectionResult = server;
        }

        public NetworkDetectionResult getInternetDetectionResult() {
            return internetDetectionResult;
        }

        public NetworkDetectionResult getServerDetectionResult() {
            return serverDetectionResult;
        }
    }

    /**
     * Runs both checks off the main thread and reports on the main thread. A new run cancels the one
     * before; a cancelled run reports nothing.
     */
    public synchronized void startDetecting(int entrance, String confId,
            HwmCallback<NetworkDetectionResultSet> callback) {
        HCLog.i(TAG, "startDetecting entrance: " + entrance + " confId: " + confId);
        cancelDetecting();
        running = LoginSettingCache.getInstance(application).getCacheDataAsyncBlock()
            .map(this::detect)
            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback::onSuccess, throwable -> callback.onFailed(-1, throwable.toString()));
    }

    public synchronized void cancelDetecting() {
        if (running != null) {
            running.dispose();
            running = null;
        }
    }

    private NetworkDetectionResultSet detect(LoginSetting setting) {
        String host = setting.getServerAddress();
        NetworkDetectionResult internet = new NetworkDetectionResult();
        long start = System.currentTimeMillis();
        try {
            InetAddress.getByName(host);
            rate(internet, System.currentTimeMillis() - start);
        } catch (Exception e) {
            HCLog.e(TAG, "internet detection failed: " + e);
        }
        NetworkDetectionResult server = new NetworkDetectionResult();
        long total = 0;
        int connected = 0;
        for (int i = 0; i < SERVER_ATTEMPTS; i++) {
            start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, Integer.parseInt(setting.getServerPort())), NO_DELAY);
                total += System.currentTimeMillis() - start;
                connected++;
            } catch (Exception e) {
                HCLog.e(TAG, "server detection failed: " + e);
            }
        }
        if (connected > 0) {
            rate(server, total / connected);
        }
        return new NetworkDetectionResultSet(internet, server);
    }

    private static void rate(NetworkDetectionResult result, long delay) {
        result.averageDelay = (int) Math.min(delay, NO_DELAY - 1);
        if (delay < 100) {
            result.result = UtilsNetDetectQos.UTILS_NET_DETECT_QOS_GOOD;
        } else if (delay < 300) {
            result.result = UtilsNetDetectQos.UTILS_NET_DETECT_QOS_NORMAL;
        } else {
            result.result = UtilsNetDetectQos.UTILS_NET_DETECT_QOS_BAD;
        }
    }
}
