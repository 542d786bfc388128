package braradex;

import app.transfer.Progress;

import http.sender.HttpSender;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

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
public final class ObservableUpload<T> extends Observable<Progress<T>> {
    public final HttpRequest request;
    public final ResponseParser<T> parser;

    public ObservableUpload(HttpRequest request, ResponseParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    @Override
    protected void subscribeActual(Observer<? super Progress<T>> observer) {
        Call[] call = new Call[1];
        Disposable disposable = Disposable.fromRunnable(() -> {
            if (call[0] != null) {
                call[0].cancel();
            }
        });
        observer.onSubscribe(disposable);
        try {
            OkHttpClient client = HttpSender.getClient().newBuilder().addNetworkInterceptor(chain -> {
                Request sent = chain.request();
                if (sent.body() == null) {
                    return chain.proceed(sent);
                }
                return chain.proceed(sent.newBuilder()
                    .method(sent.method(), new CountingBody(sent.body(), observer, disposable)).build());
            }).build();
            call[0] = HttpSender.prepareCall(client, request);
            Progress<T> done = new Progress<>();
            try (Response response = call[0].execute()) {
                done.setResult(parser.parse(response));
            }
            done.setProgress(100);
            if (!disposable.isDisposed()) {
                observer.onNext(done);
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (disposable.isDisposed()) {
                RxJavaPlugins.onError(t);
            } else {
                observer.onError(t);
            }
        }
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
                    progress.addCurSize(byteCount);
                    if (progress.getTotalSize() > 0) {
                        int before = progress.getProgress();
                        progress.computeProgress();
                        if (progress.getProgress() > before && progress.getProgress() < 100 && !disposable.isDisposed()) {
                            observer.onNext(new Progress<>(progress.getProgress(), progress.getCurSize(),
                                progress.getTotalSize()));
                        }
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
