package tf;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;

import app.transfer.Progress;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import http.sender.HttpSender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the request builder that an HTTP library generates into the app (here under its
 * shrunk name tf.d; the readable builder is RxHttp). It builds one request on OkHttp and
 * answers with RxJava: J get, Y post JSON, b0 put JSON, Z post a file, X post a multipart form;
 * f/h0 add a header, a a parameter (query of a get, field of a JSON body or form), E0 the JSON
 * body or a file, n0 a start offset, q0 the scheduler the call runs on; C gives the body as a
 * string, r saves it to a file and gives the response, p and n save it with progress, O0 and N0
 * upload with progress.
 */
public class d {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    /** The HTTP library's own client (HttpSender: its TLS and CA check settings), with the added interceptors. */
    private static OkHttpClient client;
    private static OkHttpClient senderClient;

    final String method;
    final String url;
    final int bodyKind;
    final Headers.Builder headers = new Headers.Builder();
    final Map<String, Object> params = new LinkedHashMap<>();
    final List<Object[]> files = new ArrayList<>();
    String jsonBody;
    long offset;
    Scheduler scheduler;

    static final int NO_BODY = 0;
    static final int JSON_BODY = 1;
    static final int FILE_BODY = 2;
    static final int FORM_BODY = 3;

    protected d(String method, String url, int bodyKind) {
        this.method = method;
        this.url = url;
        this.bodyKind = bodyKind;
    }

    public static d J(String url) {
        return new g("GET", url, NO_BODY);
    }

    public static d Y(String url) {
        return new d("POST", url, JSON_BODY);
    }

    public static d b0(String url) {
        return new d("PUT", url, JSON_BODY);
    }

    public static d Z(String url) {
        return new d("POST", url, FILE_BODY);
    }

    public static e X(String url) {
        return new e("POST", url);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        // HttpSender makes its client anew when the CA check setting changes
        if (client == null || senderClient != HttpSender.getClient()) {
            senderClient = HttpSender.getClient();
            OkHttpClient.Builder builder = senderClient.newBuilder();
            for (Interceptor each : INTERCEPTORS) {
                builder.addInterceptor(each);
            }
            client = builder.build();
        }
        return client;
    }

    /** Every later request goes through the interceptor; one already added is not added again. */
    public static synchronized void addInterceptor(Interceptor interceptor) {
        if (interceptor == null || INTERCEPTORS.contains(interceptor)) {
            return;
        }
        INTERCEPTORS.add(interceptor);
        client = null;
    }

    public d f(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public d h0(String name, String value) {
        return f(name, value);
    }

    public d a(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public d E0(String json) {
        jsonBody = json;
        return this;
    }

    public d E0(String name, File file) {
        files.add(new Object[] {name, file});
        return this;
    }

    /** The download starts at this byte, for a resumed download. */
    public d n0(long startOffset) {
        offset = startOffset;
        if (startOffset > 0) {
            headers.set("Range", "bytes=" + startOffset + "-");
        }
        return this;
    }

    public d q0(Scheduler callScheduler) {
        scheduler = callScheduler;
        return this;
    }

    public e Q0() {
        return (e) this;
    }

    private <T> Observable<T> on(Observable<T> observable) {
        // With no scheduler the call runs on whichever thread subscribes, whereas RxHttp by
        // default runs it off that thread on OkHttp's own dispatcher.
        return scheduler == null ? observable : observable.subscribeOn(scheduler);
    }

    public Observable<String> C() {
        return on(Observable.fromCallable(() -> {
            try (Response response = execute(null)) {
                return bodyString(response);
            }
        }));
    }

    public Observable<Response> r(String path) {
        return on(Observable.fromCallable(() -> {
            Response response = execute(null);
            if (response.isSuccessful() && response.body() != null) {
                save(response.body(), path, false, null, 0);
            }
            response.close();
            return response;
        }));
    }

    public Observable<String> p(String path, Consumer<Progress<String>> progress) {
        return download(path, 0, progress);
    }

    Observable<String> download(String path, long start, Consumer<Progress<String>> progress) {
        return on(Observable.fromCallable(() -> {
            try (Response response = execute(null)) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed: " + response.code());
                }
                save(response.body(), path, start > 0 && response.code() == 206, progress, start);
                return path;
            }
        }));
    }

