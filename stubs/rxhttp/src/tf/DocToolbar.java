package tf;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the request builder that an HTTP library generates into the app, under its
 * readable member names (the same builder as tf.d, which does the work): get, postJson and
 * putJson start a request; addHeader, add and setJsonBody fill it; asString gives the body.
 */
public class DocToolbar {
    private final d request;

    DocToolbar(d request) {
        this.request = request;
    }

    public static DocToolbar get(String url) {
        return new DocToolbar(d.J(url));
    }

    public static DocToolbar postJson(String url) {
        return new DocToolbar(d.Y(url));
    }

    public static DocToolbar putJson(String url) {
        return new DocToolbar(d.b0(url));
    }

    public static OkHttpClient getOkHttpClient() {
        return d.getOkHttpClient();
    }

    public static void addInterceptor(Interceptor interceptor) {
        d.addInterceptor(interceptor);
    }

    public DocToolbar addHeader(String name, String value) {
        request.f(name, value);
        return this;
    }

    public DocToolbar add(String name, Object value) {
        request.a(name, value);
        return this;
    }

    public DocToolbar setJsonBody(String json) {
        request.E0(json);
        return this;
    }

    public Observable<String> asString() {
        return request.C();
    }
}
