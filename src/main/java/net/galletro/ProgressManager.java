/*
 * Reports download progress of HTTP responses to any number of listeners. getClient builds an
 * HTTP/1.1-only OkHttp client whose network interceptor wraps every response body in a
 * ProgressResponseBody reporting to the shared dispatcher. The dispatcher forwards each update to
 * the listeners held in a synchronized list of weak references. Registration does not keep a
 * listener alive; entries whose listener has been collected are dropped during dispatch.
 */
package net.galletro;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.GlideException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressManager {
    /**
     * Weak references let a registered listener still be garbage collected; identity, not equals,
     * decides whether an entry matches.
     */
    public static List<WeakReference<ProgressListener2>> listeners = Collections.synchronizedList(new ArrayList<WeakReference<ProgressListener2>>());
    public static OkHttpClient client;
    public static final ProgressListener2 dispatcher = new ProgressListener2() {
        @Override
        public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, GlideException e) {
            if (getListeners() == null || getListeners().size() == 0)
                return;
            synchronized (listeners) {
            for (int i = 0; i < getListeners().size(); i++) {
                // Removing a cleared entry shifts the rest left, so i is stepped back to visit the
                // element that moved into slot i; for [A, cleared, B], B is reached after the
                // removal at index 1.
                ProgressListener2 p = (ProgressListener2) ((WeakReference) getListeners().get(i)).get();
                if (p == null) {
                    getListeners().remove(i);
                    i--;
                } else {
                    // Listeners run on the thread reading the body while the list lock is held.
                    p.onProgress(url, bytesRead, totalBytes, isDone, e);
                }

            }
            }
        }
    };

    public static ProgressListener2 getDispatcher() {
        return dispatcher;
    }

    public static List getListeners() {
        return listeners;
    }

    public static void addListener(ProgressListener2 listener) {
        if (listener == null)
            return;
        // Adding the same listener twice leaves a single entry.
        WeakReference reference = findReference(listener);
        if (null == reference) {
            listeners.add(new WeakReference<ProgressListener2>(listener));
        }
    }

    public static WeakReference<ProgressListener2> findReference(ProgressListener2 l) {
        if (l == null || listeners == null || listeners.size() == 0)
            return null;
        synchronized (listeners) {
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<ProgressListener2> wl = listeners.get(i);
            ProgressListener2 x = wl.get();
            if (x == l)
                return wl;
        }
        }
        return null;
    }

    public static OkHttpClient getClient() {
        // Built once and reused; later calls return the same client.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .addNetworkInterceptor(new Interceptor() {//添加网络拦截器
                        @Override
                        public Response intercept(@NonNull Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            //包装响应体并返回
                            return response.newBuilder()
                                    .body(new ProgressResponseBody(request.url().toString(), response.body(), getDispatcher()))
                                    .build();
                        }
                    }).build();
        }
        return client;

    }


    public static void removeListener(ProgressListener2 listener) {
        if (listener == null)
            return;
        WeakReference find = findReference(listener);
        if (null != find)
            listeners.remove(find);
    }

}