    public Observable<String> O0(Consumer<Progress<String>> progress, Scheduler progressScheduler) {
        return upload(progress, progressScheduler);
    }

    public Observable<String> N0(Consumer<Progress<String>> progress) {
        return upload(progress, null);
    }

    private Observable<String> upload(Consumer<Progress<String>> progress, Scheduler progressScheduler) {
        return on(Observable.fromCallable(() -> {
            try (Response response = execute(uploaded -> {
                if (progressScheduler == null) {
                    progress.accept(uploaded);
                } else {
                    progressScheduler.scheduleDirect(() -> {
                        try {
                            progress.accept(uploaded);
                        } catch (Throwable ignored) {
                            // A failing progress listener does not stop the upload.
                        }
                    });
                }
            })) {
                return bodyString(response);
            }
        }));
    }

    private static String bodyString(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new HttpStatusCodeException(response);
        }
        return response.body() == null ? "" : response.body().string();
    }

    private static void save(ResponseBody body, String path, boolean append, Consumer<Progress<String>> progress, long start)
        throws Exception {
        long total = body.contentLength() < 0 ? -1 : start + body.contentLength();
        long done = start;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(path, append)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (progress != null) {
                    report(progress, progressOf(done, total));
                }
            }
        }
    }

    /** Bytes done of bytes in all (-1 when unknown), with the percent done (-1 when the size is unknown). */
    private static Progress<String> progressOf(long current, long total) {
        return new Progress<>(total <= 0 ? -1 : (int) (current * 100 / total), current, total);
    }

    // A listener may stop the transfer by throwing; what it throws ends the call.
    private static void report(Consumer<Progress<String>> progress, Progress<String> value) throws Exception {
        try {
            progress.accept(value);
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }

    private Response execute(Consumer<Progress<String>> uploadProgress) throws IOException {
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if (bodyKind == NO_BODY) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            builder.url(urlBuilder.build()).method(method, null);
        } else {
            builder.url(url).method(method, progressBody(buildBody(), uploadProgress));
        }
        return getOkHttpClient().newCall(builder.build()).execute();
    }

    private RequestBody buildBody() throws IOException {
        String contentType = headers.get("Content-Type");
        if (bodyKind == FILE_BODY && !files.isEmpty()) {
            File file = (File) files.get(0)[1];
            return RequestBody.create(file, contentType == null ? null : MediaType.parse(contentType));
        }
        if (bodyKind == FORM_BODY) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
            for (Object[] part : files) {
                File file = (File) part[1];
                form.addFormDataPart((String) part[0], file.getName(), RequestBody.create(file, null));
            }
            headers.removeAll("Content-Type");
            return form.build();
        }
        String json = jsonBody;
        if (json == null) {
            JSONObject object = new JSONObject();
            try {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    object.put(param.getKey(), param.getValue());
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            json = object.toString();
        }
        return RequestBody.create(json, JSON);
    }

    private static RequestBody progressBody(RequestBody body, Consumer<Progress<String>> progress) {
        if (progress == null) {
            return body;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The whole body is copied into memory first so its size is known, and progress is
                // reported per 8 KB chunk written, whereas RxHttp wraps the sink and reports as
                // the body streams.
                okio.Buffer buffer = new okio.Buffer();
                body.writeTo(buffer);
                long total = buffer.size();
                long written = 0;
                try (Source source = Okio.source(buffer.inputStream())) {
                    okio.Buffer chunk = new okio.Buffer();
                    long read;
                    while ((read = source.read(chunk, 8192)) != -1) {
                        sink.write(chunk, read);
                        written += read;
                        progress.accept(progressOf(written, total));
                    }
                } catch (IOException e) {
                    throw e;
                } catch (Throwable e) {
                    throw new IOException(e);
                }
            }
        };
    }
}
