package rxhttp;

import http.sender.HttpSender;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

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
public final class ObservableHttp<T> extends CallObservable<T> {
    public final HttpRequest request;
    public final ResponseParser<T> parser;

    public ObservableHttp(HttpRequest request, ResponseParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    @Override
    Call newCall(Observer<? super T> observer, Disposable disposable) throws Exception {
        return HttpSender.newCall(request);
    }

    @Override
    T read(Response response, Observer<? super T> observer, Disposable disposable) throws Exception {
        return parser.parse(response);
    }
}
