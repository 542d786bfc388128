package app.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the live room's bus subscriptions, so that leaving the room drops them all at once.
 */
public class DisposableManager {

    private static final DisposableManager INSTANCE = new DisposableManager();
    private CompositeDisposable disposables = new CompositeDisposable();

    public static DisposableManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Disposable disposable) {
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public synchronized void clear() {
        disposables.clear();
    }
}
