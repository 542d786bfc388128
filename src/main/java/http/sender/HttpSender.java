/*
 * Acts as the central entry point for HTTP work over okhttp: it lazily builds one shared
 * OkHttpClient, decides how that client checks TLS certificates, and turns HttpRequest objects
 * into okhttp Calls or RxJava observables. getClient builds the client from static settings:
 * interceptor, certificate path and password, ping interval and the CA-check flag. Their setters
 * do not rebuild a client that already exists, so resetClient must run before new values take
 * effect. A sticky EventBus subscriber updates the CA-check flag and rebuilds the client when a
 * posted state differs from the current one. Synchronous calls go through prepareCall, which
 * applies the assembly hook, the length check and logging before creating the Call.
 */
package http.sender;

import android.os.Build;

import app.progress.ProgressInterceptor;

import app.transfer.Progress;

import com.huawei.hwmfoundation.eventbus.IsSupportCACertCheckState;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import rxhttp.ObservableDownload;
import rxhttp.ObservableHttp;
import rxhttp.ObservableUpload;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import net.galletro.ProgressListener2;

import logging.RequestLogger;

import okhttp3.Call;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import parser.ResponseParser;

import request.HttpRequest;
import request.LengthCheckedRequest;

import ssl.BaseVideoHolder;
import ssl.CertConfig;

public final class HttpSender {
    public static final String TAG = "e";

    /**
     * Application interceptor added to the shared client when it is built; null means no
     * interceptor.
     */
    public static Interceptor interceptor;
    public static OkHttpClient client;

    /**
     * When empty, getClient uses a default CertConfig; otherwise this path and the password below
     * build the CertConfig.
     */
    public static String certPath;
    public static String certPassword;

    /**
     * Anonymous EventBus subscriber; because it is sticky it also receives the last
     * IsSupportCACertCheckState posted before it registered.
     */
    public static final Object LOCK = new Object() {
        @Subscribe(sticky = true)
        public void subscribeIsSupportCACertCheckState(IsSupportCACertCheckState state) {
            // 根据开关决定是否用配置的CA证书校验（关闭时按系统信任的证书校验）
            if (getSupportCACertCheck() != state.isSupportCACertCheck()) {
                // Only a change of the flag triggers a rebuild: resetClient drops the cached
                // client and getClient builds a new one at once under the class lock.
                setSupportCACertCheck(state.isSupportCACertCheck());
                // 重建client对象
                resetClient();
                getClient();
            }
        }
    };

    static {
        // Errors RxJava cannot deliver to any subscriber are only logged, instead of going to
        // RxJava's default handling, which passes them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(throwable -> HCLog.e("HttpSender", "uncaught exception: " + throwable.toString()));
        // Registration happens in the static initialiser, so the sticky subscriber above can run
        // while the class is still initialising.
        EventBus.getDefault().register(LOCK);
    }

    // Initialised after the subscriber is registered, so it is true once class initialisation ends
    public static boolean supportCACertCheck = true;

    /**
     * 观察者模式上传文件
     *
     * @param request   HttpRequest
     * @param parser    ResponseParser<T>
     * @param scheduler Scheduler 线程调度器
     * @param <T>       泛型
     * @return Observable<Progress < T>> Rx可观察对象
     */
    public static <T> Observable<Progress<T>> observeUpload(@NonNull HttpRequest request,
        @NonNull ResponseParser<T> parser, Scheduler scheduler) {
        Observable<Progress<T>> observable = new ObservableUpload<>(request, parser);
        // A null scheduler leaves the work on the subscribing thread; otherwise subscribeOn moves
        // it onto the given scheduler.
        return scheduler == null ? observable : observable.subscribeOn(scheduler);
    }

    /**
     * 是否进行CA证书校验
     *
     * @return boolean
     */
    @SuppressWarnings("checkstyle:All")
    public static boolean getSupportCACertCheck() {
        return supportCACertCheck;
    }

    /**
     * 设置是否进行CA证书校验
     *
     * @param isSupport 是否支持证书Check
     * @return isSupport 是否支持证书Check
     */
    @SuppressWarnings("checkstyle:All")
    public static boolean setSupportCACertCheck(boolean isSupport) {
        // Only the flag changes here; an existing client keeps its TLS setup until resetClient
        // runs.
        supportCACertCheck = isSupport;
        return supportCACertCheck;
    }

