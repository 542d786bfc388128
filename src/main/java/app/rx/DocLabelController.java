package app.rx;

import java.util.concurrent.Callable;

import app.util.Logger2;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A piece of work that call() does off the main thread once b() starts it. All such works run one
 * after another on one worker thread, so a work that waits (a dialog shown, then a pause) holds
 * back the next. What call() returns is not used; a failure is logged.
 */
public abstract class DocLabelController<T> implements Callable<T> {

    public void b() {
        Completable.fromCallable(this)
                .subscribeOn(Schedulers.single())
                .subscribe(() -> {
                }, e -> Logger2.logException("DocLabelController", e));
    }
}
