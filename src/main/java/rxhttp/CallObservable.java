package rxhttp;

import app.transfer.Progress;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What the library's call observables share: one OkHttp call that disposing cancels; the value
 * read from its response is emitted and completes; an error after disposal goes to RxJavaPlugins.
 *
 * @param <T> the emitted value
 */
abstract class CallObservable<T> extends Observable<T> {
    /** The call to make; it may report to the observer while it runs. */
    abstract Call newCall(Observer<? super T> observer, Disposable disposable) throws Exception;

    /** The value of the response, read while it is open. */
    abstract T read(Response response, Observer<? super T> observer, Disposable disposable) throws Exception;

    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        Call[] call = new Call[1];
        Disposable disposable = Disposable.fromRunnable(() -> {
            if (call[0] != null) {
                call[0].cancel();
            }
        });
        observer.onSubscribe(disposable);
        try {
            call[0] = newCall(observer, disposable);
            T value;
            try (Response response = call[0].execute()) {
                value = read(response, observer, disposable);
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

    /** Counts bytes moved; emits a copy of the progress each time a new percent below 100 is reached. */
    static <R> void advance(Progress<R> progress, long bytes, Observer<? super Progress<R>> observer,
        Disposable disposable) {
        progress.addCurSize(bytes);
        if (progress.getTotalSize() > 0) {
            int before = progress.getProgress();
            progress.computeProgress();
            if (progress.getProgress() > before && progress.getProgress() < 100 && !disposable.isDisposed()) {
                observer.onNext(new Progress<>(progress.getProgress(), progress.getCurSize(), progress.getTotalSize()));
            }
        }
    }
}