    public static List<ConnectionSpec> tlsConnectionSpecs() {
        // A single spec based on MODERN_TLS but limited to the five listed suites; servers
        // offering none of them fail the handshake, and since no cleartext spec is listed, plain
        // http URLs are refused by okhttp.
        return Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .cipherSuites(CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256)
            .build());
    }

    public static OkHttpClient createNetworkClient(@NonNull ProgressListener2 progressListener) {
        // newBuilder shares the base client's connection pool and settings and adds a network
        // interceptor that reports transfer progress to the listener.
        return getClient().newBuilder()
            .addNetworkInterceptor(new ProgressInterceptor(progressListener))
            .build();
    }

    public static void applyDefaults(OkHttpClient.Builder builder) {
        // Connect, read and write timeouts are 10 seconds each, and name resolution goes through
        // the shared DnsResolver.
        builder
            .connectionSpecs(tlsConnectionSpecs())
            .connectTimeout(10, TimeUnit.SECONDS)
            .dns(DnsResolver.getInstance())
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS);
        // A ping interval of 0 or less is not applied, which leaves okhttp's default of no pings.
        if (pingInterval > 0) {
            builder.pingInterval(pingInterval, TimeUnit.SECONDS);
        }
    }

    /**
     * 下载(异步)
     *
     * @param request HttpRequest
     * @param name    文件名
     * @param size    文件大小
     * @param scheduler Scheduler 线程调度器
     * @return Observable<Progress<String>>
     */
    public static Observable<Progress<String>> download(@NonNull HttpRequest request, String name,
        long size, Scheduler scheduler) {
        Observable<Progress<String>> observable = new ObservableDownload(request, name, size);
        // Same scheduler rule as observeUpload.
        return scheduler == null ? observable : observable.subscribeOn(scheduler);
    }

    /**
     * 同步请求
     *
     * @param request HttpRequest
     * @param parser  ResponseParser<T>
     * @param <T>     泛型
     * @return T
     * @throws IOException
     */
    public static <T> T execute2(@NonNull HttpRequest request, @NonNull ResponseParser<T> parser)
        throws IOException {
        // The call runs on the calling thread; finally closes the response whether parse returns
        // or throws, so the parser must read everything it needs inside parse.
        Response response = executeRaw(request);
        try {
            return parser.parse(response);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    public static Response executeRaw(@NonNull HttpRequest request) throws IOException {
        return newCall(request).execute();
    }

    public static OkHttpClient createCertClient(String certPath, String certPassword) {
        CertConfig config = new CertConfig(certPath, certPassword);
        // The same CertConfig builds the socket factory and is passed as the trust manager okhttp
        // uses to check the server's certificates.
        BaseVideoHolder sslSocketFactory = new BaseVideoHolder(config);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        applyDefaults(builder);
        return builder
            .sslSocketFactory(sslSocketFactory, config)
            .build();
    }

    public static OkHttpClient createCertClientWithInterceptor(String certPath, String certPassword,
        Interceptor interceptor) {
        CertConfig config = new CertConfig(certPath, certPassword);
        BaseVideoHolder sslSocketFactory = new BaseVideoHolder(config);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        applyDefaults(builder);
        // The interceptor is added as an application interceptor, alongside the same TLS setup as
        // createCertClient.
        return builder
            .addInterceptor(interceptor)
            .sslSocketFactory(sslSocketFactory, config)
            .build();
    }

    /**
     * @return okhttp3.OkHttpClient
     */
    public static OkHttpClient createDefaultClient() {
        // No-arg CertConfig, used when no certificate path has been set.
        CertConfig config = new CertConfig();
        BaseVideoHolder sslSocketFactory = new BaseVideoHolder(config);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        applyDefaults(builder);
        return builder
            .sslSocketFactory(sslSocketFactory, config)
            .build();
    }

    public static Interceptor getInterceptor() {
        return interceptor;
    }

    /**
     * Synchronized on the class, the same lock as resetClient and setCertificate, so the null
     * check and the build happen together. A sticky event, if present, overrides the flag before
     * the branch is chosen.
     */
    public synchronized static OkHttpClient getClient() {
        if (null == client) {
            IsSupportCACertCheckState isSupportCACertCheckState = EventBus.getDefault()
                .getStickyEvent(IsSupportCACertCheckState.class);
            if (null != isSupportCACertCheckState) {
                supportCACertCheck = isSupportCACertCheckState.isSupportCACertCheck();
            }
            // Branches: flag off uses createUnverifiedClient; flag on without a path uses the
            // default CertConfig, adding the interceptor through newBuilder when set; flag on with
            // a path uses the certificate client, with or without the interceptor. If
            // createUnverifiedClient returns null, client stays null, this call returns null and
            // the next call tries again.
            if (!supportCACertCheck) {
                client = createUnverifiedClient(interceptor);
            } else {
                if (StringUtil.isEmpty(certPath)) {
                    client = null == interceptor ? createDefaultClient()
                        : createDefaultClient().newBuilder().addInterceptor(interceptor).build();
                } else if (null == interceptor) {
                    client = createCertClient(certPath, certPassword);
                } else {
                    client = createCertClientWithInterceptor(certPath, certPassword, interceptor);
                }
            }
        }
        return client;
    }

    /**
     * In seconds; read only by applyDefaults when a client is built.
     */
    public static int pingInterval = 0;

    /**
     * Get set ping interval
     *
     * @return set ping interval
     */
    public static int getPingInterval() {
        return pingInterval;
    }

    /**
     * 不使用配置的CA证书、按系统信任的证书校验服务器的Http Client
     *
     * @param interceptor 拦截器
     * @return 按系统信任的证书校验服务器的Http Client
     */
    public static OkHttpClient createUnverifiedClient(Interceptor interceptor) {
        // Builds an SSLContext whose only trust manager is a no-arg CertConfig, instead of the
        // BaseVideoHolder socket factory the other builders use.
        try {
            final TrustManager[] trustManagers = new TrustManager[] {new CertConfig()};

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            SecureRandom secureRandom = new SecureRandom();
            try {
                // API 26 (O) and above uses getInstanceStrong, older versions use SHA1PRNG; if the
                // chosen algorithm is missing, the error is logged and the plain SecureRandom
                // created above is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    secureRandom = SecureRandom.getInstanceStrong();
                } else {
                    secureRandom = SecureRandom.getInstance("SHA1PRNG");
                }
            } catch (NoSuchAlgorithmException e) {
                HCLog.e(TAG, " NoSuchAlgorithmException" + e);
            }
            sslContext.init(null, trustManagers, secureRandom);
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The cast depends on CertConfig being an X509TrustManager, which okhttp needs next to
            // the socket factory.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }
            // applyDefaults leaves the socket factory alone, so the one set above stays in place.
            applyDefaults(builder);
            return builder.build();
        } catch (KeyManagementException e) {
            HCLog.e(TAG, e.toString());
        } catch (NoSuchAlgorithmException e) {
            HCLog.e(TAG, e.toString());
        }
        // Reached only after a logged KeyManagementException or NoSuchAlgorithmException while
        // creating or initialising the SSL context.
        return null;
    }

    /**
     * @return okhttp3.Call
     * @throws IOException
     */
    public static Call newCall(HttpRequest request) throws IOException {
        return prepareCall(getClient(), request);
    }

    /**
     * @return okhttp3.Call
     * @throws IOException
     */
    public static Call prepareCall(OkHttpClient client, HttpRequest request) throws IOException {
        // Later steps use whatever request the hook returns; a null request reaches
        // toOkHttpRequest below and throws NullPointerException.
        request = CallHooks.applyAssemblyHook(request);
        // The length check runs first, so if checkLength throws, the request is neither converted
        // nor logged and no Call is made.
        if (request instanceof LengthCheckedRequest) {
            ((LengthCheckedRequest) request).checkLength();
        }
        Request r = request.toOkHttpRequest();
        // Logging comes after conversion, so a request that fails to convert is never logged.
        RequestLogger.logRequest(request);
        return client.newCall(r);
    }

    /**
     * 重置Client
     */
    public synchronized static void resetClient() {
        // Only drops the reference: calls already created keep the old client, and the next
        // getClient builds a fresh one from the current settings.
        client = null;
    }

    public static void setLoggingEnabled(boolean enabled) {
        RequestLogger.setEnabled(enabled);
    }

    public static void setInterceptor(Interceptor newInterceptor) {
        // Not synchronized; the new interceptor is used only when the next client is built.
        interceptor = newInterceptor;
    }

    /**
     * 设置请求组装钩子
     *
     * @param hook 钩子函数
     */
    @Deprecated
    public static void setAssemblyHook(Function<HttpRequest, HttpRequest> hook) {
        // Kept for existing callers; it simply forwards to CallHooks.
        CallHooks.setAssemblyHook(hook);
    }

    /**
     * 设置证书地址
     *
     * @param certPath     证书地址
     * @param certPassword 证书密钥
     */
    public synchronized static void setCertificate(String certPath, String certPassword) {
        // Shares the lock with getClient, so a build never sees a new path paired with an old
        // password.
        HttpSender.certPath = certPath;
        HttpSender.certPassword = certPassword;
    }

    /**
     * 设置心跳间隔（PING/PONG帧）
     *
     * @param pingInterval 间隔时长，单位/秒
     */
    public static void setPingInterval(int pingInterval) {
        // Takes effect only when the next client is built through applyDefaults.
        HttpSender.pingInterval = pingInterval;
    }

    /**
     * 观察者模式请求
     *
     * @param request HttpRequest
     * @param parser  ResponseParser<T>
     * @param <T>     泛型
     * @return Observable<T> Rx可观察对象
     */
    public static <T> Observable<T> observeHttp(@NonNull HttpRequest request,
        @NonNull ResponseParser<T> parser) {
        // No subscribeOn is applied here, unlike upload and download, so the caller chooses the
        // scheduler.
        return new ObservableHttp<>(request, parser);
    }

}
