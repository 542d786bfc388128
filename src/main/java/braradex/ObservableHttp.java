package braradex;

import http.sender.HttpSender;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import okhttp3.Call;
import okhttp3.Response;

import parser.ResponseParser;

import request.HttpRequest;

/**
 * Sends the request through HttpSender when subscribed and emits what the parser makes of the
 * response; disposing cancels the call.
 *
 * @param <T> the parsed value
 */
public final class ObservableHttp<T> extends Observable<T> {
    public final HttpRequest request;
    public final ResponseParser<T> parser;

    public ObservableHttp(HttpRequest request, ResponseParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Call[] call = new Call[1];
        Disposable disposable = Disposable.fromRunnable(() -> {
            if (call[0] != null) {
                call[0].cancel();
            }
        });
        observer.onSubscribe(disposable);
        try {
            call[0] = HttpSender.newCall(request);
            T value;
            try (Response response = call[0].execute()) {
                value = parser.parse(response);
            }
            if (!disposable.isDisposed()) {
                observer.onNext(value);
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
}
