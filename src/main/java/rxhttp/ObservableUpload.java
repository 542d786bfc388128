package rxhttp;

import app.transfer.Progress;

import http.sender.HttpSender;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import parser.ResponseParser;

import request.HttpRequest;

/**
 * Sends the request's body through HttpSender, emitting the upload's progress as each percent is
 * written, then the progress whose result is what the parser makes of the response.
 *
 * @param <T> the parsed value
 */
public final class ObservableUpload<T> extends CallObservable<Progress<T>> {
    public final HttpRequest request;
    public final ResponseParser<T> parser;

    public ObservableUpload(HttpRequest request, ResponseParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    @Override
    Call newCall(Observer<? super Progress<T>> observer, Disposable disposable) throws Exception {
        OkHttpClient client = HttpSender.getClient().newBuilder().addNetworkInterceptor(chain -> {
            Request sent = chain.request();
            if (sent.body() == null) {
                return chain.proceed(sent);
            }
            return chain.proceed(sent.newBuilder()
                .method(sent.method(), new CountingBody<>(sent.body(), observer, disposable)).build());
        }).build();
        return HttpSender.prepareCall(client, request);
    }

    @Override
    Progress<T> read(Response response, Observer<? super Progress<T>> observer, Disposable disposable)
        throws Exception {
        Progress<T> done = new Progress<>();
        done.setResult(parser.parse(response));
        done.setProgress(100);
        return done;
    }

    /** The body as sent, counting the bytes written. */
    private static final class CountingBody<T> extends RequestBody {
        final RequestBody body;
        final Observer<? super Progress<T>> observer;
        final Disposable disposable;

        CountingBody(RequestBody body, Observer<? super Progress<T>> observer, Disposable disposable) {
            this.body = body;
            this.observer = observer;
            this.disposable = disposable;
        }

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
            Progress<T> progress = new Progress<>(0, 0, contentLength());
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    advance(progress, byteCount, observer, disposable);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
