package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import tf.d;

/**
 * Stand-in for RxHttp, the request builder that the RxHttp library generates into the app, under
 * its readable member names (the same builder as tf.d, which does the work): get, postJson and
 * putJson start a request; addHeader, add and setJsonBody fill it; asString gives the body.
 */
public class RxHttp {
    private final d request;

    RxHttp(d request) {
        this.request = request;
    }

    public static RxHttp get(String url) {
        return new RxHttp(d.J(url));
    }

    public static RxHttp postJson(String url) {
        return new RxHttp(d.Y(url));
    }

    public static RxHttp putJson(String url) {
        return new RxHttp(d.b0(url));
    }

    public static OkHttpClient getOkHttpClient() {
        return d.getOkHttpClient();
    }

    public static void addInterceptor(Interceptor interceptor) {
        d.addInterceptor(interceptor);
    }

    public RxHttp addHeader(String name, String value) {
        request.f(name, value);
        return this;
    }

    public RxHttp add(String name, Object value) {
        request.a(name, value);
        return this;
    }

    public RxHttp setJsonBody(String json) {
        request.E0(json);
        return this;
    }

    public Observable<String> asString() {
        return request.C();
    }
}
