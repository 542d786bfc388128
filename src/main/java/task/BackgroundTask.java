package task;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * One piece of work off the main thread: onPreExecute runs on the caller's thread, call() on a
 * background thread, then onPostExecute with its result, or onError with what it threw, on the
 * main thread.
 */
public abstract class BackgroundTask<T> implements Callable<T> {

    public void onPreExecute() throws Exception {
    }

    public void onPostExecute(T result) throws Exception {
    }

    public void onError(Exception ex) throws RuntimeException {
    }

    /** Called when call() gives no result, so there is nothing to post. */
    public void onCancel() throws RuntimeException {
    }

    public void execute() {
        try {
            onPreExecute();
        } catch (Exception e) {
            onError(e);
            return;
        }
        Maybe.fromCallable(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    try {
                        onPostExecute(result);
                    } catch (Exception e) {
                        onError(e);
                    }
                }, thrown -> onError(thrown instanceof Exception ? (Exception) thrown : new RuntimeException(thrown)),
                        this::onCancel);
    }
}
